/*
 * Base checked exception whose two constructors take no cause or wrap one.
 */
package com.cyvotia.app433929.error;

public class BaseException extends Exception {

	public BaseException () {
		super();
	}
	
	public BaseException (Throwable cause) {
		super(cause);
	}
}
