/*
 * Walks the config module through its three sources: a fetch from the host the bundled config
 * names when no copy exists, the copy alone while younger than the max life, and the bundled
 * config when an expired copy cannot be fetched again.
 */
package com.cyvotia.app433929;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.TextView;

import com.cyvotia.app433929.activity.MainActivity;
import com.cyvotia.app433929.system.ConfigModule;
import com.cyvotia.backend.Backend;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ConfigTest extends AppTestBase {
	@Test
	public void withoutFreshCopyTheConfigIsFetchedWrittenAndUsedWhileYoungerThanMaxLife() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		File copy = new File(app.getFilesDir(), "config.json");
		// Deleting the copy that setup wrote forces a fetch on launch.
		copy.delete();
		// the host the bundled config.json names
		Backend host = Backend.start(8765, new File("stubs/backend/data"));
		try {
			// Launching while that host answers writes its CyvotiaLive config into the copy.
			MainActivity main = launch(MainActivity.class);
			assertEquals("CyvotiaLive", ((TextView) main.findViewById(R.id.titletext)).getText().toString());
			assertTrue(new String(Files.readAllBytes(copy.toPath()), "UTF-8").contains("CyvotiaLive"));
		} finally {
			host.stop();
		}
		// nothing answers on 8765 now: a copy younger than config.max.life (60 minutes) is used as it is,
		ConfigModule config = SystemManager.getInstance().getConfigModule();
		// 59 minutes is inside the 60-minute life and 61 below is past it; stopping and starting
		// the module makes it read the file again.
		copy.setLastModified(System.currentTimeMillis() - 59 * 60000);
		config.stop(app);
		config.start(app);
		assertEquals("CyvotiaLive", config.getConfig().getDisplayName());
		// and not written again, so it keeps its age
		assertTrue(copy.lastModified() < System.currentTimeMillis() - 58 * 60000);
		// an older one is fetched again, and as that fails the bundled config is used
		copy.setLastModified(System.currentTimeMillis() - 61 * 60000);
		config.stop(app);
		config.start(app);
		assertEquals("Cyvotia", config.getConfig().getDisplayName());
		// which does not replace the copy
		assertTrue(new String(Files.readAllBytes(copy.toPath()), "UTF-8").contains("CyvotiaLive"));
	}
}
