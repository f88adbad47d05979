/*
 * Opens the app's ORMLite SQLite database and starts an EntryPurgeTask. init reads db.version and
 * db.name from config and hands a DbHelperFactory, which reads those fields back, to
 * DatabaseHelperManager. init succeeds only if a helper comes back. isManaged returns false,
 * overriding the Module default. release cancels the task and releases the helper manager. It
 * clears the DAO cache even if that release fails.
 */
package com.cyvotia.app433929.system;

import android.content.Context;

import com.cyvotia.app433929.SystemManager;
import com.cyvotia.app433929.error.ErrorReporter;
import com.cyvotia.app433929.feed.EntryPurgeTask;
import com.cyvotia.app433929.feedcache.DatabaseHelperManager;
import com.cyvotia.app433929.util.HexUtils;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.DaoManager;

import java.io.IOException;

public final class DatabaseModule extends Module
{
    /**
     * Package-private so that DbHelperFactory can read it. init sets dbName and dbVersion before
     * the factory is installed.
     */
    String dbName;
    int dbVersion;
    private OrmLiteSqliteOpenHelper helper;
	private EntryPurgeTask purgeTask = null;
	private boolean randomDbName = false;

	@Override
	public final boolean isManaged() {
		return false;
	}
	
    @Override
    protected final boolean init(Context context)
    {
        dbVersion = SystemManager.getInstance().getConfigModule().getConfigManager().getInt("db.version", 1);
        if (randomDbName) {
        	dbName = HexUtils.toHex(String.valueOf(Math.random()).getBytes());
        } else {
	        dbName = SystemManager.getInstance().getConfigModule().getConfigManager()
	                                 .getPropertyOrDefault("db.name", "cyvotia.db");
        }
        DbHelperFactory factory = new DbHelperFactory(this);

        DatabaseHelperManager.getInstance().setFactory(factory);
        helper = DatabaseHelperManager.getInstance().getHelper(context);

		// The purge runs only when a helper exists and the name is not random. Any earlier task
		// still held in the field is cancelled first.
		if (helper != null && !this.randomDbName) {
        	if (this.purgeTask != null) {
        		purgeTask.cancel(true);
        	}
        	this.purgeTask = new EntryPurgeTask();
        	this.purgeTask.execute(context);
        }
        
        return helper != null;
    }
    
    @Override
    protected final void release(Context context) throws IOException {
    	try {
    		if (this.purgeTask != null) {
    			this.purgeTask.cancel(true);
    			this.purgeTask = null;
    		}
    		DatabaseHelperManager.getInstance().release();
    	} catch (Exception e) {
    		// Exceptions from the cancel or the release are reported rather than thrown.
    		ErrorReporter.report(e);
    	} finally {
    		// Cleared in finally, so the DAO cache is emptied whether or not the release above
    		// succeeded.
    		DaoManager.clearCache();
    	}
    	super.release(context);
    }
    
    public final OrmLiteSqliteOpenHelper getHelper() {
    	return this.helper;
    }
}
