package com.cyvotia.app433929.feedcache;

/** Marks the object as having a property that identifies it
 * with certainty. A unique ID, a database PK, or another
 * kind of UID should be returned.
 * 
 * <b>Important:</b> Remember to implement equals and hashCode
 * in the concrete object's Class using the property returned
 * by this method.
 **/
public interface Identifiable {
    /**
     * CollectionSynchronizer matches items by this value, so equal items must return equal
     * identifiers.
     */
    public Object getIdentifier();
}
