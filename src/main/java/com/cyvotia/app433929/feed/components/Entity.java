/*
 * ORMLite-mapped record for one feed item, filled by RssFeedParser and linked to feeds through
 * FeedEntity rows. Every column is a private field behind plain accessors. Identity rests on url
 * alone, which is at once the primary key, the Identifiable identifier and the basis of equals and
 * hashCode. As a result, the same item seen twice collapses into one row and one list element.
 */
package com.cyvotia.app433929.feed.components;

import com.cyvotia.app433929.feedcache.Identifiable;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

/**
 * One feed entry, stored in table Entity and identified by its url. Status 1 marks an entry that
 * has dropped out of its feed.
 */
@DatabaseTable(tableName = "Entity")
public final class Entity implements Identifiable {

    /**
     * The url is the primary key column, so two entities with the same url map to one row.
     */
    @DatabaseField(id = true)
    private String url;
    /**
     * There is no getter; the value is 0 until setStatus is called.
     */
    @DatabaseField
    private int status;
    @DatabaseField
    private Date pubdate;
    @DatabaseField
    private Date dateCreated;
    @DatabaseField
    private Date dateModified;
    @DatabaseField
    private String title;
    @DatabaseField
    private String summary;
    /**
     * Holds the item's html body; when the item has none, the parser falls back to the raw
     * description, or to an empty string.
     */
    @DatabaseField
    private String content;
    @DatabaseField
    private String authorName;
    @DatabaseField
    private String link;
    /**
     * Set by the parser from the first audio enclosure or media content it meets in the item.
     */
    @DatabaseField
    private String playableAudioUrl;
    @DatabaseField
    private String playableVideoUrl;
    /**
     * Coordinates are kept as the feed's text rather than as numbers, so no parsing or rounding
     * happens here.
     */
    @DatabaseField
    private String geoPointLat;
    @DatabaseField
    private String geoPointLong;
    @DatabaseField
    private String thumbnailUrl;
    @DatabaseField
    private String imageUrl;

    /**
     * ORMLite builds rows through this no-argument constructor.
     */
    public Entity() {
    }

    public final String getUrl() {
        return url;
    }

    public final void setUrl(final String url) {
        this.url = url;
    }

    public final void setStatus(final int status) {
        this.status = status;
    }

    public final Date getPubdate() {
        return pubdate;
    }

    public final void setPubdate(final Date pubdate) {
        this.pubdate = pubdate;
    }

    public final void setDateCreated(final Date dateCreated) {
        this.dateCreated = dateCreated;
    }

    public final void setDateModified(final Date dateModified) {
        this.dateModified = dateModified;
    }

    public final String getTitle() {
        return title;
    }

    public final void setTitle(final String title) {
        this.title = title;
    }

    public final String getSummary() {
        return summary;
    }

    public final void setSummary(final String summary) {
        this.summary = summary;
    }

    public final String getContent() {
        return content;
    }

    public final void setContent(final String content) {
        this.content = content;
    }

    public final String getAuthorName() {
        return authorName;
    }

    public final void setAuthorName(final String authorName) {
        this.authorName = authorName;
    }

    public final String getLink() {
        return link;
    }

    public final void setLink(final String link) {
        this.link = link;
    }

    public final String getPlayableAudioUrl() {
        return playableAudioUrl;
    }

    public final void setPlayableAudioUrl(final String playableAudioUrl) {
        this.playableAudioUrl = playableAudioUrl;
    }

    public final String getPlayableVideoUrl() {
        return playableVideoUrl;
    }

    public final void setPlayableVideoUrl(final String playableVideoUrl) {
        this.playableVideoUrl = playableVideoUrl;
    }

    public final String getGeoPointLat() {
        return geoPointLat;
    }

    public final void setGeoPointLat(final String geoPointLat) {
        this.geoPointLat = geoPointLat;
    }

    public final String getGeoPointLong() {
        return geoPointLong;
    }

    public final void setGeoPointLong(final String geoPointLong) {
        this.geoPointLong = geoPointLong;
    }

    public final String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public final void setThumbnailUrl(final String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public final String getImageUrl() {
        return imageUrl;
    }

    public final void setImageUrl(final String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * Returns the url, the same value that keys the table and drives equals.
     */
    @Override
    public final Object getIdentifier() {
        return url;
    }

    @Override
    public final int hashCode() {
        // A null url hashes to 0, which matches equals, since equals treats two null urls as
        // equal.
        return url == null ? 0 : url.hashCode();
    }

    @Override
    public final boolean equals(final Object obj) {
        if (this == obj)
            return true;
        if (!(obj instanceof Entity))
            return false;
        Entity other = (Entity) obj;
        // Example: two entities with the same url but different titles are equal, and that is what
        // lets the parser's contains check drop the second one.
        return url == null ? other.url == null : url.equals(other.url);
    }
}
