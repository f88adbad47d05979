/*
 * Supplies a new CacheItem built for the given key.
 */
package com.cyvotia.app433929.cache;

public interface EntryFactory {
    public abstract CacheItem createEntry(Comparable comparable);
}
