package com.cyvotia.app433929.cache;

import android.content.Context;

/**
 * Value held by the cache. Each item supplies its own timeout, expiry and validity checks for a
 * context, and persists itself through store.
 */
public interface CacheItem {
    public abstract boolean isExpired(Context context);
    public abstract Comparable getKey();
    public abstract boolean isValid(Context context);
    public abstract long getTimeout(Context context);
    public abstract boolean store(Context context, boolean flag);
}
