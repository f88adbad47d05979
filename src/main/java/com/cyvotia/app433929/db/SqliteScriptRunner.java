/*
 * Runs the asset's statements against one SQLite database. Dependency selects go through rawQuery
 * and are wrapped in a CursorResult. Update and insert statements are compiled and executed, and
 * the compiled statement is closed even when execution throws.
 */
package com.cyvotia.app433929.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

public final class SqliteScriptRunner extends AssetScriptRunner {
    
    private SQLiteDatabase db;
    
    
    /**
     * Scripts will be run against the provided <code>db</code> connection
     * @param db
     * @param assetName
     */
    public SqliteScriptRunner(SQLiteDatabase db, String assetName) {
        super(assetName);
        this.db = db;
    }
    
    @Override
    public final QueryResult runQuery(String query) {
        // No bind arguments are passed, so the query text must be complete SQL.
        Cursor result = db.rawQuery(query, null);
        return new CursorResult(result);
    }

    @Override
    public final void executeUpdate(String stmt) {
        SQLiteStatement statement = db.compileStatement(stmt);
        try {
            statement.execute();
        } finally {
            statement.close();
        }
    }
    
    @Override
    public final void executeInsert(String stmt) {
        // This is the same path as executeUpdate; execute() returns nothing, so neither the row
        // count nor the new row ID is reported.
        SQLiteStatement statement = db.compileStatement(stmt);
        try {
            statement.execute();
        } finally {
            statement.close();
        }
    }
}
