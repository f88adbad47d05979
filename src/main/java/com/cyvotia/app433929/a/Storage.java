package com.cyvotia.app433929.a;

import android.os.Environment;

/**
 * Storage utilities.
 * 
 */
public final class Storage {

	/**
	 * Determines if external storage is mounted and ready.
	 * 
	 * @return true if storage is mounted, false otherwise.
	 */
	public static final boolean isExternalStorageMounted() {
		String state = Environment.getExternalStorageState();
		// The constant comes first, so a null state gives false instead of throwing.
		return Environment.MEDIA_MOUNTED.equals(state);
	}
}
