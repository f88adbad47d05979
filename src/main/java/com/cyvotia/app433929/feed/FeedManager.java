/*
 * Starts feed and album loads and runs the download-and-save step behind them. loadFeed and
 * loadAlbum put "Loading..." in the slider header, show the loader view and give the repository a
 * FeedLoader that acts as the load's listener. downloadFeed looks up the stored Feed, fetches the
 * URL through the feed downloader and, on a successful status, stores a new feed, syncs its
 * entries through FeedEntityStore, re-reads them and stamps the update time. Progress, updates and
 * errors go to the optional LoadListener.
 */
package com.cyvotia.app433929.feed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cyvotia.app433929.R;
import com.cyvotia.app433929.SystemManager;
import com.cyvotia.app433929.activity.BaseActivity;
import com.cyvotia.app433929.cache.CacheErrorMessages;
import com.cyvotia.app433929.error.ErrorReporter;
import com.cyvotia.app433929.feed.components.Entity;
import com.cyvotia.app433929.feed.components.Feed;
import com.cyvotia.app433929.feed.components.FeedEntity;
import com.cyvotia.app433929.feed.loader.FeedLoader;
import com.cyvotia.app433929.feed.store.FeedPayload;
import com.cyvotia.app433929.listener.LoadListener;
import com.cyvotia.app433929.net.Downloader;
import com.cyvotia.app433929.fetch.StaticUrlSource;
import com.cyvotia.app433929.system.StatsModule;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.Date;
import java.util.List;

public final class FeedManager {
    /**
     * Eager singleton built at class load; getInstance hands out this one object, so currentLoader
     * is shared by every caller.
     */
    private static final FeedManager INSTANCE = new FeedManager();

    /**
     * Read and written only by loadFeed: the latest feed loader, kept so the next loadFeed can
     * cancel it. Album loaders are never stored here.
     */
    private FeedLoader currentLoader;

    public static final FeedManager getInstance() {
        return INSTANCE;
    }

    /**
     * Returns the new loader so the caller can hold or cancel it. The header, progress and refresh
     * views are updated before the loader exists, so they show loading state even if the load
     * fails later.
     */
    public final FeedLoader loadFeed(BaseActivity activity, String url, String section, boolean refresh) {
        StatsModule.getLogger().debug("Loading feed [" + url + "]");
        ((TextView) activity.findViewById(R.id.slider_text)).setText("Loading...");
        View refreshButton = activity.findViewById(R.id.slider_refresh);
        View progress = activity.findViewById(R.id.slider_progress);
        progress.setVisibility(View.VISIBLE);
        refreshButton.setVisibility(View.GONE);
        // On the first call nothing is pending; afterwards the old loader is cancelled and the
        // repository reset before the new loader is registered.
        if (currentLoader != null) {
            currentLoader.cancel();
            SystemManager.getInstance().getFeedModule2().getFeedRepository().reset();
        }
        SystemManager.getInstance().getViewModule().showView(R.id.loaderview);
        // Targets the feed list view; loadAlbum builds the same loader against the album view and
        // passes 10003 where this passes 10001.
        currentLoader = new FeedLoader(activity, url, section, R.id.feedview, 10001, 10006, refresh);
        SystemManager.getInstance().getFeedModule2().getFeedRepository().loadFeed(url, currentLoader);
        return currentLoader;
    }

    /**
     * Unlike loadFeed, this neither cancels a pending load nor records its loader, and it leaves
     * the progress and refresh views as they are.
     */
    public static void loadAlbum(BaseActivity activity, String url, String section, boolean refresh) {
        StatsModule.getLogger().debug("Loading album [" + url + "]");
        ((TextView) activity.findViewById(R.id.slider_text)).setText("Loading...");
        SystemManager.getInstance().getViewModule().showView(R.id.loaderview);
        FeedLoader feedloader = new FeedLoader(activity, url, section, R.id.albumview, 10003, 10006, refresh);
        SystemManager.getInstance().getFeedModule2().getFeedRepository().loadFeed(url, feedloader);
    }

    /**
     * Returns the first Feed whose url column equals the argument, or null when ORMLite finds no
     * row.
     */
    public static Feed findFeedByUrl(String url) throws SQLException {
        Dao dao = getFeedDao();
        return (Feed) dao.queryForFirst(dao.queryBuilder().where().eq("url", url).prepare());
    }

    public static Entity findEntityByUrl(String url) throws SQLException {
        Dao dao = SystemManager.getInstance().getDatabaseModule().getHelper().getDao(Entity.class);
        return (Entity) dao.queryForFirst(dao.queryBuilder().where().eq("url", url).prepare());
    }

    private static Dao getFeedDao() throws SQLException {
        return SystemManager.getInstance().getDatabaseModule().getHelper().getDao(Feed.class);
    }

    /**
     * Two-step query: the inner builder selects entity_id from the FeedEntity link rows of this
     * feed, and the outer one keeps Entity rows whose url is in that set and whose status is not
     * 1, newest pubdate first. The feed must already have a database id.
     */
    public static List getFeedEntries(Feed feed) throws SQLException {
        OrmLiteSqliteOpenHelper dbHelper = SystemManager.getInstance().getDatabaseModule().getHelper();
        Dao entityDao = dbHelper.getDao(Entity.class);
        Dao feedEntityDao = dbHelper.getDao(FeedEntity.class);
        QueryBuilder entityIdQuery = feedEntityDao.queryBuilder();
        entityIdQuery.selectColumns(new String[] {"entity_id"});
        entityIdQuery.where().eq("feed_id", feed.getId());
        QueryBuilder entityQuery = entityDao.queryBuilder();
        entityQuery.where().in("url", entityIdQuery)
				.and()
				.ne("status", Integer.valueOf(1));
        entityQuery.orderBy("pubdate", false);
        return entityDao.query(entityQuery.prepare());
    }

    /**
     * Hands this manager, the context and the listener to FeedLoadTask with the URL as its only
     * argument; the call returns without waiting for the download.
     */
    public final void loadFeedInBackground(Context context, String url, LoadListener listener) {
        (new FeedLoadTask(this, context, listener)).execute(new String[] {url});
    }

    /**
     * Synchronous form: the download and database writes run on the caller's thread.
     */
    public final FeedPayload fetchFeed(Context context, String url, LoadListener listener) {
        return downloadFeed(context, url, listener);
    }

    static FeedPayload downloadFeed(Context context, String url, LoadListener listener) {
        FeedPayload result = null;
        Feed feed = null;
        try {
            // Null on a first download; the stored row, when present, is the object that is
            // updated and returned.
            feed = findFeedByUrl(url);
            StaticUrlSource source = new StaticUrlSource(url);
            result = (FeedPayload) SystemManager.getInstance().getFeedModule2().getFeedDownloader().fetch(source, listener);
            // Only a successful download result is saved
            if ((result.getStatus() & 0x11000000) == Downloader.DOWNLOAD_OK) {
                if (listener != null) {
                    listener.onMessage("Saving...");
                }
                // With a stored feed present, the downloaded Feed only supplies entries; the
                // stored object keeps its identity.
                Feed updated = result.getFeed();
                if (updated != null) {
                    // A new feed is inserted before its entries are synced, so FeedEntityStore
                    // receives a feed that already has a stored row.
                    if (feed == null) {
                        feed = updated;
                        SystemManager.getInstance().getDatabaseModule().getHelper().getDao(Feed.class).create(feed);
                    }
                    List loaded = updated.getEntries();
                    FeedEntityStore feedStore = new FeedEntityStore(context, feed);
                    feedStore.synchronize(loaded, listener);
                }
                // Entries are re-read from the database rather than taken from the download, so
                // the feed carries the merged list in pubdate order without status-1 rows. This
                // also runs when the payload had no feed but one was stored.
                if (feed != null) {
                    feed.setEntries(getFeedEntries(feed));
                    feed.setLastUpdated(new Date());
                    getFeedDao().update(feed);
                }
                if (listener != null) {
                    listener.onUpdate(feed, result.getStatus());
                }
            } else if (listener != null) {
                listener.onError(new Exception("Feed download failed with result [" + CacheErrorMessages.getResultName(result.getStatus()) + "]"),
                        Integer.valueOf(result.getStatus()));
            }
        } catch (SQLException exception) {
            // The error is reported and the listener notified with a fixed code; execution then
            // falls through to building the return value.
            ErrorReporter.report(exception);
            if (listener != null) {
                listener.onError(exception, Integer.valueOf(0x10001011));
            }
        }
        // The payload leaves with the stored or newly created feed, or null when neither exists.
        if (result != null) {
            result.setFeed(feed);
        } else {
            // Reached when an SQLException was thrown before a payload came back, so callers
            // receive a failure status instead of null.
            result = new FeedPayload();
            result.setStatus(Downloader.ERROR_FILE_NOT_FOUND);
        }
        return result;
    }
}
