/*
 * Shows a username and password form for the given URL. CredentialsTextWatcher gates the submit
 * button, and SubmitClickListener starts LoginTask and shows dialog 0 while it runs.
 * LoginResultHandler then either opens MainActivity or stores the failure code in errorCode and
 * shows dialog 1, whose message onCreateDialog picks from that code. Across configuration changes,
 * the URL and errorCode travel through the saved-state bundle, and the click listener itself is
 * retained so that a login still in flight reports to the new instance.
 */
package com.cyvotia.app433929.login;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import com.cyvotia.app433929.R;
import com.cyvotia.app433929.SystemManager;
import com.cyvotia.app433929.activity.BaseActivity;

import java.security.InvalidParameterException;

/**
 * Expects the target URL as the "com.cyvotia.app433929.UiExtra.URL" extra. Dialog id 0 is the
 * progress spinner and id 1 is the error outcome.
 */
public class LoginActivity extends BaseActivity {

    String url;
    boolean allowUntrustedSsl;
    EditText usernameField;
    EditText passwordField;
    Button submitButton;
    /** Kept for the recreated screen, so a login still running reports to it. */
    SubmitClickListener submitClickListener;
    /**
     * Holds the failure code LoginResultHandler stores before showing dialog 1. It stays 0 until a
     * failure, and 0 selects the general error message.
     */
    int errorCode;

    /** {@inheritDoc} */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // If we have a cached instance state, use it; otherwise, retrieve the
        // URL from the extras
        if (savedInstanceState == null) {
            final Intent intent = getIntent();

            if (!intent.hasExtra("com.cyvotia.app433929.UiExtra.URL")) {
                // A fresh start without the extra fails at once, so the screen never runs without
                // a target.
                throw new InvalidParameterException();
            }

            url = intent.getStringExtra("com.cyvotia.app433929.UiExtra.URL");
        } else {
            url = savedInstanceState.getString("com.cyvotia.app433929.UiExtra.URL");
            // Restored so that a recreated error dialog shows the same message, since
            // onCreateDialog builds it from errorCode.
            errorCode = savedInstanceState.getInt("error_code");
        }

        // Ensure the URL exists
        if ((url == null) || (url.trim().length() == 0)) {
            // Also rejects an extra that is present but null or blank, such as "   ".
            throw new InvalidParameterException();
        }

        // Read once per creation. SubmitClickListener checks it to swap in the client from
        // ConnectivityUtils.
        allowUntrustedSsl = SystemManager.getInstance().getConfigModule().getConfig().getAllowUntrustedSsl();
        setContentView(R.layout.login_activity);

        usernameField = (EditText) findViewById(R.id.login_activity_username_field);
        passwordField = (EditText) findViewById(R.id.login_activity_password_field);
        submitButton = (Button) findViewById(R.id.login_activity_submission_button);

        // Assign our watcher class
        final CredentialsTextWatcher watcher = new CredentialsTextWatcher(this);
        usernameField.addTextChangedListener(watcher);
        passwordField.addTextChangedListener(watcher);

        // Assign a click listener to the submit button
        submitClickListener = (SubmitClickListener) getLastNonConfigurationInstance();
        if (submitClickListener == null) {
            submitClickListener = new SubmitClickListener(this);
        }
        // The retained listener is rebound to this instance, because LoginResultHandler reads
        // submitClickListener.activity only when the result arrives. Without this step, the result
        // would update a destroyed screen.
        submitClickListener.activity = this;
        submitButton.setOnClickListener(submitClickListener);
    }

    /** {@inheritDoc} */
    @Override
    public Object onRetainNonConfigurationInstance() {
        return submitClickListener;
    }

    /** {@inheritDoc} */
    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("com.cyvotia.app433929.UiExtra.URL", url);
        outState.putInt("error_code", errorCode);
    }

    /** {@inheritDoc} */
    @Override
    protected Dialog onCreateDialog(final int id) {
        AlertDialog dialog = null;

        switch (id) {
            case 0:
                final ProgressDialog pDialog = new ProgressDialog(this);
                pDialog.setMessage(getString(R.string.login_activity_progress_dialog_notification));
                pDialog.setCancelable(false);
                pDialog.setIndeterminate(true);

                dialog = pDialog;
                break;

            case 1:
                final AlertDialog.Builder builder = new AlertDialog.Builder(this);
                // The code maps to a message as follows: 1 invalid credentials, 2 server, 3 secure
                // connection, 4 network, and any other value the general message. For example, an
                // SSLException in LoginTask sets 3.
                builder.setCancelable(false).setMessage(
                        getString(
                        		errorCode == 1 ? R.string.login_activity_invalid_credentials_error_notification :
                        		errorCode == 2 ? R.string.login_activity_server_error_notification :
                        		errorCode == 3 ? R.string.login_activity_secure_connection_error_notification :
                        		errorCode == 4 ? R.string.login_activity_network_error_notification : 
                        			R.string.login_activity_general_error_notification)
                			).setNeutralButton(getString(R.string.outcome_dialog_single_button_caption), new DismissClickListener(this));
                
                dialog = builder.create();
                break;
        }

        // Any id other than 0 or 1 returns null.
        return dialog;
    }
}
