package com.cyvotia.app433929.login;

import android.content.Intent;

import com.cyvotia.app433929.Listener;
import com.cyvotia.app433929.activity.MainActivity;

/**
 * The field holds the SubmitClickListener, and the LoginActivity is reached through its activity
 * member.
 */
final class LoginResultHandler implements Listener {

    private SubmitClickListener submitClickListener;

    LoginResultHandler(final SubmitClickListener submitClickListener) {
        this.submitClickListener = submitClickListener;
    }

    /** {@inheritDoc} */
    @Override
    public final void onComplete() {
        // Launch the main activity
        final Intent intent = new Intent(submitClickListener.activity, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        submitClickListener.activity.startActivity(intent);

        // Finish this activity
        submitClickListener.activity.finish();

        // Remove any default transition animation that could exist
        submitClickListener.activity.overridePendingTransition(0, 0);
    }

    /** {@inheritDoc} */
    @Override
    public final void onProgress(final int code) {
        // If the credentials were invalid, reset the password field
        if (code == 1) {
            // An empty password also fires CredentialsTextWatcher, which disables submit until a
            // new password is typed.
            submitClickListener.activity.passwordField.setText("");
        }

        // Must be set before showDialog(1) because the error dialog reads it when built.
        submitClickListener.activity.errorCode = code;

        // Remove the progress dialog and display an error outcome dialog
        submitClickListener.activity.removeDialog(0);
        submitClickListener.activity.showDialog(1);
    }
}
