/*
 * Keeps the submit button enabled only while both the username and password fields hold text other
 * than whitespace. One instance is attached to both fields and, after every edit, reads the fields
 * and button straight from the shared LoginActivity.
 */
package com.cyvotia.app433929.login;

import android.text.Editable;
import android.text.TextWatcher;

final class CredentialsTextWatcher implements TextWatcher {

    private LoginActivity activity;

    CredentialsTextWatcher(final LoginActivity activity) {
        this.activity = activity;
    }

    /** {@inheritDoc} */
    @Override
    public final void afterTextChanged(final Editable editable) {
        // Both fields are read on each edit, whatever field changed, because the same watcher
        // serves both.
        final String username = activity.usernameField.getText().toString();
        final String password = activity.passwordField.getText().toString();

        // Enable or disable the submit button
        if ((username == null) || (username.trim().length() == 0) || (password == null) || (password.trim().length() == 0)) {
            // For example, a password of three spaces trims to length zero and keeps the button
            // disabled.
            activity.submitButton.setEnabled(false);
        } else {
            activity.submitButton.setEnabled(true);
        }
    }

    /** {@inheritDoc} */
    @Override
    public final void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
        // Not used
    }

    /** {@inheritDoc} */
    @Override
    public final void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
        // Not used
    }
}
