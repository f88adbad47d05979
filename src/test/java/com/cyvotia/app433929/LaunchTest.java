/*
 * Launches the main screen and checks the header title, the four rows of the drawer's section
 * list, and that the default section's feed fills and is visible.
 */
package com.cyvotia.app433929;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import com.cyvotia.app433929.activity.MainActivity;

import java.util.concurrent.Callable;

import org.junit.Test;

public class LaunchTest extends AppTestBase {
	@Test
	public void launcherReachesMainScreenWithHeaderDrawerAndDefaultSection() throws Exception {
		final MainActivity main = launch(MainActivity.class);
		assertEquals("CyvotiaLive", ((TextView) main.findViewById(R.id.titletext)).getText().toString());
		assertEquals(4, ((ListView) main.findViewById(R.id.section_list)).getAdapter().getCount());
		final ListView feed = (ListView) main.findViewById(R.id.feedview);
		// The feed adapter may not be set or full right after launch, so the test polls until it
		// exists and holds four rows.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return feed.getAdapter() != null && feed.getAdapter().getCount() == 4;
			}
		});
		assertTrue(feed.isShown());
	}
}
