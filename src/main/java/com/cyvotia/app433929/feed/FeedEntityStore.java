/*
 * Links one Feed to the entity tables through ORMLite. It reads which entity urls the feed links
 * to, checks which candidate urls already exist, and runs inserts and drops in transactions. On a
 * SQLException the overrides report the error instead of throwing: the queries return null if the
 * failure comes before any row is read, and the writes return 0. ActivateEntriesCallable reads
 * entityDao directly while it runs in one of those transactions.
 */
package com.cyvotia.app433929.feed;

import android.content.Context;

import com.cyvotia.app433929.error.ErrorReporter;
import com.cyvotia.app433929.feed.components.Entity;
import com.cyvotia.app433929.feed.components.Feed;
import com.cyvotia.app433929.feed.components.FeedEntity;
import com.cyvotia.app433929.feedcache.CollectionSynchronizer;
import com.cyvotia.app433929.feedcache.DatabaseHelperManager;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.misc.TransactionManager;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.Collection;
import java.util.Iterator;
import java.util.TreeSet;

/**
 * Manage feed entries
 */
public final class FeedEntityStore extends CollectionSynchronizer {
    /**
     * Passed to queryRaw when the built query carries no ? placeholders.
     */
    private static final String[] EMPTY_ARGS = new String[0];
    private OrmLiteSqliteOpenHelper dbHelper;
    private TransactionManager transactionManager;

    /**
     * Package-private so the transaction callables, which receive this store, can reach the DAOs
     * without accessors.
     */
    Dao feedEntityDao;
    Dao entityDao;
    Feed feed;

    public FeedEntityStore(Context context, Feed feed) throws SQLException {
        dbHelper = DatabaseHelperManager.getInstance().getHelper(context);
        entityDao = dbHelper.getDao(Entity.class);
        feedEntityDao = dbHelper.getDao(FeedEntity.class);
        this.feed = feed;
        ConnectionSource connectionSource = dbHelper.getConnectionSource();
        // One TransactionManager over the helper's connection source serves both insertItems and
        // deleteItems.
        this.transactionManager = new TransactionManager(connectionSource);
    }

    @Override
    public final Collection getCachedItems() {
        GenericRawResults rawResults = null;
        Collection result = null;
        try {
            // The feed id is bound as the single ? parameter. The joins keep only entities whose
            // FeedEntity link points at this feed.
            rawResults = entityDao.queryRaw(
                    "SELECT E.url FROM Entity E INNER JOIN FeedEntity FE ON FE.entity_id = E.url INNER JOIN Feed F ON F.id = FE.feed_id WHERE F.id=?",
                    String.valueOf(feed.getId())
            );

            // The TreeSet drops duplicate urls and iterates in sorted order; column 0 of each row
            // is the url.
            result = new TreeSet();
            Iterator iterator = rawResults.getResults().iterator();
            while (iterator.hasNext()) {
                String[] row = (String[]) iterator.next();
                result.add(row[0]);
            }

        } catch (SQLException e) {
            ErrorReporter.report(e);
        } finally {
            if (rawResults != null) {
                try {
                    rawResults.close();
                } catch (SQLException e) {
                    ErrorReporter.report(e);
                }
            }
        }

        return result;
    }

    @Override
    public final Collection findExisting(Collection entries) {
        GenericRawResults rawResults = null;
        Collection result = null;
        try {
            // Null or empty input skips the query and returns null, not an empty set.
            if (entries != null && entries.size() > 0) {

                StringBuilder queryBuilder = new StringBuilder();
                queryBuilder.append("SELECT E.url FROM Entity E WHERE E.url IN (");
                Iterator iterator = entries.iterator();
                int itemsProcessed = 0;
                while (iterator.hasNext()) {
                    Entity entity = (Entity) iterator.next();
                    // A comma goes before every url but the first, so three urls give IN
                    // ('a','b','c').
                    if (itemsProcessed > 0) {
                        queryBuilder.append(",");
                    }
                    queryBuilder.append("'");
                    //double single quotes so the url stays one SQL literal
                    queryBuilder.append(String.valueOf(entity.getUrl()).replace("'", "''"));
                    queryBuilder.append("'");

                    itemsProcessed++;
                }
                queryBuilder.append(")");

                // Only input urls that exist as Entity rows come back, as a sorted set.
                rawResults = entityDao.queryRaw(queryBuilder.toString(), EMPTY_ARGS);
                result = new TreeSet();

                for (Iterator iterator2 = rawResults.getResults().iterator(); iterator2.hasNext();) {
                    String[] row = (String[]) iterator2.next();
                    result.add(row[0]);
                }
            }
        } catch (SQLException e) {
            ErrorReporter.report(e);
        } finally {
            if (rawResults != null) {
                try {
                    rawResults.close();
                } catch (SQLException e) {
                    ErrorReporter.report(e);
                }
            }
        }

        return result;
    }

    @Override
    public final int insertItems(Collection entities) {
        int result = 0;
        try {
            if (entities != null) {
                // SaveEntriesTask runs in one transaction and its Integer result is unboxed here.
                // If it throws a SQLException, ORMLite rolls the transaction back and this method
                // reports the error and returns 0.
                result = (Integer) transactionManager.callInTransaction(new SaveEntriesTask(this, entities));
            }
        } catch (SQLException e) {
            ErrorReporter.report(e);
        }

        return result;
    }

    @Override
    public final int deleteItems(Collection urls) {
        int result = 0;

        try {
            if (urls != null) {
                // Rows are not removed here. ActivateEntriesCallable marks them with status 1, and
                // FeedEntryPurger later deletes marked rows beyond its kept count, starting after
                // the newest by pubdate.
                result = (Integer) transactionManager.callInTransaction(new ActivateEntriesCallable(this, urls));
            }
        } catch (SQLException e) {
            ErrorReporter.report(e);
        }

        return result;
    }
}
