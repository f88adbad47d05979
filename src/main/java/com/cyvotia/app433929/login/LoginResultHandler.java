package com.cyvotia.app433929.login;

import android.content.Intent;

import com.cyvotia.app433929.Listener;
import com.cyvotia.app433929.activity.MainActivity;

/**
 * The field holds the SubmitClickListener, and the LoginActivity is reached through its activity
 * member.
 */
final class LoginResultHandler implements Listener {

    private SubmitClickListener activity;

    LoginResultHandler(final SubmitClickListener activity) {
        this.activity = activity;
    }

    /** {@inheritDoc} */
    @Override
    public final void onComplete() {
        // Launch the main activity
        final Intent intent = new Intent(activity.activity, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        activity.activity.startActivity(intent);

        // Finish this activity
        activity.activity.finish();

        // Remove any default transition animation that could exist
        activity.activity.overridePendingTransition(0, 0);
    }

    /** {@inheritDoc} */
    @Override
    public final void onProgress(final int code) {
        // If the credentials were invalid, reset the password field
        if (code == 1) {
            // An empty password also fires CredentialsTextWatcher, which disables submit until a
            // new password is typed.
            activity.activity.passwordField.setText("");
        }

        // Must be set before showDialog(1) because the error dialog reads it when built.
        activity.activity.errorCode = code;

        // Remove the progress dialog and display an error outcome dialog
        activity.activity.removeDialog(0);
        activity.activity.showDialog(1);
    }
}
