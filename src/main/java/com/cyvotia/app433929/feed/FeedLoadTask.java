/*
 * Fetches one feed on a background thread through FeedManager.fetchFeed. It then hands the parsed
 * Feed and the fetch status to the listener on the UI thread.
 */
package com.cyvotia.app433929.feed;

import android.content.Context;
import android.os.AsyncTask;

import com.cyvotia.app433929.feed.components.Feed;
import com.cyvotia.app433929.feed.store.FeedPayload;
import com.cyvotia.app433929.listener.LoadListener;

final class FeedLoadTask extends AsyncTask<String, Void, Feed> {
    private Context context;
    private LoadListener listener;
    private FeedManager owner;
    /**
     * Written in doInBackground and read in onPostExecute. AsyncTask runs the two in that order
     * and makes the write visible, so no locking is needed.
     */
    private FeedPayload loadResult;

    @Override
    protected final Feed doInBackground(String... params) {
        String url = params[0];

        loadResult = owner.fetchFeed(context, url, listener);

        return loadResult.getFeed();
    }

    @Override
    protected final void onPostExecute(Feed result) {
        if (listener != null) {
            //pass all the exit codes to the listener
            listener.onResult(result, loadResult.getStatus());
        }
    }

    public FeedLoadTask(FeedManager feedManager, Context context, LoadListener listener) {
        this.owner = feedManager;
        this.listener = listener;
        this.context = context;
    }
}
