package com.cyvotia.app433929.feed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cyvotia.app433929.feed.components.Entity;
import com.cyvotia.app433929.feed.components.FeedEntity;
import com.cyvotia.app433929.feedcache.DatabaseHelperManager;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.misc.TransactionManager;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.HashSet;
import java.util.Set;

/**
 * Purges cached entries beyond the configured maximum
 */
public final class FeedEntryPurger {

    private TransactionManager transactionManager;
    private OrmLiteSqliteOpenHelper dbHelper;

    Dao feedEntityDao;
    Dao entityDao;

    public FeedEntryPurger(Context context) throws SQLException {
        dbHelper = DatabaseHelperManager.getInstance().getHelper(context);
        entityDao = dbHelper.getDao(Entity.class);
        feedEntityDao = dbHelper.getDao(FeedEntity.class);
        ConnectionSource connectionSource = dbHelper.getConnectionSource();
        transactionManager = new TransactionManager(connectionSource);
    }

    /**
     * Deletes dropped entries beyond maxEntries in one transaction. Returns the number of Entity
     * rows removed, or 0 if nothing was over the limit.
     */
    public final int purgeOldEntries(int maxEntries) throws SQLException {
        int result = 0;

        Set toPurge = null;
        Cursor cursor = null;
        try {
            SQLiteDatabase sqLiteDatabase = dbHelper.getReadableDatabase();
            // Only entries with status 1, the value ActivateEntriesCallable sets, are counted.
            cursor = sqLiteDatabase.rawQuery("SELECT E.url FROM Entity E where E.status=? ORDER BY E.pubdate DESC", new String[]{String.valueOf(1)});

            if (cursor.getCount() >= maxEntries) {
                //advance the record pointer
                int i = 0;
                // With maxEntries 100 the loop makes 101 moves, leaving the cursor on the 101st row.
                // With 150 rows, that row and the 49 after it are collected.
                while (i <= maxEntries && cursor.moveToNext()) {
                    i++;
                }

                if (!cursor.isAfterLast()) {
                    //cursor is now on the entry we should start deleting from
                    toPurge = new HashSet();
                    do {
                        toPurge.add(cursor.getString(0));
                    } while (cursor.moveToNext());
                }
            }
        } finally {
            // The cursor is closed before the delete transaction starts.
            if (cursor != null) {
                cursor.close();
            }
        }

        if (toPurge != null && toPurge.size() > 0) {
            // All deletes share one transaction, so an exception rolls back the whole purge.
            result = (Integer) transactionManager.callInTransaction(new PurgeEntriesCallable(this, toPurge));
        }

        return result;
    }
}
