/*
 * Result of a dependency query, read one value at a time; the caller closes it afterwards.
 */
package com.cyvotia.app433929.db;

public abstract class QueryResult {
    
    public abstract boolean hasRow();
    public abstract boolean nextBoolean();
    public abstract long nextLong();
    public abstract boolean hasColumn(String columnName);
    public abstract void close();
    
}
