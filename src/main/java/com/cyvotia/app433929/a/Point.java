package com.cyvotia.app433929.a;

/**
 * A pair of X, Y position values.
 *
 */
public final class Point {

	/**
	 * The x coordinate.
	 */
	public int x;
	
	/**
	 * The y coordinate.
	 */
	public int y;
}
