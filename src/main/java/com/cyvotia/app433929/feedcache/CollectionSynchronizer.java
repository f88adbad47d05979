package com.cyvotia.app433929.feedcache;

import com.cyvotia.app433929.listener.MessageListener;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

/**
 * This class manages a scoped diff operation between cached items and 
 * a new collection of received items. Provides progress status during
 * the operation.
 * 
 * NOTE: we calculate delete and add sets separately, then batch
 * the database operations.
 * 
 */
public abstract class CollectionSynchronizer {
    
    /**
     * Visits every incoming item, then every leftover cached item, then runs the batched insert
     * and delete calls. Progress counts each visited item, so it ends at 100%.
     */
    public final SyncResult synchronize(Collection<Identifiable> items, MessageListener listener) {
        
        final SyncResult result = new SyncResult();
        // Elements of existing are compared with getIdentifier() values and removed from cached.
        // getCachedItems must therefore return a mutable collection whose elements compare equal
        // to those identifiers.
        final Collection existing = findExisting(items);
        final Collection cached = getCachedItems();
        
        // exclude persisted new items from delete set
        if(cached != null && existing != null)
            cached.removeAll(existing);
        
        // Example: 5 incoming items and 3 cached items not matched above give a total of 8.
        final int total = cached.size() + items.size();
        
        // lists of work to do
        final List<Identifiable> toInsert = new LinkedList<Identifiable>();
        final List toDelete = new LinkedList();
        
        // When nothing is stored, every incoming item is inserted without lookups.
        if(existing != null && existing.size() > 0) {
            // anything whose identifier is not already stored should be added
            for(Identifiable item : items) {
                final Object identifier = item.getIdentifier();
                if(!existing.contains(identifier)) 
                    toInsert.add(item);
                // A repeated identifier is no longer in existing on its second occurrence, so that
                // copy is also added to toInsert.
                existing.remove(identifier);
                result.processed++;
                reportProgress(result, listener, total);
            }
            // Empties the collection findExisting returned, so that collection must be mutable.
            existing.clear();
            
        } else {
            // no existing items, add em all!
            for(Identifiable item : items) {
                toInsert.add(item);
                result.processed++;
                reportProgress(result, listener, total);
            }
        }
        
        // mark everything left over for deletion
        if(cached.size() > 0) {
            for(Object e : cached) {
                toDelete.add(e);
                result.processed++;
                reportProgress(result, listener, total);
            }
        }
        
        // now here we do all of the inserting and deleting work
        if(toInsert.size() > 0)
            result.added = insertItems(toInsert);
            
        // Deletes run after inserts. added and removed stay 0 when their list is empty.
        if(toDelete.size() > 0)
            result.removed = deleteItems(toDelete);
        
        return result;
    }
    
    /**
     * Only called right after processed++, so total is at least 1. Example: 5 of 8 gives 62.5,
     * which rounds to 63%.
     */
    private static void reportProgress(SyncResult result, MessageListener listener, int total) {
        if(listener != null) { 
            final String message = "Updating..." 
                + String.valueOf(Math.round(((float) result.processed/total)*100)) + "%"; 
            listener.onMessage(message);
        }
    }
    
    /** Method should return a table scan containing all items
     * in the subset.
     **/
    public abstract Collection getCachedItems();
    
    /** Method should only return the subset of items
     * matching the identifiers in the incoming collection.
     **/
    public abstract Collection findExisting(Collection<Identifiable> items);
    
    /** Method should handle the insertion of items.
     * Return number successfully inserted.
     **/
    public abstract int insertItems(Collection<Identifiable> items);
    
    /** Method should handle the deletion of items.
     * Return number successfully deleted.
     **/
    public abstract int deleteItems(Collection items);
}
