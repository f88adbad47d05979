/*
 * Sends log messages to Android's Log under one tag and filters each call by a numeric level. Each
 * method has its own threshold: debug passes at level 1, info up to 2, warnings up to 3 and errors
 * up to 4.
 */
package com.cyvotia.app433929.log;

import android.util.Log;

public final class AndroidLogger extends AbstractLogger {
	
	private final static String MESSAGE_TAG = "Tessera";
	
	/**
	 * Starts at 1, and resetLevel restores 1, so at that level every method below logs.
	 */
	private int level = 1;

	public AndroidLogger() {
	}
	
	@Override
	public final boolean isDebugEnabled() {
		return level <= 1;
	}

	@Override
	public final void debug(String message) {
		if (isDebugEnabled()) {
			Log.d(MESSAGE_TAG, message);
		}
	}

	@Override
	public final void severe(String message) {
		if (level <= 4) {
			Log.e(MESSAGE_TAG, message);
		}
	}
	
	@Override
	public final void error(String message, Throwable t) {
		if (level <= 4) {
			Log.e(MESSAGE_TAG, message, t);
		}
	}
	
	@Override
	public final void info(String message) {
		if (level <= 2) {
			Log.i(MESSAGE_TAG, message);
		}
	}

	@Override
	public final void warning(String message) {
		if (level <= 3) {
			Log.w(MESSAGE_TAG, message);
		}
	}
	
	@Override
	public final void warn(String message, Throwable t) {
		if (level <= 3) {
			Log.w(MESSAGE_TAG, message, t);
		}
	}

	public final void resetLevel() {
		this.level = 1;
	}
}
