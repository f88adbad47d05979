/*
 * Accepts only regular files whose names begin with session_, the prefix that Session gives its
 * files.
 */
package com.cyvotia.app433929.session;

import java.io.File;
import java.io.FileFilter;

public final class SessionFileFilter implements FileFilter {

	@Override
	public final boolean accept(File pathname) {
		return pathname.isFile() && pathname.getName().startsWith("session_");
	}
}
