/*
 * Inserts each given entity and a FeedEntity row linking it to the store's feed, returning how
 * many entities had both inserts succeed.
 */
package com.cyvotia.app433929.feed;

import com.cyvotia.app433929.feed.components.Entity;
import com.cyvotia.app433929.feed.components.FeedEntity;

import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;
import java.util.concurrent.Callable;

final class SaveEntriesTask implements Callable<Object> {
	SaveEntriesTask(FeedEntityStore store, Collection entries) {
		this.store = store;
		this.entries = entries;
	}
	
	@Override
	public final Object call() throws SQLException {
		int success = 0;
		
		for (Entity entity : (Collection<Entity>) entries) {
			// Fix the entity dates
			entity.setDateCreated(new Date());
			
			// ORMLite create returns the number of rows inserted, so 1 means this insert took
			// effect.
			boolean entityResult = store.entityDao.create(entity) == 1;
			
            FeedEntity feedEntity = new FeedEntity();
            feedEntity.setFeed(store.feed);
            feedEntity.setEntity(entity);
			boolean feedEntityResult = store.feedEntityDao.create(feedEntity) == 1;
			
			// Both inserts have already run, so a failed entity still gets a link attempt; for 3
			// entries where one link insert fails the task returns 2.
			if ((entityResult & feedEntityResult)) success++;
		}
		
		return success;
	}
	
	private FeedEntityStore store;
	private Collection entries;
}
