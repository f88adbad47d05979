/*
 * Runs inside the transaction that FeedEntityStore.deleteItems opens. Each url is looked up by id
 * in the store's entity DAO, given status 1 and the current time, and written back.
 */
package com.cyvotia.app433929.feed;

import com.cyvotia.app433929.feed.components.Entity;

import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.concurrent.Callable;

/**
 * Marks each listed entity dropped with status 1, the status FeedEntryPurger counts, and returns
 * how many were updated.
 */
final class ActivateEntriesCallable implements Callable {
    private Collection urls;
    private FeedEntityStore store;

    ActivateEntriesCallable(FeedEntityStore store, Collection urls) {
        this.store = store;
        this.urls = urls;
    }

    @Override
    public final Object call() throws SQLException {
        int count = 0;
        Iterator iterator = urls.iterator();
        while (iterator.hasNext()) {
            String url = (String) iterator.next();
            boolean updated = false;
            // A url with no stored row gives null and is skipped without being counted.
            Entity entity = (Entity) store.entityDao.queryForId(url);

            if (entity != null) {

                entity.setStatus(1);
                entity.setDateModified(new Date());

                int modifyCount = store.entityDao.update(entity);

                // Only an update that touches exactly one row counts, so the result is the number
                // of urls actually changed. A url listed twice is updated and counted twice.
                if (modifyCount == 1) {
                    updated = true;
                }
            }

            if (updated) {
                count++;
            }

        }
        return count;
    }
}
