package com.cyvotia.app433929.cache;

import android.content.Context;

/**
 * Value held by the cache. Each item supplies its own timeout, expiry and validity checks for a
 * context, and persists itself through trySave.
 */
public interface CacheItem {
    public abstract boolean tryLoad(Context context);
    public abstract Comparable getKey();
    public abstract boolean trySave(Context context);
    public abstract long getSizeOnDisk(Context context);
    public abstract boolean onRemove(Context context, boolean purge);
}
