package com.cyvotia.app433929.login;

import android.content.DialogInterface;

/**
 * We want the user to be able to dismiss the AlertDialog, so we're attaching
 * this simple click listener that simply, dismisses the dialog error message
 * when the user presses the only button available.
 */
final class DismissClickListener implements DialogInterface.OnClickListener {

    private LoginActivity activity;

    DismissClickListener(final LoginActivity activity) {
        this.activity = activity;
    }

    /** {@inheritDoc} */
    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        // Removes the dialog too, so the next failure builds it with its own message; the form
        // stays as LoginResultHandler left it.
        dialog.dismiss();
        activity.removeDialog(1);
    }
}
