package com.cyvotia.app433929.session;

/**
 * Reports whether something is currently active.
 */
public interface ActiveCheck {
	boolean isActive();
}
