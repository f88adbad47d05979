/*
 * ExpiringCache subclass whose get fills misses from an EntryFactory, so callers can fetch by key
 * without first checking for a cached copy.
 */
package com.cyvotia.app433929.cache;

import android.content.Context;

/**
 * Expiring cache whose factory creates and puts the item for a key that is not there yet.
 */
public class Cache extends ExpiringCache {
    private EntryFactory factory;

    public Cache(Context context, int initialCapacity, int maxCount) {
        super(context, initialCapacity, maxCount);
    }

    public void init(Context context) {
        this.context = context;
    }

    public final void setFactory(EntryFactory factory) {
        this.factory = factory;
    }

    /**
     * Synchronized on the same monitor as lookup and put, so concurrent misses on one key make the
     * factory create only one item.
     */
    public synchronized CacheItem get(Comparable key) {
        CacheItem item = lookup(key);
        if (item == null && factory != null) {
            item = factory.createEntry(key);
            put(key, item);
        }
        return item;
    }
}
