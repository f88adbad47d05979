/*
 * Binds a loaded feed to its list once its message arrives. The URL, list view id and section view
 * id come from the message bundle, and the Feed is looked up in the repository by that URL. The
 * refresh button is shown, progress hidden and a fresh scroll listener attached; then the adapter
 * receives the feed, key and entries before being set on the list.
 */
package com.cyvotia.app433929.feed.ui;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;

import com.cyvotia.app433929.R;
import com.cyvotia.app433929.SystemManager;
import com.cyvotia.app433929.activity.BaseActivity;
import com.cyvotia.app433929.feed.FeedAdapter;
import com.cyvotia.app433929.feed.FeedScrollListener;
import com.cyvotia.app433929.feed.components.Feed;
import com.cyvotia.app433929.handler.MessageHandler;
import com.cyvotia.app433929.system.StatsModule;

import java.util.List;

public final class FeedLoadedHandler implements MessageHandler {
    private FeedAdapter adapter;
    private FeedScrollListener scrollListener;
    /**
     * View id to show after the load; a negative value leaves the current view as it is, on
     * success and on failure alike.
     */
    private int position;

    public FeedLoadedHandler(FeedAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void handleMessage(BaseActivity baseActivity, Message message) {
        Bundle bundle = message.getData();
        String keyUrl = bundle.getString("url");
        int vid = bundle.getInt("view");
        int svid = bundle.getInt("section_view");
        StatsModule.getLogger().debug("Feed [" + keyUrl + "] loaded");
        // Both views are found by ids from the message rather than fixed resources, so the same
        // handler works for whichever list the loader targeted.
        AbsListView absListView = (AbsListView) baseActivity.findViewById(vid);
        View sectionView = baseActivity.findViewById(svid);
        View refreshButton = sectionView.findViewById(R.id.slider_refresh);
        // Refresh and progress are searched within the section view and null-checked, so a section
        // lacking either view is skipped rather than failing.
        if (refreshButton != null) {
            refreshButton.setVisibility(View.VISIBLE);
        }
        View progress = sectionView.findViewById(R.id.slider_progress);
        if (progress != null) {
            progress.setVisibility(View.GONE);
        }
        Feed feed = SystemManager.getInstance().getFeedModule2().getFeedRepository().findFeed(keyUrl);
        // A new scroll listener replaces any earlier one on every message, even when the feed
        // lookup fails.
        scrollListener = new FeedScrollListener(adapter);
        absListView.setOnScrollListener(scrollListener);
        if (feed != null) {
            adapter.setFeed(feed);
            adapter.setFeedKey(keyUrl);
            List list = feed.getEntries();
            // An empty or null entry list is only logged; it still goes to the adapter, so the
            // list shows no rows.
            if (list == null || list.size() == 0) {
                StatsModule.getLogger().warning("No entries for feed [" + keyUrl + "]");
            }
            adapter.setItems(list);
            adapter.clearPending();
            adapter.notifyDataSetChanged();
            // The adapter is attached after its data is set, so the list first draws the new
            // entries.
            absListView.setAdapter(adapter);
            if (position >= 0) {
                SystemManager.getInstance().getViewModule().showView(position);
            }
        } else {
            StatsModule.getLogger().severe("No reference for feed [" + keyUrl + "]");
            if (position >= 0) {
                SystemManager.getInstance().getViewModule().showView(R.id.errorview);
            }
        }
    }
}
