/*
 * Runs the cache purge off the UI thread. The first Context passed to execute builds a
 * FeedEntryPurger, which deletes dropped entries beyond the max.entries limit. The task yields no
 * result and publishes no progress.
 */
package com.cyvotia.app433929.feed;

import android.content.Context;
import android.os.AsyncTask;

import com.cyvotia.app433929.SystemManager;
import com.cyvotia.app433929.error.ErrorReporter;

import java.sql.SQLException;

public final class EntryPurgeTask extends AsyncTask<Context, Void, Void> {

    @Override
    protected final Void doInBackground(Context... contexts) {
        try {
            FeedEntryPurger purger = new FeedEntryPurger(contexts[0]);
            // Keeps 100 dropped entries when max.entries is not configured. SQL errors are
            // reported, not rethrown.
            purger.purgeOldEntries(SystemManager.getInstance().getConfigModule().getConfigManager().getInt("max.entries", 100));
        } catch (SQLException e) {
            ErrorReporter.report(e);
        }
        return null;
    }
}
