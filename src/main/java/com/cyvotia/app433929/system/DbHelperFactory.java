/*
 * Lets DatabaseHelperManager build a DatabaseHelper from the owning DatabaseModule's dbName and
 * dbVersion. The fields are read on each getHelper call, not when the factory is constructed.
 */
package com.cyvotia.app433929.system;

import android.content.Context;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;

final class DbHelperFactory implements OpenHelperManager.SqliteOpenHelperFactory {

	private DatabaseModule module;

	DbHelperFactory(final DatabaseModule module) {
		this.module = module;
	}
	
	@Override
	public final OrmLiteSqliteOpenHelper getHelper(final Context context) {
		return new com.cyvotia.app433929.feedcache.DatabaseHelper(context, module.dbName, module.dbVersion);
	}

}
