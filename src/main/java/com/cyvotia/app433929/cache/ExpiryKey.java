/*
 * Sort key pairing a cache key with its expiry time and owning cache. compareTo orders by time and
 * then by key, while equals and hashCode use only owner and key. So two ExpiryKeys for one key
 * with different times are equal yet compare as non-zero.
 */
package com.cyvotia.app433929.cache;

final class ExpiryKey implements Comparable {
    private long expiryTime;
    Comparable key;
    private ExpiringCache owner;

    ExpiryKey(ExpiringCache cache, Comparable comparable, long time) {
        owner = cache;
        expiryTime = time;
        key = comparable;
    }

    // Orders by expiry time, then by key
    @Override
    public final int compareTo(Object other) {
        ExpiryKey expirykey = (ExpiryKey) other;
        // An earlier expiry sorts first.
        if (expirykey.expiryTime > expiryTime)
            return -1;
        if (expirykey.expiryTime < expiryTime)
            return 1;
        else
            return expirykey.key.compareTo(key);
    }

    @Override
    public final int hashCode() {
        int prime = 31;
        return (prime + owner.hashCode()) * prime + (key != null ? key.hashCode() : 0);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other == null) {
            return false;
        }
        if (getClass() != other.getClass()) {
            return false;
        }
        ExpiryKey expirykey = (ExpiryKey) other;
        if (!owner.equals(expirykey.owner)) {
            return false;
        }
        if (key == null) {
            if (expirykey.key != null) {
                return false;
            }
        } else if (!key.equals(expirykey.key)) {
            return false;
        }
        return true;
    }

    @Override
    public final String toString() {
        return key.toString();
    }
}
