/*
 * Final checked exception extending BaseException, optionally wrapping a throwable as cause.
 */
package com.cyvotia.app433929.error;

public final class WrappedException extends BaseException {

	public WrappedException() {
		super();
	}
	
	public WrappedException(Throwable e) {
		super(e);
	}
}
