/*
 * A FeedCache built with no parser and no downloader.
 */
package com.cyvotia.app433929.feed.store;

public final class FeedCacheDefault extends FeedCache
{ protected FeedCacheDefault() { super(null, null); } }
