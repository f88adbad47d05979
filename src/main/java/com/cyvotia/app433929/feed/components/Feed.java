/*
 * ORMLite-mapped feed header plus an in-memory list of its Entity items, filled by RssFeedParser
 * and searched by findByUrl.
 */
package com.cyvotia.app433929.feed.components;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * A feed, stored in table Feed under the url it was downloaded from. baseUrl is the feed's own
 * link, against which relative links in entry content resolve. The entries are not a column; they
 * are linked through FeedEntity.
 */
@DatabaseTable(tableName = "Feed")
public final class Feed {

    /**
     * Generated by the database when the row is created; the value is 0 until then.
     */
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private String url;
    @DatabaseField
    private String baseUrl;
    @DatabaseField
    private Date lastUpdated;

    /**
     * Has no DatabaseField, so the list is never stored and stays null on a feed read from the
     * table until setEntries is called.
     */
    private List entries;

    public Feed() {
    }

    public final int getId() {
        return id;
    }

    public final String getUrl() {
        return url;
    }

    public final void setUrl(final String url) {
        this.url = url;
    }

    public final String getBaseUrl() {
        return baseUrl;
    }

    public final void setBaseUrl(final String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public final void setLastUpdated(final Date lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    public final List getEntries() {
        return entries;
    }

    public final void setEntries(final List entries) {
        this.entries = entries;
    }

    /**
     * Returns the loaded entry with this url, or null if there is none.
     */
    public final Entity findByUrl(final String url) {
        // A null list means no entries have been loaded, and the method returns null.
        if (entries != null) {
            for (Iterator i = entries.iterator(); i.hasNext(); ) {
                Entity entity = (Entity) i.next();
                // The first match wins; a null argument never matches, since equals(null) is
                // false.
                if (entity.getUrl().equals(url))
                    return entity;
            }
        }
        return null;
    }
}
