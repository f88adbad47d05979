/*
 * Looks up stored feeds and entries by URL and starts feed loads that report to a LoadListener;
 * FeedManager calls reset after cancelling a loader.
 */
package com.cyvotia.app433929.feed;

import com.cyvotia.app433929.feed.components.Entity;
import com.cyvotia.app433929.feed.components.Feed;
import com.cyvotia.app433929.listener.LoadListener;

public interface FeedRepository {
    Feed findFeed(String url);

    Feed findFeedByUrl(String url);

    Entity findEntity(String feedUrl, String entryUrl);

    void loadFeed(String url, LoadListener listener);

    void reset();
}
