/*
 * Enables the submit button only while the message has non-whitespace text, the same test
 * MessageSubmitTask's constructor applies. It runs on every edit, including the setText("") after
 * a successful post.
 */
package com.cyvotia.app433929.messagepostage;

import android.text.Editable;
import android.text.TextWatcher;

final class MessageTextWatcher implements TextWatcher {

    private MessagePostageActivity activity;

    MessageTextWatcher(MessagePostageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        final String text = s.toString();
        if (text == null || text.trim().length() == 0) {
            activity.submitButton.setEnabled(false);
        } else {
            activity.submitButton.setEnabled(true);
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count,
            int after) {}

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {}

}
