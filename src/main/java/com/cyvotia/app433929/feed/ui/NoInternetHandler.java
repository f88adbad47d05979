/*
 * Shows the error screen for a load without a connection: "No Internet Connection" goes into both
 * the error text and the slider header. The progress indicator is hidden and the refresh button
 * shown, then the error view opens with the view id and section from the message, as ErrorHandler
 * does.
 */
package com.cyvotia.app433929.feed.ui;

import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.cyvotia.app433929.R;
import com.cyvotia.app433929.SystemManager;
import com.cyvotia.app433929.activity.BaseActivity;
import com.cyvotia.app433929.handler.MessageHandler;

public final class NoInternetHandler implements MessageHandler {

    @Override
    public void handleMessage(BaseActivity baseActivity, Message message) {
        TextView sliderText = (TextView) baseActivity.findViewById(R.id.slider_text);
        TextView errorText = (TextView) baseActivity.findViewById(R.id.error_text);
        // No result code is read here, unlike ErrorHandler; only the view id and section are
        // passed on.
        int vid = message.getData().getInt("view");
        String sel = message.getData().getString("section");
        errorText.setText("No Internet Connection");
        sliderText.setText("No Internet Connection");
        View refreshButton = baseActivity.findViewById(R.id.slider_refresh);
        View progress = baseActivity.findViewById(R.id.slider_progress);
        progress.setVisibility(View.GONE);
        refreshButton.setVisibility(View.VISIBLE);
        SystemManager.getInstance().getViewModule().showView(R.id.errorview, Integer.valueOf(vid), sel);
    }
}
