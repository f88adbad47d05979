/*
 * Drives SplashActivity through its lifecycle with Robolectric and measures how long it stays
 * before it starts the next activity. leaveSplash fills shownMs and splashScreen, which each test
 * then checks along with the intent that leaveSplash returns. With the default config the splash
 * stays about three seconds at least and opens MainActivity with the default feed preloaded. A
 * section that cannot load holds it about five seconds before it opens LoginActivity. With no
 * splash_url it leaves at once.
 */
package com.cyvotia.app433929;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;

import com.cyvotia.app433929.activity.MainActivity;
import com.cyvotia.app433929.activity.SplashActivity;
import com.cyvotia.app433929.login.LoginActivity;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class SplashTest extends AppTestBase {
	private long shownMs;
	private boolean splashScreen;

	/** Starts the launcher, notes whether it shows the splash screen and waits for the screen it opens next. */
	private Intent leaveSplash() throws Exception {
		ActivityController controller = Robolectric.buildActivity(SplashActivity.class).create();
		// onCreate, which starts the splash clock, has just run
		long start = System.currentTimeMillis();
		final Activity splash = (Activity) controller.start().postCreate(null).resume().visible().get();
		// One child in the content frame means the splash set a layout; the skipped case is
		// expected to set none.
		splashScreen = ((ViewGroup) splash.findViewById(android.R.id.content)).getChildCount() == 1;
		Intent next = started(splash);
		// This is read after started returns, so the span includes the wait for the next intent.
		shownMs = System.currentTimeMillis() - start;
		assertTrue(splash.isFinishing());
		return next;
	}

	@Test
	public void splashStaysAtLeastMinWhilePreloadingTheDefaultSectionThenOpensMain() throws Exception {
		Intent next = leaveSplash();
		assertTrue(splashScreen);
		// The bound is 100 ms under three seconds because start is read after onCreate, so the
		// measured span runs a little short.
		assertTrue("shown " + shownMs, shownMs >= 2900);
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return SystemManager.getInstance().getFeedModule2().getFeedRepository().findFeedByUrl(backend.getBaseUrl() + "/feeds/news.xml") != null;
			}
		});
		// with the backend gone, the main screen can only show what the splash preloaded
		backend.stop();
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		final ListView feed = (ListView) main.findViewById(R.id.feedview);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return feed.getAdapter() != null && feed.getAdapter().getCount() == 4;
			}
		});
	}

	@Test
	public void unloadableSectionLeavesSplashAtMaxAndLoginConfigOpensLogin() throws Exception {
		// Pointing the feed at missing.xml makes the backend answer 404, so the default section
		// never loads.
		writeEditedConfig("\"login\": false", "\"login\": true", "/feeds/news.xml", "/feeds/missing.xml");
		Intent next = leaveSplash();
		assertTrue(splashScreen);
		assertTrue("shown " + shownMs, shownMs >= 4900);
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(backend.getBaseUrl() + "/login", next.getStringExtra("com.cyvotia.app433929.UiExtra.URL"));
		// leaving at max starts the session itself
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return backend.getPings().size() == 1;
			}
		});
	}

	@Test
	public void withoutSplashUrlTheSplashIsSkipped() throws Exception {
		// Removing the line together with its trailing comma keeps the JSON valid.
		writeEditedConfig("\"splash_url\": \"" + backend.getBaseUrl() + "/images/splash.png\",", "");
		Intent next = leaveSplash();
		assertFalse(splashScreen);
		assertTrue("shown " + shownMs, shownMs < 1000);
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
	}
}
