/*
 * Checks that NetworkModule follows airplane mode: the broadcast switches its state while it runs,
 * and a fresh start reads the setting. switchAirplaneMode changes the setting before broadcasting,
 * so either source gives the new value.
 */
package com.cyvotia.app433929;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.cyvotia.app433929.activity.MainActivity;
import com.cyvotia.app433929.system.NetworkModule;
import com.cyvotia.app433929.system.NetworkState;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ConnectivityTest extends AppTestBase {
	private final Context app = RuntimeEnvironment.getApplication();

	@Test
	public void airplaneModeBroadcastSwitchesTheNetworkState() throws Exception {
		launch(MainActivity.class);
		NetworkModule network = SystemManager.getInstance().getNetworkModule();
		assertEquals(NetworkState.CONNECTED, network.getState());
		switchAirplaneMode(true);
		assertEquals(NetworkState.AIRPLANE_MODE, network.getState());
		switchAirplaneMode(false);
		assertEquals(NetworkState.CONNECTED, network.getState());

		// a start in airplane mode begins in that state
		setAirplaneMode(true);
		// Restarting without a broadcast shows the starting state comes from the setting alone.
		network.stop(app);
		network.start(app);
		assertEquals(NetworkState.AIRPLANE_MODE, network.getState());
	}

	private void switchAirplaneMode(boolean on) {
		setAirplaneMode(on);
		app.sendBroadcast(new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED).putExtra("state", on));
		// Idling the main looper delivers the broadcast before the test reads the state.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The setting the app reads; a device answers it from Settings.Global since API 17, Robolectric keeps the tables apart. */
	private void setAirplaneMode(boolean on) {
		Settings.System.putInt(app.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, on ? 1 : 0);
	}
}
