/*
 * Refreshes a feed adapter when its message arrives: while the list is scroll-idle the adapter
 * redraws at once, otherwise startLoading is called instead.
 */
package com.cyvotia.app433929.feed.ui;

import android.os.Message;

import com.cyvotia.app433929.activity.BaseActivity;
import com.cyvotia.app433929.feed.FeedAdapter;
import com.cyvotia.app433929.handler.MessageHandler;

public final class AdapterRefreshHandler implements MessageHandler {

    private FeedAdapter adapter;

    public AdapterRefreshHandler(FeedAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void handleMessage(BaseActivity baseActivity, Message message) {
        if (adapter.isScrollIdle()) {
            adapter.notifyDataSetChanged();
        } else {
            adapter.startLoading();
        }
    }
}
