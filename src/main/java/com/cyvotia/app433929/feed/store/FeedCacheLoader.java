/*
 * A public FeedCache whose constructor passes the given parser and downloader straight to
 * FeedCache.
 */
package com.cyvotia.app433929.feed.store;

import com.cyvotia.app433929.net.Downloader;
import com.cyvotia.app433929.feed.FeedParser;

public final class FeedCacheLoader extends FeedCache
{
  public FeedCacheLoader(final FeedParser parser, final Downloader downloader)
  { super(parser, downloader); }
}
