/*
 * Robolectric tests that follow the app from launch through AppTestBase to check the ad area
 * picked by the config's ad_tag, the Socialize bar around entry and album-image pages, and HTML
 * sections opened in a tab screen. Tests that change the config stop SystemManager first, so the
 * next module start rereads the rewritten file.
 */
package com.cyvotia.app433929;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvotia.app433929.activity.AlbumImageActivity;
import com.cyvotia.app433929.activity.MainActivity;
import com.cyvotia.app433929.activity.WebViewActivity;
import com.cyvotia.app433929.phonegap.PhoneGapActivity;
import com.cyvotia.app433929.phonegap.PhoneGapActivityGroup;
import com.cyvotia.app433929.phonegap.PhoneGapTabActivity;
import com.cyvotia.app433929.social.ActionBarLoader;
import com.millennialmedia.android.MMAdView;
import com.socialize.ui.SocializeUI;

import java.lang.reflect.Field;
import java.util.Hashtable;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.util.ReflectionHelpers;

public class AdsSocialHtmlTest extends AppTestBase {

	/** Waits for the list or grid to show the section's entries, then taps the first as a user would. */
	private static void tapFirst(final AbsListView list) throws Exception {
		// Polls until the adapter exists, holds at least one entry and the list is on screen;
		// clicking earlier would find no row 0 to open.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null && list.getAdapter().getCount() > 0 && list.isShown();
			}
		});
		list.performItemClick(null, 0, 0);
	}

	/** The main screen as Android brings it back after the process was gone, the live config carrying the given ad tag. */
	private MainActivity mainWithAdTag(String adTag) throws Exception {
		// Stopping the modules drops the loaded config, so the activity built below starts them
		// again from the file written here, as after a process restart.
		SystemManager.getInstance().stop(RuntimeEnvironment.getApplication());
		JSONObject config = new JSONObject(liveConfig());
		config.getJSONObject("configuration").put("ad_tag", adTag).put("ad_type", "apid-4242");
		writeConfig(config.toString());
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** The page's view sits in the layout the Socialize bar wraps: the bar first, then the page. */
	private static void assertInsideBar(Activity activity, int pageViewId) {
		// The content frame's first child is the wrapper the bar layout adds, and the wrapper's
		// first child must be the bar labelled Socialize.
		ViewGroup bar = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("Socialize", ((TextView) bar.getChildAt(0)).getText().toString());
		View page = activity.findViewById(pageViewId);
		while (page.getParent() != bar) page = (View) page.getParent();
		assertTrue(page.isShown());
	}

	@Test
	public void debugBannerShowsOnMainScreenAndEntryPage() throws Exception {
		MainActivity main = launch(MainActivity.class);
		ViewGroup ad = (ViewGroup) main.findViewById(R.id.ad_marker);
		assertTrue(ad.isShown());
		ImageView banner = (ImageView) ad.getChildAt(0);
		assertEquals(R.drawable.banner, shadowOf(banner.getDrawable()).getCreatedFromResId());
		float density = main.getResources().getDisplayMetrics().density;
		// The expected bottom margin is 40dp plus 50dp, each truncated to pixels on its own: at
		// density 1.5 that is 60 + 75 = 135.
		assertEquals((int) (40 * density) + (int) (50 * density),
				((ViewGroup.MarginLayoutParams) main.findViewById(R.id.main_content_flipper).getLayoutParams()).bottomMargin);

		tapFirst((AbsListView) main.findViewById(R.id.feedview));
		WebViewActivity entry = next(main, WebViewActivity.class);
		ViewGroup webAd = (ViewGroup) entry.findViewById(R.id.web_ad_marker);
		assertTrue(webAd.isShown());
		assertEquals(R.drawable.banner, shadowOf(((ImageView) webAd.getChildAt(0)).getDrawable()).getCreatedFromResId());
	}

	@Test
	@Config(qualifiers = "xhdpi")
	public void adTagPicksTheAdAndNoTagOrNoConnectionShowsNone() throws Exception {
		MainActivity main = mainWithAdTag("millennial");
		ViewGroup ad = (ViewGroup) main.findViewById(R.id.ad_marker);
		assertTrue(ad.isShown());
		// The millennial tag puts the library's MMAdView first in the ad area, built with the
		// ad_type value set above.
		MMAdView mm = (MMAdView) ad.getChildAt(0);
		assertTrue(mm.getText().toString().contains("apid-4242"));
		// the ad is asked for the screen's width in pixels
		Hashtable params = ReflectionHelpers.getField(mm, "params");
		assertEquals(String.valueOf(main.getResources().getDisplayMetrics().widthPixels), params.get("width"));

		// The custom tag loads a bundled HTML ad into a WebView and keeps the ad area hidden until
		// that page finishes loading.
		main = mainWithAdTag("custom");
		ad = (ViewGroup) main.findViewById(R.id.ad_marker);
		assertFalse(ad.isShown());
		// the WebView engine's part, which Robolectric leaves out: the ad page finishes loading
		Field adView = MainActivity.class.getDeclaredField("adView");
		adView.setAccessible(true);
		WebView web = (WebView) adView.get(main);
		assertEquals("file:///android_asset/custom_ad_tag.html", shadowOf(web).getLastLoadedUrl());
		shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
		assertTrue(ad.isShown());
		assertEquals(web, ad.getChildAt(0));
		// The ad's WebView client claims the link by returning true and hands it to an outside
		// ACTION_VIEW activity instead of loading it in the ad.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://127.0.0.1/page.html"));
		Intent outside = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, outside.getAction());
		assertEquals("http://127.0.0.1/page.html", outside.getDataString());
		// Refresh and choosing a section load the ad again
		web.loadUrl("about:blank");
		main.onOptionsItemSelected(new RoboMenuItem(R.id.mnu_refresh));
		assertEquals("file:///android_asset/custom_ad_tag.html", shadowOf(web).getLastLoadedUrl());
		web.loadUrl("about:blank");
		((ListView) main.findViewById(R.id.section_list)).performItemClick(null, 0, 0);
		assertEquals("file:///android_asset/custom_ad_tag.html", shadowOf(web).getLastLoadedUrl());

		// A null tag leaves the ad area without children; so does the debug tag once no network is
		// active.
		main = mainWithAdTag(null);
		assertEquals(0, ((ViewGroup) main.findViewById(R.id.ad_marker)).getChildCount());

		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		main = mainWithAdTag("debug");
		assertEquals(0, ((ViewGroup) main.findViewById(R.id.ad_marker)).getChildCount());
	}

	@Test
	public void screensLeftBeforeTheirWebAdLoadedClose() throws Exception {
		MainActivity main = mainWithAdTag("custom");
		((ListView) main.findViewById(R.id.section_list)).performItemClick(null, 3, 3);
		// Section 3 opens the HTML tab screen; it and a second main screen are destroyed while
		// their custom ad pages have not finished, and the test passes when neither destroy
		// throws.
		Robolectric.buildActivity(PhoneGapTabActivity.class, started(main)).setup().destroy();
		Robolectric.buildActivity(MainActivity.class).setup().destroy();
	}

	@Test
	public void entryAndAlbumImagePagesShowInsideTheSocialBar() throws Exception {
		MainActivity main = launch(MainActivity.class);
		tapFirst((AbsListView) main.findViewById(R.id.feedview));
		WebViewActivity entry = next(main, WebViewActivity.class);
		// Opening a feed entry makes its page URL on the backend the Socialize entity key.
		assertEquals(backend.getBaseUrl() + "/page.html?item=1", SocializeUI.getInstance().getEntityKey());
		assertEquals("100000000000001", SocializeUI.getInstance().getFacebookAppId());
		assertInsideBar(entry, R.id.feed_entry_webview);

		((ListView) main.findViewById(R.id.section_list)).performItemClick(null, 1, 1);
		// Row 1 is the Photos album; for an album image the entity key is the image's URL.
		tapFirst((AbsListView) main.findViewById(R.id.albumview));
		AlbumImageActivity image = next(main, AlbumImageActivity.class);
		assertEquals(backend.getBaseUrl() + "/images/photo1.jpg", SocializeUI.getInstance().getEntityKey());
		assertInsideBar(image, R.id.album_image);
	}

	@Test
	public void socialBarNeedsTheSettingAndBothCredentials() throws Exception {
		// A bare activity suffices: showActionBar inflates the layout into it and returns either
		// the layout's root or the bar wrapper around it.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Each row holds socialize_enabled, consumer key, consumer secret, the URL passed in and
		// the expected entity key; a null expectation means the plain layout comes back.
		Object[][] cases = {
				{false, "key", "secret", "example.com/a", null},
				{true, "key", null, "example.com/b", null},
				{true, "key", "secret", "example.com/c", "http://example.com/c"}};
		for (Object[] c : cases) {
			// Stopping SystemManager and then starting only the config module makes each row's
			// settings take effect.
			SystemManager.getInstance().stop(activity);
			JSONObject config = new JSONObject(liveConfig());
			config.getJSONObject("application").put("socialize_enabled", c[0]).put("socialize_consumer_key", c[1]).put("socialize_consumer_secret", c[2]);
			writeConfig(config.toString());
			SystemManager.getInstance().getConfigModule().start(activity);
			View view = ActionBarLoader.showActionBar(activity, R.layout.album_image_view, (String) c[3]);
			if (c[4] == null) {
				// Without the bar the returned view is album_image_view's own root, the album
				// content flipper.
				assertEquals(R.id.album_content_flipper, view.getId());
			} else {
				assertEquals("Socialize", ((TextView) ((ViewGroup) view).getChildAt(0)).getText().toString());
				assertEquals(c[4], SocializeUI.getInstance().getEntityKey());
			}
		}
	}

	@Test
	public void htmlSectionShowsItsPageInsideTheTabScreen() throws Exception {
		MainActivity main = launch(MainActivity.class);
		((ListView) main.findViewById(R.id.section_list)).performItemClick(null, 3, 3);
		// Drawer row 3 is the About section, which starts PhoneGapTabActivity rather than changing
		// main's content.
		PhoneGapTabActivity html = next(main, PhoneGapTabActivity.class);
		assertEquals("About", ((TextView) html.findViewById(R.id.slider_text)).getText().toString());
		ViewGroup ad = (ViewGroup) html.findViewById(R.id.ad_marker);
		assertTrue(ad.isShown());
		assertTrue(ad.getChildAt(0) instanceof ImageView);
		// The current tab's content is an intent for PhoneGapActivityGroup; its extras are reused
		// below.
		Intent tab = shadowOf(shadowOf(html.getTabHost()).getCurrentTabSpec()).getContentAsIntent();
		assertEquals(PhoneGapActivityGroup.class.getName(), tab.getComponent().getClassName());
		// the host's part: Robolectric cannot run the group's LocalActivityManager, so start what the group starts
		Intent content = new Intent(html, PhoneGapActivity.class).putExtras(tab.getExtras());
		Activity hosted = Robolectric.buildActivity(PhoneGapActivity.class, content).setup().get();
		WebView page = (WebView) ((ViewGroup) hosted.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("file:///android_asset/www/index.html", shadowOf(page).getLastLoadedUrl());
		assertTrue(page.isShown());

		// Back leaves the main screen as it was; a section picked in the drawer opens there.
		shadowOf(main).receiveResult(html.getIntent(), Activity.RESULT_CANCELED, null);
		waitForSection(main, R.id.feedview, "Live News");
		((ListView) html.findViewById(R.id.section_list)).performItemClick(null, 1, 1);
		// Picking a drawer row in the tab screen finishes it, and main receives its result with
		// null data, so the result code alone must tell main to show Photos.
		assertTrue(html.isFinishing());
		shadowOf(main).receiveResult(html.getIntent(), shadowOf(html).getResultCode(), null);
		waitForSection(main, R.id.albumview, "Photos");
	}
}
