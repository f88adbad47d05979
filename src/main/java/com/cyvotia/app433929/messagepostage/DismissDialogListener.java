package com.cyvotia.app433929.messagepostage;

import android.content.DialogInterface;

/**
 * Closes an outcome dialog. The error dialog is removed too, so the next failure builds it with
 * its own message.
 */
final class DismissDialogListener implements DialogInterface.OnClickListener {

    private MessagePostageActivity activity;

    DismissDialogListener(MessagePostageActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.removeDialog(MessagePostageActivity.DIALOG_ERROR);
    }

}
