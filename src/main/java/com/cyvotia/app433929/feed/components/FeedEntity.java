/*
 * ORMLite join row between Feed and Entity. The foreign fields store only the ids of the
 * referenced rows, so the feed must have its generated id and the entity its url before this row
 * is saved.
 */
package com.cyvotia.app433929.feed.components;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Links a Feed to one of its entries. entity_id holds the Entity url.
 */
@DatabaseTable(tableName = "FeedEntity")
public final class FeedEntity {

    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField(foreign = true, columnName = "feed_id")
    private Feed feed;
    @DatabaseField(foreign = true, columnName = "entity_id")
    private Entity entity;

    public FeedEntity() {
    }

    public final void setFeed(final Feed feed) {
        this.feed = feed;
    }

    public final void setEntity(final Entity entity) {
        this.entity = entity;
    }
}
