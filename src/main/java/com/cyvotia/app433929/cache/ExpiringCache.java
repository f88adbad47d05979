/*
 * Keeps cached items in two indexes: entries, ordered by recent use, and expiries, ordered by
 * expiry time. put adds to both and trims the cache to maxCount. lookup reads an item and in doing
 * so marks it as used. removeExpired, driven by an ExpiryTask on the reap timer, walks the
 * expiries first and then the disk total. Every removal goes through remove, unindex and drop, so
 * the two maps stay in step and each leaving item is either saved or purged. All public methods
 * lock the cache, so the timer thread and callers never interleave.
 */
package com.cyvotia.app433929.cache;

import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TreeMap;

/**
 * Holds items by key, least recently used first. Entries expire after the default TTL, and a
 * timer reaps them every reap cycle (pause and resume stop and restart it). Beyond maxCount
 * entries, or beyond maxCapacityBytes on disk, the least recently used entries are evicted and
 * their files deleted. A TTL, cycle, count or byte cap of 0 or less means none.
 */
public abstract class ExpiringCache {
    protected Context context;
    /** key to CacheEntry, in access order */
    private final Map entries;
    /** ExpiryKey to CacheEntry, soonest expiry first; entries that never expire are left out */
    private final TreeMap expiries = new TreeMap();
    private final int maxCount;
    private long defaultTtl = -1L;
    private long maxCapacityBytes = -1L;
    private long reapCycle = -1L;
    private Timer timer;

    protected ExpiringCache(Context context, int initialCapacity, int maxCount) {
        this.context = context;
        this.maxCount = maxCount;
        // The true flag gives access order: get and put move a key to the end, so the first key is
        // always the least recently used.
        entries = new LinkedHashMap(initialCapacity, 0.75f, true);
    }

    public synchronized boolean put(Comparable key, CacheItem item) {
        CacheEntry old = (CacheEntry) entries.get(key);
        if (old != null) {
            unindex(old);
            // Putting the same item again only renews its entry and expiry; a different item is
            // saved and released first, and its file is kept.
            if (old.getItem() != item) {
                drop(old.getItem(), false);
            }
        }
        CacheEntry entry = new CacheEntry(this, item, key, defaultTtl);
        entries.put(key, entry);
        if (!entry.isNoExpiry()) {
            expiries.put(new ExpiryKey(this, key, entry.getExpiryTime()), entry);
        }
        // Example: with maxCount 2, put a, put b, lookup a, then put c; b is now first in order
        // and is evicted along with its file.
        while (maxCount > 0 && entries.size() > maxCount) {
            remove((Comparable) entries.keySet().iterator().next(), true);
        }
        return true;
    }

    protected final synchronized CacheItem lookup(Comparable key) {
        CacheEntry entry = (CacheEntry) entries.get(key);
        return entry != null ? entry.getItem() : null;
    }

    /**
     * Runs on the timer thread. Expired entries leave the cache, and their files go too when
     * isReapable. Then the least recently used entries go until the files fit maxCapacityBytes.
     */
    final synchronized void removeExpired() {
        long now = System.currentTimeMillis();
        // Expiries are sorted, so the loop stops at the first entry that has not expired; remove
        // takes each entry out of expiries, so the loop always advances.
        while (!expiries.isEmpty()) {
            CacheEntry entry = (CacheEntry) expiries.get(expiries.firstKey());
            if (entry.getExpiryTime() > now) {
                break;
            }
            remove(entry.getKey(), isReapable());
        }
        if (maxCapacityBytes > 0L) {
            long total = 0L;
            for (Iterator it = entries.values().iterator(); it.hasNext();) {
                total += ((CacheEntry) it.next()).getItem().getSizeOnDisk(context);
            }
            // The loop runs over a copy because remove changes entries. Example: with
            // maxCapacityBytes 100 and sizes 60, 30 and 40 in that order, the total is 130;
            // dropping the 60 leaves 70, and the loop stops.
            for (Iterator it = new ArrayList(entries.values()).iterator(); total > maxCapacityBytes && it.hasNext();) {
                CacheEntry entry = (CacheEntry) it.next();
                total -= entry.getItem().getSizeOnDisk(context);
                remove(entry.getKey(), true);
            }
        }
    }

    private void remove(Comparable key, boolean purge) {
        CacheEntry entry = (CacheEntry) entries.remove(key);
        if (entry != null) {
            unindex(entry);
            drop(entry.getItem(), purge);
        }
    }

    private void unindex(CacheEntry entry) {
        if (!entry.isNoExpiry()) {
            // Removal needs a key equal to the one that was put in, so the key is rebuilt from the
            // entry's stored key and expiry time.
            expiries.remove(new ExpiryKey(this, entry.getKey(), entry.getExpiryTime()));
        }
    }

    private void drop(CacheItem item, boolean purge) {
        // An item that keeps its file is saved before onRemove is told; a purged item is not
        // saved.
        if (!purge) {
            item.trySave(context);
        }
        item.onRemove(context, purge);
    }

    /**
     * Drops every entry from memory and keeps their files.
     */
    public final synchronized void clear() {
        for (Iterator it = entries.values().iterator(); it.hasNext();) {
            drop(((CacheEntry) it.next()).getItem(), false);
        }
        entries.clear();
        expiries.clear();
    }

    /**
     * A copy, so callers may get() while iterating.
     */
    public final synchronized Set keySet() {
        return new LinkedHashSet(entries.keySet());
    }

    /**
     * When true, expired entries have their files deleted as well.
     */
    protected boolean isReapable() {
        return false;
    }

    public final synchronized void setDefaultTtl(long ttl) {
        defaultTtl = ttl;
    }

    public final synchronized void setMaxCapacityBytes(long bytes) {
        maxCapacityBytes = bytes;
    }

    public final synchronized void setReapCycle(long cycle) {
        reapCycle = cycle;
        // A cancelled Timer cannot be reused, so the new cycle takes effect by stopping the timer
        // and starting a new one; a cycle of 0 or less leaves it stopped.
        pause();
        resume();
    }

    public final synchronized void pause() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public final synchronized void resume() {
        if (timer == null && reapCycle > 0L) {
            timer = new Timer(true);
            // The first reap comes one cycle after resume, then one every cycle after that.
            timer.schedule(new ExpiryTask(this), reapCycle, reapCycle);
        }
    }
}
