/*
 * Checks the session pings sent when the app starts, against the in-process backend from
 * AppTestBase. Each test edits the config with writeEditedConfig, starts the app, then polls with
 * waitFor until the backend's accepted pings and the session_ files in the files directory reach
 * the expected counts.
 */
package com.cyvotia.app433929;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.cyvotia.app433929.activity.MainActivity;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class SessionTest extends AppTestBase {
	private final Context app = RuntimeEnvironment.getApplication();

	@Test
	public void startWritesASessionAndPingsTheBackendWithDeviceAppAndBuild() throws Exception {
		// Fixes the device id that Robolectric's telephony shadow reports, so the ping's udid can
		// be checked exactly.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("356938035643809");
		// a build id with a space and a reserved character
		writeEditedConfig("\"build\": {\"pk\": \"433929\"}", "\"build\": {\"pk\": \"7001 b&c\"}");
		launch(MainActivity.class);
		waitForPingsAndNoSessionFiles(1);
		Map<String, String> ping = backend.getPings().get(0);
		assertEquals("356938035643809", ping.get("udid"));
		assertEquals("433929", ping.get("app"));
		// The backend decodes the query, so this matches only if the app URL-encoded the value;
		// sent raw, the ampersand would cut build to 7001 b.
		assertEquals("7001 b&c", ping.get("build"));
	}

	@Test
	public void aFailedPingKeepsItsSessionFileAndIsSentAgainAtTheNextStart() throws Exception {
		// Appending /gone to the host moves the ping to /gone/analytics/..., which reaches the
		// backend's file handler and gets a 404.
		writeEditedConfig("\"cyvotia_host\": \"" + backend.getBaseUrl(), "\"cyvotia_host\": \"" + backend.getBaseUrl() + "/gone");
		SystemManager.getInstance().start(app);
		// Passes once every Session Sender thread is parked in WAITING, which is taken to mean the
		// failed send is over.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				for (Thread t : Thread.getAllStackTraces().keySet())
					if (t.getName().equals("Session Sender") && t.getState() != Thread.State.WAITING) return false;
				return true;
			}
		});
		assertEquals(1, sessionFiles().length);
		assertEquals(0, backend.getPings().size());

		SystemManager.getInstance().stop(app);
		writeEditedConfig();
		SystemManager.getInstance().start(app);
		// Two pings are expected: the session kept from the failed start, plus the new one.
		waitForPingsAndNoSessionFiles(2);
	}

	private File[] sessionFiles() {
		return app.getFilesDir().listFiles(new FilenameFilter() {
			public boolean accept(File dir, String name) {
				return name.startsWith("session_");
			}
		});
	}

	private void waitForPingsAndNoSessionFiles(final int pings) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return backend.getPings().size() == pings && sessionFiles().length == 0;
			}
		});
	}
}
