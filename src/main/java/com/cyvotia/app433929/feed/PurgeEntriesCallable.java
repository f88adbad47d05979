/*
 * Runs inside the transaction that FeedEntryPurger opens. It deletes each url in the given set
 * from both the link table and the entity table, and returns the number of Entity rows removed.
 */
package com.cyvotia.app433929.feed;

import com.cyvotia.app433929.system.StatsModule;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedDelete;

import java.sql.SQLException;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.Callable;

final class PurgeEntriesCallable implements Callable {
    private Set urls;
    private FeedEntryPurger owner;

    PurgeEntriesCallable(FeedEntryPurger owner, Set urls) {
        this.owner = owner;
        this.urls = urls;
    }

    @Override
    public final Object call() throws SQLException {
        int result = 0;

        Iterator iterator = urls.iterator();
        while (iterator.hasNext()) {
            String entryUrl = (String) iterator.next();

            StatsModule.getLogger().debug("FeedEntryPurger purging entry " + entryUrl);

            //delete from the intermediate table
            DeleteBuilder feedDeleteBuilder = owner.feedEntityDao.deleteBuilder();
            // FeedEntity link rows are removed first, so none is left pointing at an Entity url
            // that no longer exists.
            PreparedDelete preparedDelete = (PreparedDelete) feedDeleteBuilder.where().eq("entity_id", entryUrl).prepare();
            owner.feedEntityDao.delete(preparedDelete);

            DeleteBuilder entityDeleteBuilder = owner.entityDao.deleteBuilder();
            PreparedDelete preparedEntityDelete = (PreparedDelete) entityDeleteBuilder.where().eq("url", entryUrl).prepare();
            // Only the Entity delete count is summed. A url with three feed links still adds 1.
            result += owner.entityDao.delete(preparedEntityDelete);
        }

        return result;
    }
}
