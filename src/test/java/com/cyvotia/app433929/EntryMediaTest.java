/*
 * Drives the entry screen and its media players through Robolectric, starting from the news list.
 * Each test opens a row with openEntry and then follows the Intents that activities start,
 * building each next activity through startNext as the host would. Links in the entry page are
 * handed straight to the web view's client by tap. One AudioService is built per test and bound
 * through the shadow application, and every MediaPlayer the app creates is collected in players so
 * playback can be inspected. Time moves only through idle on the main looper, and waitFor covers
 * work done on other threads.
 */
package com.cyvotia.app433929;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Address;
import android.location.Geocoder;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.VideoView;

import com.cyvotia.app433929.activity.FeedLaunchActivity;
import com.cyvotia.app433929.activity.MainActivity;
import com.cyvotia.app433929.activity.MapViewActivity;
import com.cyvotia.app433929.activity.VideoViewActivity;
import com.cyvotia.app433929.activity.WebViewActivity;
import com.cyvotia.app433929.media.audio.AudioService;
import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapView;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/** Entry page, audio bar and service, video player and map, opened from the news list. */
@Config(shadows = EntryMediaTest.HarbourGeocoder.class)
public class EntryMediaTest extends AppTestBase {
	/**
	 * Built in hostAudioService and destroyed in destroyAudioService, so each test gets a fresh
	 * service whose binder is the one the app receives.
	 */
	private ServiceController<AudioService> audioService;
	/**
	 * Every MediaPlayer created during a test, in creation order. Index 0 is the first audio
	 * played, and index 1 is the player that takes over from it.
	 */
	private final List<MediaPlayer> players = new ArrayList<MediaPlayer>();

	/** The host's part: binding to the app's AudioService reaches its own binder. */
	@Before
	public void hostAudioService() {
		Context app = RuntimeEnvironment.getApplication();
		audioService = Robolectric.buildService(AudioService.class).create();
		// Registering the component with this binder makes the app's bindService reach this very
		// service instance, so the test and the activities observe the same service.
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName(app, AudioService.class), audioService.get().onBind(null));
		// The create listener is the only way the test reaches players that the service makes
		// internally, so it must be set before any audio link is tapped.
		ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
			public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
				players.add(player);
			}
		});
	}

	@After
	public void destroyAudioService() {
		audioService.destroy();
	}

	@Test
	public void entryPageShowsEntryRoutesLinksSharesAndBackReturnsToMain() throws Exception {
		String base = backend.getBaseUrl();
		// Row 0 is the plain text entry. Its page has no playaudio link, which the last check here
		// confirms.
		WebViewActivity web = openEntry(0).get();
		String page = page(web);
		assertTrue(page.contains("#cyvotia-header-title {font-size:16pt;color:rgb(16,42,82)}"));
		assertTrue(page.contains("a.UIButton-audio")); // main.css
		assertTrue(page.contains("<p id='cyvotia-header-title'>Welcome to the demo app</p><p id='cyvotia-header-author'>Ann Editor</p><p id='cyvotia-header-date'>"));
		assertTrue(page.contains("This entry has"));
		assertFalse(page.contains("playaudio://"));

		// Links: one a browser takes opens there, one nothing takes shows the error.
		registerBrowser();
		// Only http is registered with the fake browser. The http link therefore resolves to an
		// ACTION_VIEW intent, while the mailto link finds no activity and the app shows its link
		// error dialog.
		tap(web, base + "/page.html");
		Intent view = shadowOf(web).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(base + "/page.html", view.getDataString());
		tap(web, "mailto:nobody@example.com");
		assertEquals(web.getString(R.string.url_link_error_message), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

		// Menu: Share and Open link.
		web.onOptionsItemSelected(new RoboMenuItem(R.id.mnu_share));
		// The share action starts a chooser, and the actual share intent is wrapped in its
		// EXTRA_INTENT.
		Intent share = shadowOf(web).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(web.getString(R.string.share_title), share.getStringExtra(Intent.EXTRA_TITLE));
		// The shared text is the title, then the entry link, then a blank line and the "Shared
		// from" line with the backend base.
		assertEquals("Welcome to the demo app\n" + base + "/page.html?item=1\n\nShared from " + base, share.getStringExtra(Intent.EXTRA_TEXT));
		web.onOptionsItemSelected(new RoboMenuItem(R.id.mnu_link));
		assertEquals(base + "/page.html?item=1", shadowOf(web).getNextStartedActivity().getDataString());

		// Back returns to the main screen below, without starting another one.
		shadowOf(web).clearNextStartedActivities();
		// Intents started earlier were cleared just before this line, so the null check below sees
		// only what Back starts.
		web.onBackPressed();
		assertTrue(web.isFinishing());
		assertNull(shadowOf(web).getNextStartedActivity());
	}

	@Test
	public void audioBarPlaysPausesResumesSeeksClosesAndNotificationReopensEntry() throws Exception {
		// the first entry gets audio of its own
		Path news = serveCopy().resolve("files/feeds/news.xml");
		// The enclosure is added after the guid ending in item=1, the entry that openEntry(0)
		// opens. That entry then gets its own audio at a take=2 URL, distinct from the podcast's
		// URL.
		Files.write(news, new String(Files.readAllBytes(news), StandardCharsets.UTF_8).replace("<guid>http://127.0.0.1:8765/page.html?item=1</guid>",
				"<guid>http://127.0.0.1:8765/page.html?item=1</guid><enclosure url=\"http://127.0.0.1:8765/media/clip.mp3?take=2\" type=\"audio/mpeg\"/>").getBytes(StandardCharsets.UTF_8));
		final String audio = backend.getBaseUrl() + "/media/clip.mp3";
		// Both URLs are registered with a 10000 ms duration and a 100 ms preparation delay. The
		// shadow player looks up its data source in this table when the app sets it.
		for (String url : new String[] {audio, audio + "?take=2"})
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(url)),
					new ShadowMediaPlayer.MediaInfo(10000, 100));
		NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		// Row 1 is the podcast entry. Its guid ends in item=2, which is why the notification later
		// carries that entry_url.
		ActivityController<WebViewActivity> entry = openEntry(1);
		final WebViewActivity web = entry.get();
		View bar = web.findViewById(R.id.audio_player);
		assertEquals(View.GONE, bar.getVisibility());

		tap(web, link(page(web), "playaudio://"));
		assertEquals(View.VISIBLE, bar.getVisibility());
		// Preparation is delayed by 100 ms and runs through the service, so the test polls until
		// exactly one player exists and is playing.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return players.size() == 1 && players.get(0).isPlaying();
			}
		});
		final MediaPlayer player = players.get(0);
		assertTrue(shown(web, R.id.audiobar_pause) && !shown(web, R.id.audiobar_play) && !shown(web, R.id.audiobar_spinner));
		// While audio plays, the service shows a single notification. Its contentIntent is
		// replayed near the end of this test to reopen the entry.
		Notification notification = shadowOf(notifications).getAllNotifications().get(0);
		assertEquals(web.getString(R.string.audio_service_started), notification.tickerText.toString());
		assertEquals("Listen: the weekly podcast", shadowOf(notification).getContentTitle().toString());
		assertEquals(web.getString(R.string.audio_service_hint), shadowOf(notification).getContentText().toString());
		// The saved intent targets FeedLaunchActivity and carries the feed URL and the entry URL
		// as extras named "url" and "entry_url".
		Intent reopen = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(FeedLaunchActivity.class.getName(), reopen.getComponent().getClassName());
		assertEquals(backend.getBaseUrl() + "/feeds/news.xml", reopen.getStringExtra("url"));
		assertEquals(backend.getBaseUrl() + "/page.html?item=2", reopen.getStringExtra("entry_url"));

		// Pause, then Play again resumes where it was.
		bar.findViewById(R.id.audiobar_pause).performClick();
		idle(100);
		assertFalse(player.isPlaying());
		assertTrue(shown(web, R.id.audiobar_play) && !shown(web, R.id.audiobar_pause));
		// Pausing removes the notification, and resuming posts it again, as the size check below
		// shows.
		assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
		int pausedAt = player.getCurrentPosition();
		bar.findViewById(R.id.audiobar_play).performClick();
		idle(100);
		assertTrue(player.isPlaying());
		// After idle(100) the position may have moved a little past pausedAt. The 500 ms allowance
		// accepts that, but rejects a restart from zero or a jump forward.
		assertTrue(player.getCurrentPosition() >= pausedAt && player.getCurrentPosition() < pausedAt + 500);
		assertTrue(shown(web, R.id.audiobar_pause) && !shown(web, R.id.audiobar_play));
		assertEquals(1, shadowOf(notifications).getAllNotifications().size());

		// Seeking to 90% with half of the audio buffered goes to the buffered end.
		((MediaPlayer.OnBufferingUpdateListener) ReflectionHelpers.getField(player, "mOnBufferingUpdateListener")).onBufferingUpdate(player, 50);
		final SeekBar seekBar = (SeekBar) bar.findViewById(R.id.audiobar_progress);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return seekBar.getSecondaryProgress() == 50;
			}
		});
		// A tap at 0.9 aims at 9000 ms of the 10000 ms clip. Only 50 percent is buffered, so the
		// player must land at 5000 ms, plus at most 500 ms of playback.
		touch(seekBar, 0.9f);
		assertTrue(player.getCurrentPosition() >= 5000 && player.getCurrentPosition() < 5500);

		// Close while playing leaves the service playing.
		bar.findViewById(R.id.audiobar_close).performClick();
		idle(1000);
		assertEquals(View.GONE, bar.getVisibility());
		assertTrue(player.isPlaying());
		// Closing only hides the bar: no stop request reaches the service.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService());

		// Shown again, the bar follows the audio: the progress moves, Pause and Play work.
		tap(web, link(page(web), "playaudio://"));
		// Progress is sampled right after the bar reappears. The wait below then proves the bar is
		// receiving updates from the still-playing service again.
		final int closedAt = seekBar.getProgress();
		idle(1000);
		waitFor(() -> seekBar.getProgress() != closedAt);
		bar.findViewById(R.id.audiobar_pause).performClick();
		idle(100);
		assertTrue(shown(web, R.id.audiobar_play) && !player.isPlaying());
		bar.findViewById(R.id.audiobar_play).performClick();
		idle(100);
		assertTrue(shown(web, R.id.audiobar_pause) && player.isPlaying());

		// Another entry's audio, tapped while this one plays, takes over with its bar and notification.
		entry.pause().stop().destroy();
		WebViewActivity other = openEntry(0).get();
		tap(other, link(page(other), "playaudio://"));
		// Tapping row 0's audio creates a second player for its take=2 URL. The first player must
		// stop, as the next assertion checks.
		waitFor(() -> players.size() == 2 && players.get(1).isPlaying());
		assertFalse(player.isPlaying());
		assertTrue(shown(other, R.id.audiobar_pause) && !shown(other, R.id.audiobar_spinner));
		assertEquals("Welcome to the demo app", shadowOf(shadowOf(notifications).getAllNotifications().get(0)).getContentTitle().toString());

		// Played to the end; the notification opens the entry again, and leaving it plays nothing.
		idle(11000);
		assertFalse(players.get(1).isPlaying());
		shadowOf(web).clearNextStartedActivities();
		// Replaying the notification's saved intent through FeedLaunchActivity must start
		// WebViewActivity for the podcast entry.
		ActivityController<FeedLaunchActivity> launcher = Robolectric.buildActivity(FeedLaunchActivity.class, reopen).setup();
		ActivityController<WebViewActivity> again = startNext(launcher.get(), WebViewActivity.class);
		assertTrue(page(again.get()).contains("Listen: the weekly podcast"));
		again.get().onBackPressed();
		// Back from an entry reached this way starts MainActivity. Back from an entry opened from
		// the list only finishes the activity.
		assertEquals(MainActivity.class.getName(), shadowOf(again.get()).getNextStartedActivity().getComponent().getClassName());
		again.pause().stop().destroy();
		idle(500);
		assertFalse(players.get(1).isPlaying());
		// Leaving the reopened entry after playback ended stops the audio service.
		assertEquals(AudioService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());

		// Opened once more, the entry loads and plays no audio until its link is tapped (a released player throws when asked, as on a device).
		shadowOf(players.get(1)).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
		startNext(Robolectric.buildActivity(FeedLaunchActivity.class, reopen).setup().get(), WebViewActivity.class);
		idle(500);
		// No third player is created, because the entry plays nothing until its link is tapped.
		assertEquals(2, players.size());
	}

	@Test
	public void videoBuffersPlaysTogglesSeeksHidesControlsShowsErrorsAndGoesBack() throws Exception {
		WebViewActivity web = openEntry(2).get();
		tap(web, link(page(web), "playvideo://"));
		// The playvideo link starts VideoViewActivity with the clip's URL.
		final VideoViewActivity video = startNext(web, VideoViewActivity.class).get();
		VideoView surface = (VideoView) video.findViewById(R.id.video_surface);
		assertEquals(backend.getBaseUrl() + "/media/clip.mp4", shadowOf(surface).getVideoURIString());

		// The media stack: prepared, then buffering 5% and 20% of the video.
		shadowOf(surface).setDuration(10000);
		// The duration, the private player field and, below, the private buffer percentage are set
		// by hand, to what the media stack would leave after preparing.
		ReflectionHelpers.setField(surface, "mMediaPlayer", new MediaPlayer());
		shadowOf(surface).getOnPreparedListener().onPrepared(null);
		final ProgressDialog dialog = (ProgressDialog) ShadowAlertDialog.getLatestAlertDialog();
		// With 5 percent buffered, the dialog must read 50% and playback must not start. At 20
		// percent the dialog closes and playback begins.
		ReflectionHelpers.setField(surface, "mCurrentBufferPercentage", 5);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "Buffering... 50%".equals(String.valueOf(shadowOf(dialog).getMessage()));
			}
		});
		assertTrue(dialog.isShowing());
		assertFalse(surface.isPlaying());
		ReflectionHelpers.setField(surface, "mCurrentBufferPercentage", 20);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !dialog.isShowing();
			}
		});
		assertTrue(surface.isPlaying());
		ImageView play = (ImageView) video.findViewById(R.id.btn_video_play);
		// While playing, the toggle shows the pause icon. Each click flips both the playback state
		// and the icon.
		assertEquals(R.drawable.pause_icon, shadowOf(play.getDrawable()).getCreatedFromResId());

		play.performClick();
		assertFalse(surface.isPlaying());
		assertEquals(R.drawable.play_icon, shadowOf(play.getDrawable()).getCreatedFromResId());
		play.performClick();
		assertTrue(surface.isPlaying());
		assertEquals(R.drawable.pause_icon, shadowOf(play.getDrawable()).getCreatedFromResId());

		// Seeking moves the video, and the progress follows the playing position afterwards.
		final SeekBar seekBar = (SeekBar) video.findViewById(R.id.video_progress);
		// A tap at 0.4 of the track on a 10000 ms video seeks to exactly 4000 ms.
		touch(seekBar, 0.4f);
		assertEquals(4000, surface.getCurrentPosition());
		for (final int position : new int[] {5500, 7000}) {
			surface.seekTo(position); // playback moves on
			waitFor(new Callable<Boolean>() {
				public Boolean call() {
					// Progress follows the position in units of 100 ms, so 5500 ms must show 55
					// and 7000 ms must show 70.
					return seekBar.getProgress() == position / 100;
				}
			});
		}

		// The controls hide 5 s after the last use; a touch shows them again.
		final View controls = video.findViewById(R.id.video_controls);
		// The hide timer is waited out in both looper time and wall time, for at most 8 s, so the
		// test works wherever the delay is measured.
		long end = System.currentTimeMillis() + 8000;
		while (controls.getVisibility() == View.VISIBLE && System.currentTimeMillis() < end) {
			idle(50);
			Thread.sleep(50);
		}
		assertEquals(View.INVISIBLE, controls.getVisibility());
		// A single ACTION_DOWN on the surface is enough to show the controls again.
		surface.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		idle(1000);
		assertEquals(View.VISIBLE, controls.getVisibility());

		// The error callback is called directly with MEDIA_ERROR_UNKNOWN, and the activity answers
		// with its error dialog.
		shadowOf(surface).getOnErrorListener().onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		assertEquals(video.getString(R.string.video_error_message), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

		video.findViewById(R.id.btn_video_back).performClick();
		assertTrue(video.isFinishing());
	}

	@Test
	public void mapShowsMarkerAtEntryPointAndFindsItsAddress() throws Exception {
		WebViewActivity web = openEntry(3).get();
		tap(web, link(page(web), "showmap://"));
		// The showmap link starts MapViewActivity, which centres on the entry's point.
		MapViewActivity map = startNext(web, MapViewActivity.class).get();
		MapView view = (MapView) map.findViewById(R.id.feed_map_view);
		// The centre and the single marker both sit at the entry's coordinates, given in
		// millionths of a degree.
		assertEquals(53546100, view.getMapCenter().getLatitudeE6());
		assertEquals(9966100, view.getMapCenter().getLongitudeE6());
		assertEquals(1, view.getOverlays().size());
		ItemizedOverlay markers = (ItemizedOverlay) view.getOverlays().get(0);
		assertEquals(1, markers.size());
		assertEquals("Meet us at the harbour", markers.getItem(0).getTitle());
		assertEquals(53546100, markers.getItem(0).getPoint().getLatitudeE6());

		// The address lookup goes through Geocoder, which HarbourGeocoder shadows here. The point
		// it received is checked as text, and the result opens as a geo: query.
		assertTrue(map.onOptionsItemSelected(new RoboMenuItem(R.id.mnu_find_address)));
		assertEquals("53.5461,9.9661", HarbourGeocoder.asked);
		Intent geo = shadowOf(map).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, geo.getAction());
		assertEquals("geo:0,0?q=Harbour Stand 1 Hamburg", geo.getDataString());
	}

	@Test
	public void feedLaunchFailureStopsTheAudioService() throws Exception {
		// No extras: opening the entry fails, and the audio service is released and stopped.
		Robolectric.buildActivity(FeedLaunchActivity.class).setup();
		idle(100);
		assertEquals(AudioService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
		// Exactly one connection was unbound, so the service binding was released once.
		assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getUnboundServiceConnections().size());

		// A feed that fails to load: the entry screen opens all the same and, with no entry, goes on to the main screen.
		Intent gone = new Intent().putExtra("url", backend.getBaseUrl() + "/feeds/gone.xml").putExtra("entry_url", backend.getBaseUrl() + "/page.html?item=9");
		WebViewActivity web = startNext(Robolectric.buildActivity(FeedLaunchActivity.class, gone).setup().get(), WebViewActivity.class).get();
		// The entry screen still opens and, finding no entry, starts MainActivity.
		assertEquals(MainActivity.class.getName(), started(web).getComponent().getClassName());
	}

	/** The platform geocoder's backend: one address for any point, remembering the point asked. */
	@Implements(Geocoder.class)
	public static class HarbourGeocoder {
		/**
		 * Last point passed in, as "latitude,longitude" in Java's default double text. It is
		 * static, so it keeps its value between tests until overwritten.
		 */
		static String asked;

		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
			// Recorded before the address is built, so the test can check the point even though
			// the answer is the same for any input.
			asked = latitude + "," + longitude;
			// maxResults is ignored: exactly one address is always returned.
			Address address = new Address(Locale.getDefault());
			address.setFeatureName("Harbour Stand");
			address.setAddressLine(0, "1");
			address.setLocality("Hamburg");
			return Collections.singletonList(address);
		}
	}

	/** Launches the app, waits for the news list and taps the given row. */
	private static ActivityController<WebViewActivity> openEntry(int row) throws Exception {
		final MainActivity main = launch(MainActivity.class);
		final ListView feed = (ListView) main.findViewById(R.id.feedview);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The list is ready only once the adapter is set and holds the feed's 4 entries.
				return feed.getAdapter() != null && feed.getAdapter().getCount() == 4;
			}
		});
		shadowOf(main).clearNextStartedActivities(); // the splash may have asked for the main screen twice
		// With a null view, the position is also passed as the row id.
		feed.performItemClick(null, row, row);
		return startNext(main, WebViewActivity.class);
	}

	/** The next activity the given one starts, built and shown as the host would, with its controller. */
	private static <T extends Activity> ActivityController<T> startNext(Activity from, Class<T> type) throws Exception {
		// started comes from the base class and gives the Intent that from started most recently.
		// The class check fails the test if a different activity was started.
		Intent intent = started(from);
		assertEquals(type.getName(), intent.getComponent().getClassName());
		// setup drives the activity through create, start and resume and makes it visible, and
		// idle(100) lets its posted work run.
		ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
		idle(100);
		return controller;
	}

	private static String page(WebViewActivity web) {
		// The entry HTML is the last data passed to loadDataWithBaseURL on the entry web view.
		return shadowOf((WebView) web.findViewById(R.id.feed_entry_webview)).getLastLoadDataWithBaseURL().data;
	}

	/** The href of the page's link with the given scheme. */
	private static String link(String page, String scheme) {
		// Only the first href starting with the scheme is returned. The test fails if the page has
		// no such link.
		Matcher m = Pattern.compile("href='(" + scheme + "[^']*)'").matcher(page);
		assertTrue(m.find());
		return m.group(1);
	}

	/** A tap on a link in the entry page: the web view hands it to its client. */
	private static void tap(WebViewActivity web, String href) {
		shadowOf(web).clearNextStartedActivities();
		WebView view = (WebView) web.findViewById(R.id.feed_entry_webview);
		// shouldOverrideUrlLoading is called directly, so the app's routing runs without any page
		// load. Its return value is not checked.
		shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, href);
		idle(100);
	}

	/** A tap on the seek bar at the given fraction of its track. */
	private static void touch(SeekBar seekBar, float fraction) {
		View root = seekBar.getRootView();
		// Forcing an 800 by 480 layout gives the seek bar a real width. Without it the width would
		// be 0 and every tap would land at the left padding.
		root.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 800, 480);
		// x is the fraction of the track between the paddings. For example, with left and right
		// padding of 10 on a 200 wide bar, 0.9 gives 10 + 0.9 × 180 = 172.
		float x = seekBar.getPaddingLeft() + fraction * (seekBar.getWidth() - seekBar.getPaddingLeft() - seekBar.getPaddingRight());
		long now = SystemClock.uptimeMillis();
		seekBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 5, 0));
		seekBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 5, 0));
		idle(100);
	}

	private static boolean shown(Activity activity, int id) {
		return activity.findViewById(id).getVisibility() == View.VISIBLE;
	}

	private static void registerBrowser() {
		// A made-up activity that handles ACTION_VIEW for http only, so http links resolve and
		// other schemes do not.
		ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(browser);
		IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addDataScheme("http");
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(browser, filter);
	}

	/** Lets the given time pass on the main looper. */
	private static void idle(long ms) {
		// Advances the main looper's clock by ms and runs every task that falls due within it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}
}
