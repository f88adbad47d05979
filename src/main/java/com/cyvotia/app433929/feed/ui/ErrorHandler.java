/*
 * Shows the error screen after a failed load. The result code, view id and section are read from
 * the message bundle; the code becomes the error text through CacheErrorMessages and the header
 * reads "Aw Snap!". The progress indicator is hidden and the refresh button shown, then the error
 * view opens with the original view id and section.
 */
package com.cyvotia.app433929.feed.ui;

import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.cyvotia.app433929.R;
import com.cyvotia.app433929.SystemManager;
import com.cyvotia.app433929.activity.BaseActivity;
import com.cyvotia.app433929.cache.CacheErrorMessages;
import com.cyvotia.app433929.handler.MessageHandler;

public final class ErrorHandler implements MessageHandler {

    @Override
    public void handleMessage(BaseActivity ctx, Message message) {
        TextView sliderText = (TextView) ctx.findViewById(R.id.slider_text);
        TextView errorText = (TextView) ctx.findViewById(R.id.error_text);
        // Missing keys give 0 for the ints and null for the section, since Bundle returns those
        // defaults.
        int code = message.getData().getInt("result");
        int vid = message.getData().getInt("view");
        String sel = message.getData().getString("section");
        errorText.setText(CacheErrorMessages.getResultMessage(ctx, code));
        sliderText.setText("Aw Snap!");
        View refreshButton = ctx.findViewById(R.id.slider_refresh);
        View progress = ctx.findViewById(R.id.slider_progress);
        progress.setVisibility(View.GONE);
        refreshButton.setVisibility(View.VISIBLE);
        SystemManager.getInstance().getViewModule().showView(R.id.errorview, Integer.valueOf(vid), sel);
    }
}
