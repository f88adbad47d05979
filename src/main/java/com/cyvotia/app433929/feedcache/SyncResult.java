/*
 * Counters filled in by CollectionSynchronizer during one synchronize call.
 */
package com.cyvotia.app433929.feedcache;

public final class SyncResult {
    
    public int processed;
    public int added;
    public int removed;
}
