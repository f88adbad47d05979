/*
 * Serves feeds and entries from the local store as a FeedRepository. The synchronous finders go
 * through fetchFeed, which looks a feed up by URL and attaches its stored entries. Errors are
 * reported and turned into a null return. loadFeed runs the same lookup, with a network fallback,
 * on a FeedLoadTask, and keeps at most one task, cancelling the previous one first.
 */
package com.cyvotia.app433929.feedcache;

import android.content.Context;

import com.cyvotia.app433929.feed.FeedManager;
import com.cyvotia.app433929.feed.FeedRepository;
import com.cyvotia.app433929.feed.components.Entity;
import com.cyvotia.app433929.feed.components.Feed;
import com.cyvotia.app433929.listener.LoadListener;
import com.cyvotia.app433929.error.ErrorReporter;

import java.sql.SQLException;
import java.util.List;

/** Access to feeds within the cache.
 **/
public final class FeedCache implements FeedRepository {
    
    private FeedLoadTask loadTask;
    private Context context;
    
    public FeedCache(Context ctx) {
        context = ctx;
    }

    @Override
    public final Feed findFeed(String url) {
        Feed feed = null;
        try {
            // findFeed and findFeedByUrl take the same path, so both treat the argument as the
            // feed URL.
            feed = fetchFeed(url, true);
        } catch(Exception e) {
            ErrorReporter.report(e);
        }
        return feed;
    }
    
    @Override
    public final Feed findFeedByUrl(String url) {
        Feed feed = null;
        try {
            feed = fetchFeed(url, true);
        } catch(Exception e) {
            ErrorReporter.report(e);
        }
        return feed;
    }
    
    /**
     * The entity is looked up by entryUrl alone. Lookup errors are reported and null is
     * returned.
     */
    @Override
    public final Entity findEntity(String feedUrl, String entryUrl) {
        Entity entity = null;
        try {
            entity = FeedManager.findEntityByUrl(entryUrl);
        } catch (SQLException e) {
            ErrorReporter.report(e);
        }
        return entity;
    }

    @Override
    public final void loadFeed(String url, LoadListener listener) {
        // Starting a new load cancels the running one through reset; a cancelled AsyncTask skips
        // onPostExecute, so the earlier listener gets no final result.
        if(loadTask != null) reset();
        loadTask = new FeedLoadTask(this, context, listener);
        loadTask.execute(url);
    }
    
    /**
     * Entries are attached only when includeEntries is true. With false, the feed is returned as
     * it was found.
     */
    static Feed fetchFeed(String url, boolean includeEntries) throws SQLException {       
        final Feed feed = FeedManager.findFeedByUrl(url);
        // A null feed is returned as is; entries are queried only for a feed that was found.
        if(feed != null && includeEntries) {
            final List<Entity> entities = FeedManager.getFeedEntries(feed);
            feed.setEntries(entities);
        }
        return feed;
    }
    
    @Override
    public final void reset() {
        if(loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }
    }
}
