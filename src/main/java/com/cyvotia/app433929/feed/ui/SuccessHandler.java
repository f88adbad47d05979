/*
 * Ends a busy state by hiding the progress indicator and showing the refresh button, then passes
 * the message's "text" entry to Dialogs.showError.
 */
package com.cyvotia.app433929.feed.ui;

import android.os.Message;
import android.view.View;

import com.cyvotia.app433929.R;
import com.cyvotia.app433929.activity.BaseActivity;
import com.cyvotia.app433929.a.Dialogs;
import com.cyvotia.app433929.handler.MessageHandler;

public final class SuccessHandler implements MessageHandler {

    @Override
    public void handleMessage(BaseActivity baseActivity, Message message) {
        View refreshButton = baseActivity.findViewById(R.id.slider_refresh);
        View progress = baseActivity.findViewById(R.id.slider_progress);
        progress.setVisibility(View.GONE);
        refreshButton.setVisibility(View.VISIBLE);
        Dialogs.showError(baseActivity, message.getData().getString("text"));
    }
}
