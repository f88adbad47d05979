/*
 * Receives the outcome of a MessageSubmitTask on the UI thread and shows it on the screen the
 * SubmitClickListener currently points to. Going through submitClickListener.activity instead of
 * keeping its own activity lets a task started before recreation report to the new screen.
 */
package com.cyvotia.app433929.messagepostage;

import android.view.View;

import com.cyvotia.app433929.Listener;

final class DialogSubmissionListener implements Listener {

    private SubmitClickListener submitClickListener;

    DialogSubmissionListener(SubmitClickListener submitClickListener) {
        this.submitClickListener = submitClickListener;
    }

    @Override
    public final void onComplete() {
        //update UI
        submitClickListener.activity.removeDialog(MessagePostageActivity.DIALOG_PROGRESS);
        submitClickListener.activity.showDialog(MessagePostageActivity.DIALOG_SUCCESS);
        //clear state
        submitClickListener.activity.messageEditor.setText("");
        submitClickListener.activity.attachmentFile = null;
        submitClickListener.activity.attachmentIndicator.setVisibility(View.GONE);
    }

    @Override
    public final void onProgress(int error) {
        //update UI
        submitClickListener.activity.errorCode = error;
        submitClickListener.activity.removeDialog(MessagePostageActivity.DIALOG_PROGRESS);
        submitClickListener.activity.showDialog(MessagePostageActivity.DIALOG_ERROR);
    }
}
