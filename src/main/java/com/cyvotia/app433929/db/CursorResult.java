package com.cyvotia.app433929.db;

import android.database.Cursor;

public final class CursorResult extends QueryResult {
        
    private boolean rowAvailable = false;
    private Cursor cursor;

    
    public CursorResult(Cursor cursor) {
        this.cursor = cursor;
        // Moves to the first row; this is false for an empty result, so hasRow reports that at
        // once.
        this.rowAvailable = cursor.moveToFirst();
    }
            
    @Override
    public final boolean hasRow() {
        return this.rowAvailable;
    }
    
    /**
     * Reads a boolean from the first column of the current row, treating the integer
     * <code>1</code> as TRUE and anything else as FALSE, then moves to the next row.
     * @return the value read
     */
    @Override
    public final boolean nextBoolean() {
        if (cursor.getInt(0) == 1) {
            rowAvailable = cursor.moveToNext();
            return true;
        } else {
            rowAvailable = cursor.moveToNext();
            return false;
        }
    }
    
    @Override
    public final long nextLong() {
        // Like nextBoolean, this reads the first column and then advances.
        long value = cursor.getLong(0);
        rowAvailable = cursor.moveToNext();
        return value;
    }

    @Override
    public final boolean hasColumn(String name) {
        return (cursor.getColumnIndex(name) >= 0);
    }
    
    @Override
    public final void close() {
        this.cursor.close();
    }
    
    
}
