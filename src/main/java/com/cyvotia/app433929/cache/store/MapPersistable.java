/*
 * Converts an object to a key-value map and back, for CacheStore and FilePersistable to write.
 */
package com.cyvotia.app433929.cache.store;

import java.util.Map;

public interface MapPersistable
{

    public abstract Map toMap();

    public abstract void restore(Map map);

}
