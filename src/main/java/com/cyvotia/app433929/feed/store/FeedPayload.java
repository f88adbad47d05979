/*
 * Response carrying the Feed parsed by FeedCache.parseResponse. CacheFeedRef.loadFromProvider
 * reads it back along with its status.
 */
package com.cyvotia.app433929.feed.store;

import com.cyvotia.app433929.feed.components.Feed;
import com.cyvotia.app433929.fetch.BaseResponse;

public final class FeedPayload extends BaseResponse
{
  private Feed feed;
  
  public final Feed getFeed() { return this.feed; }
  public final void setFeed(final Feed feed)
  { this.feed = feed; }
}
