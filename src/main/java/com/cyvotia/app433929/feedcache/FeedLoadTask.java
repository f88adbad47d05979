/*
 * Loads one feed off the main thread. doInBackground looks the feed up in the cache and, when it
 * is absent and the device is online, fetches it through FeedManager, then sends onUpdate to the
 * listener from the background thread. onPostExecute then turns the returned status into onResult
 * or onError on the main thread. The feed and exception fields carry state between the two phases,
 * and FeedLoadListener writes exception during the fetch.
 */
package com.cyvotia.app433929.feedcache;

import android.content.Context;
import android.os.AsyncTask;

import com.cyvotia.app433929.a.ConnectivityUtils;
import com.cyvotia.app433929.feed.FeedManager;
import com.cyvotia.app433929.feed.components.Feed;
import com.cyvotia.app433929.feed.store.FeedPayload;
import com.cyvotia.app433929.listener.LoadListener;
import com.cyvotia.app433929.net.Downloader;

/**
 * Loads a feed from the cache, or fetches it when it is not cached
 * and the device is online.
 */
final class FeedLoadTask extends AsyncTask<String, String, Integer> {
    
    private FeedCache owner;
    private Context context;
    
    /**
     * Package-visible so FeedLoadListener can store fetch errors here and forward messages to
     * listener.
     */
    Exception exception;
    LoadListener listener;
    private Feed feed;
    
    public FeedLoadTask(FeedCache owner, Context context, LoadListener listener) {
        this.owner = owner;
        this.context = context;
        this.listener = listener;
    }

    @Override protected final Integer doInBackground(String... params) {
        return loadFeedInBackground(params);
    }
    
    @Override protected final void onPostExecute(Integer result) {
        final int status = result.intValue();
        // Only the bits selected by the mask are compared with DOWNLOAD_OK. A match with no feed
        // still yields onResult, with ERROR_FILE_NOT_FOUND as its status.
        if((status & 0x11000000) == Downloader.DOWNLOAD_OK) {
            if(listener != null) {
                if (feed != null)
                    listener.onResult(feed, Integer.valueOf(Downloader.DOWNLOAD_OK));
                else
                    listener.onResult(null, Integer.valueOf(Downloader.ERROR_FILE_NOT_FOUND));
            }
        } else if (exception != null) {
            if(listener != null) 
                listener.onError(exception, result);
        }
    }
    
    private Integer loadFeedInBackground(final String... params) {
        // Returned unchanged when the fetch returns no payload.
        int statusCode = Downloader.ERROR_FILE_NOT_FOUND;
        FeedPayload payload = null; 
        try {
            // Passing true attaches the cached entries to the feed.
            feed = FeedCache.fetchFeed(params[0], true);
            if(feed == null) { // need to grab it
               if (ConnectivityUtils.isOnline(context)) { // check if online
                   LoadListener internalLoadListener = null;
                   if(listener != null)
                       internalLoadListener = new FeedLoadListener(this);
                   // The wrapping listener exists only when the caller gave one, so fetch messages
                   // and errors reach this task only in that case.
                   payload = FeedManager.getInstance().fetchFeed(context, params[0], internalLoadListener); 
                   if(payload != null)
                       statusCode = payload.getStatus();
               }else {
                  statusCode =  268439824;
               }
            } else statusCode = Downloader.DOWNLOAD_OK; // found in the database
            
            // This runs on the background thread, before onPostExecute delivers the final result.
            if(listener != null) {
                if (feed != null)
                    listener.onUpdate(feed, Downloader.DOWNLOAD_OK);
                else if(payload != null) {
                    feed = payload.getFeed();
                    if(feed != null)
                        listener.onUpdate(feed, Downloader.DOWNLOAD_OK);
                    else if(exception == null)
                        listener.onUpdate(null, payload.getStatus());
                } else {
                    listener.onUpdate(null, statusCode);
                }
            }
        } catch(Exception e) {
            // A failure keeps the status set so far, and onPostExecute reports the exception only
            // when that status fails the mask check.
            exception = e;
        }
        
        return statusCode;
    }

}
