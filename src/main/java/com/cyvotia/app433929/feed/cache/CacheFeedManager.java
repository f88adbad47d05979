/*
 * Keeps feeds in an ObjectCache keyed by URL string, each held inside a CacheFeedRef. put links
 * every stored ref back to this manager so the ref can reach the parser and fetcher. Lookups
 * unwrap the ref to its Feed, and loadFeed wraps the caller's listener in CacheFeedCallback so
 * that listener receives Feed objects. init reads the TTL, capacity and reap-cycle settings from
 * ConfigProperties, after the base cache is initialised.
 */
package com.cyvotia.app433929.feed.cache;

import android.content.Context;

import com.cyvotia.app433929.cache.CacheItem;
import com.cyvotia.app433929.cache.load.ObjectCache;
import com.cyvotia.app433929.config.ConfigProperties;
import com.cyvotia.app433929.feed.FeedRepository;
import com.cyvotia.app433929.feed.components.Entity;
import com.cyvotia.app433929.feed.components.Feed;
import com.cyvotia.app433929.feed.store.FeedCacheDefault;
import com.cyvotia.app433929.listener.LoadListener;
import com.cyvotia.app433929.a.Storage;

public final class CacheFeedManager extends ObjectCache implements FeedRepository
{
  private FeedCacheDefault feedCache;
  
  @Override
  public final boolean put(final Comparable key, final CacheItem data)
  {
    // The key must be a String and the data a CacheFeedRef, or the casts throw. setManager runs
    // before storing so the ref can call getFeedCache when it later loads.
    CacheFeedRef ref = (CacheFeedRef)data;
    ref.setManager(this);
    
    return super.put((String)key, ref);
  }
  
  public final FeedCacheDefault getFeedCache()
  { return this.feedCache; }
  
  @Override
  public final Feed findFeed(final String url)
  {
    CacheFeedRef ref = (CacheFeedRef)super.get(url);
    return ref != null ? ref.getFeed() : null;
  }
  
  @Override
  public final Feed findFeedByUrl(final String url)
  { return findFeed(url); }
  
  @Override
  public final Entity findEntity(final String feedUrl, final String entryUrl)
  {
    // Returns null when the feed is not cached or when it has no entry for entryUrl.
    Feed feed = findFeed(feedUrl);
    return feed != null ? feed.findByUrl(entryUrl) : null;
  }
  
  @Override
  public final void loadFeed(final String key, final LoadListener listener)
  { super.load(key, new CacheFeedCallback(this, listener)); }
  
  @Override
  public final void reset()
  { stop(); }
  
  @Override
  public final void init(final Context context)
  {
    super.init(context);

    setDefaultTtl(ConfigProperties.getInstance().getLong("feed.cache.defaultTTL", -1L));
    
    // Both branches default to 5242880 bytes when the property is absent. Only the property key
    // depends on whether external storage is mounted.
    if (Storage.isExternalStorageMounted())
    {
      setMaxCapacityBytes(ConfigProperties.getInstance().getLong("feed.cache.maxSDCapacityBytes", 5242880L));
    } else {
      setMaxCapacityBytes(ConfigProperties.getInstance().getLong("feed.cache.maxCapacityBytes", 5242880L));
    }
    setReapCycle(ConfigProperties.getInstance().getLong("feed.cache.reapCycle", -1L));
  }
  
  @Override
  protected final boolean isReapable()
  { return true; }
  
  protected CacheFeedManager()
  { super(null, 0, 0); }
}
