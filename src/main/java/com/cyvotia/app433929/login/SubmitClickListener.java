package com.cyvotia.app433929.login;

import android.view.View;

import com.cyvotia.app433929.a.ConnectivityUtils;

final class SubmitClickListener implements View.OnClickListener {

    /** Set again by a recreated screen, so the running task's result reaches it. */
    LoginActivity activity;

    SubmitClickListener(final LoginActivity activity) {
        this.activity = activity;
    }

    /** {@inheritDoc} */
    @Override
    public final void onClick(final View v) {
        // A new task is built on each click because an AsyncTask instance can run only once.
        final LoginResultHandler resultHandler = new LoginResultHandler(this);

        // Display a progress dialog
        activity.showDialog(0);

        // Execute the login task
        final String username = activity.usernameField.getText().toString();
        final String password = activity.passwordField.getText().toString();

        final LoginTask task = new LoginTask(activity.url, username, password, resultHandler);

        // If the configuration flag is set, use the alternative HTTP client
        if (activity.allowUntrustedSsl) {
            // Set before execute, since the task reads its client only in the background.
            task.setHttpClient(ConnectivityUtils.createHttpClient());
        }

        task.execute();
    }
}
