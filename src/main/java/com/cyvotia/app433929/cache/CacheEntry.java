/*
 * Cache slot pairing a CacheItem with its key, timeout and an absolute expiry time fixed at
 * construction. Equality, hash code and text all come from the item alone, not from the key or
 * times. expiryTime and timeout are package-visible, so the cache package can read or change them
 * directly.
 */
package com.cyvotia.app433929.cache;

final class CacheEntry {
    long expiryTime;
    private CacheItem item;
    private Comparable key;
    private boolean noExpiry;
    private ExpiringCache owner;
    long timeout;

    public CacheEntry(ExpiringCache cache, CacheItem cacheItem,
            Comparable comparable, long timeoutMillis) {
        owner = cache;
        noExpiry = false;
        item = cacheItem;
        key = comparable;
        timeout = timeoutMillis;
        // A non-positive timeout means the entry never expires
        if(timeoutMillis <= 0L){
        	noExpiry = true;
        } else {
            long now = System.currentTimeMillis();
            // Avoid overflow when adding the timeout to the current time
            if (timeoutMillis < 0x7fffffffffffffffL - now) {
                expiryTime = timeoutMillis + now;
            } else {
                expiryTime = timeoutMillis;
            }
        }
    }

    public final long getExpiryTime() {
        return expiryTime;
    }

    public final long getTimeout() {
        return timeout;
    }

    public final CacheItem getItem() {
        return item;
    }

    public final Comparable getKey() {
        return key;
    }

    @Override
    public final boolean equals(Object other) {
        // Two entries holding equal items are equal even when their keys or expiry times differ.
        return other instanceof CacheEntry && item.equals(((CacheEntry) other).item);
    }

    @Override
    public final int hashCode() {
        return item.hashCode();
    }

    @Override
    public final String toString() {
        return item.toString();
    }

    public final boolean isNoExpiry() {
        return noExpiry;
    }

    public final void setNoExpiry(boolean flag) {
        noExpiry = flag;
    }
}
