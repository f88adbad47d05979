package com.cyvotia.app433929.system;

import android.content.Context;

import com.cyvotia.app433929.a.ConnectivityUtils;

/**
 * Holds the network state. It is set at start from whether airplane mode is on, and afterwards
 * changes only through setState. It reads CONNECTED before start.
 */
public final class NetworkModule extends Module
{
	private NetworkState state = NetworkState.CONNECTED;
	
	@Override
	protected final boolean init(final Context context)
	{
		if (ConnectivityUtils.isAirplaneModeEnabled(context)) {
			state = NetworkState.AIRPLANE_MODE;
		} else {
			state = NetworkState.CONNECTED;
		}
		return true;
	}
	
	public final NetworkState getState()
	{
		return state;
	}
	
	public final void setState(final NetworkState state)
	{
		this.state = state;
	}
}
