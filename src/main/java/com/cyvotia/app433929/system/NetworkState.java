package com.cyvotia.app433929.system;

/**
 * The possible states of the network
 */
public enum NetworkState
{
	CONNECTED,
	/**
	 * Set by NetworkModule.init when airplane mode is on.
	 */
	AIRPLANE_MODE,
}
