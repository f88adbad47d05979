/*
 * On each received broadcast, records in the shared NetworkModule whether airplane mode is on.
 * Only the airplane-mode check is made, and every other case is stored as NetworkState.CONNECTED.
 */
package com.cyvotia.app433929.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cyvotia.app433929.SystemManager;
import com.cyvotia.app433929.a.ConnectivityUtils;
import com.cyvotia.app433929.system.NetworkModule;
import com.cyvotia.app433929.system.NetworkState;
import com.cyvotia.app433929.system.StatsModule;

public class ConnectivityReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		
		NetworkModule networkModule = SystemManager.getInstance().getNetworkModule();
		// Airplane mode takes precedence and is also logged at info level.
		if (ConnectivityUtils.isAirplaneModeEnabled(context)) {
			StatsModule.getLogger().info("Airplane mode on");
			networkModule.setState(NetworkState.AIRPLANE_MODE);
		} else {
			networkModule.setState(NetworkState.CONNECTED);
		}
	}
}
