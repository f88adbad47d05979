/*
 * Passes list scroll state to a FeedAdapter: any non-idle state marks the list as moving, and a
 * return to idle marks it still.
 */
package com.cyvotia.app433929.feed;

import android.widget.AbsListView;

/**
 * Tracks the list's scroll state for the feed adapter
 */
public final class FeedScrollListener implements AbsListView.OnScrollListener {
    private FeedAdapter adapter;

    public FeedScrollListener(FeedAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        //ignore
    }

    @Override
    public final void onScrollStateChanged(AbsListView absListView, int scrollState) {
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                adapter.setScrollIdle(true);
                // If a load was flagged during the scroll, the flag is cleared and the list is
                // redrawn once now that it is still.
                if (adapter.isLoading()) {
                    adapter.stopLoading();
                    adapter.notifyDataSetChanged();
                }
                break;

            default:
                adapter.setScrollIdle(false);
                break;
        }
    }
}
