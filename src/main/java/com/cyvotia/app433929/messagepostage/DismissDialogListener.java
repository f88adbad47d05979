package com.cyvotia.app433929.messagepostage;

import android.content.DialogInterface;

/**
 * Closes an outcome dialog. The activity keeps the dialog for the next showDialog with the same
 * id.
 */
final class DismissDialogListener implements DialogInterface.OnClickListener {

    private MessagePostageActivity activity;

    DismissDialogListener(MessagePostageActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
