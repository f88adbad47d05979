package com.cyvotia.app433929.messagepostage;

import android.view.View;

import com.cyvotia.app433929.a.ConnectivityUtils;

/**
 * Shows the progress dialog, then starts a MessageSubmitTask with the current text and attachment.
 */
final class SubmitClickListener implements View.OnClickListener {

    /** Set again by a recreated screen, so the running task's result reaches it. */
    MessagePostageActivity activity;

    SubmitClickListener(MessagePostageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        //init postback listener
        final DialogSubmissionListener submissionListener = new DialogSubmissionListener(this);
        //display progress dialog
        activity.showDialog(MessagePostageActivity.DIALOG_PROGRESS);
        //get message from UI
        final String message = activity.messageEditor.getText().toString();
        //issue message submission task
        final MessageSubmitTask task = new MessageSubmitTask(
                activity.postUrl, message, activity.attachmentFile, submissionListener);
        // The client is swapped only before execute, which is when the task starts using it.
        if (activity.allowUntrustedSsl) {
            task.setHttpClient(ConnectivityUtils.createHttpClient());
        }
        task.execute();
    }
}
