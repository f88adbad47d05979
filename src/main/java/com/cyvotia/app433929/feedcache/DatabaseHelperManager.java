/*
 * Holds one process-wide OrmLite open helper behind a singleton. getHelper builds it on first use
 * from the factory given to setFactory, or from a class-name factory when none was set. release
 * closes the helper and clears it, so the next getHelper builds a new one. A factory set after the
 * first getHelper takes effect only after release.
 */
package com.cyvotia.app433929.feedcache;

import android.content.Context;

import com.j256.ormlite.android.apptools.ClassNameProvidedOpenHelperFactory;
import com.j256.ormlite.android.apptools.OpenHelperManager.SqliteOpenHelperFactory;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;

/** Provides access to a shared {@link OrmLiteSqliteOpenHelper},
 * created lazily from the configured factory.
 * 
 */
public final class DatabaseHelperManager {

    private static final DatabaseHelperManager INSTANCE = new DatabaseHelperManager();
    
    private volatile OrmLiteSqliteOpenHelper helper = null;
    private SqliteOpenHelperFactory factory;
    
    private DatabaseHelperManager() {}
    
    public static final DatabaseHelperManager getInstance() {
        return INSTANCE;
    }
    
    public final void setFactory(SqliteOpenHelperFactory factory) {
        this.factory = factory;
    }
    
    public final OrmLiteSqliteOpenHelper getHelper(Context context) {
        // Double-checked locking: the volatile field lets the unlocked read see a fully assigned
        // helper, and the second check inside the lock stops two threads from both creating one.
        if(helper == null) {
            synchronized (this) {
                if(helper == null) {
                    if(factory == null)
                        factory = new ClassNameProvidedOpenHelperFactory();
                    helper = factory.getHelper(context);
                }
            }
        }
        
        return helper;
    }
    
    public final void release() {
        synchronized (this) {
            if(helper != null) {
                try {
                    helper.close();
                } catch (NullPointerException e) {
                    // don't report these
                }
                helper = null;
            }
        }
    }
}
