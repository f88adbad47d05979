/*
 * Opens the attachment chooser when the attachment button is tapped; the activity builds that
 * dialog in onCreateDialog, with AttachmentChoiceListener handling the choice.
 */
package com.cyvotia.app433929.messagepostage;

import android.view.View;

final class AttachmentClickListener implements View.OnClickListener {
    
    private MessagePostageActivity activity;

    AttachmentClickListener(MessagePostageActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(View v) {
        activity.showDialog(MessagePostageActivity.DIALOG_CHOOSE_ATTACHMENT);
    }

}
