/*
 * Builds the app's SQLite schema from script assets through the OrmLite open helper. onCreate runs
 * the creation script and then calls onUpgrade, so a fresh database also gets the update script,
 * while a later version bump runs only the update script. A failing script is reported and not
 * rethrown, so opening the database still completes.
 */
package com.cyvotia.app433929.feedcache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.cyvotia.app433929.db.SqliteScriptRunner;
import com.cyvotia.app433929.system.StatsModule;
import com.cyvotia.app433929.error.ErrorReporter;
import com.cyvotia.app433929.error.WrappedException;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;

/**
 * Opens the app database and runs the create and update
 * scripts against it.
 */
public final class DatabaseHelper extends OrmLiteSqliteOpenHelper {
    
    private Context context;
    private String databaseName;
    
    public DatabaseHelper(Context ctx, String databaseName, int version) {
        super(ctx, databaseName, null, version);
        context = ctx;
        this.databaseName = databaseName;
    }

    @Override
    public final void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
        StatsModule.getLogger().debug("CyvoTiaOrmLiteSqliteOpenHelper creating DB " + databaseName);
        // The script is read from the app assets through the Context kept by the constructor,
        // which is why that field is needed.
        final SqliteScriptRunner runner = new SqliteScriptRunner(db, "db_create.xml");
        try {
            runner.executeFromAssets(context);
        } catch(WrappedException e) {
            ErrorReporter.report(e);
        }
        // Passing 0 and 1 makes newVersion greater than oldVersion, so the update script runs
        // after creation whatever version the helper was built with.
        onUpgrade(db, connectionSource, 0, 1);
    }
    
    @Override
    public final void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        StatsModule.getLogger().debug("CyvoTiaOrmLiteSqliteOpenHelper onUpgrade");
        if (newVersion > oldVersion) {
            final SqliteScriptRunner runner = new SqliteScriptRunner(db, "db_update.xml");
            try {
                runner.executeFromAssets(context);
            } catch(WrappedException e) {
                ErrorReporter.report(e);
            }
        }
    }

}
