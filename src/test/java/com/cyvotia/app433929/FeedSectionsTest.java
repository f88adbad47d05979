/*
 * Exercises the feed screens end to end against the test backend. Most tests start the splash,
 * follow its Intent to MainActivity through startApp and mainFrom, and wait for rows before
 * checking them with assertRow. Some tests edit the served copy of the backend files or switch the
 * network off to reach error paths. Others point the config at a raw socket host from feedHost, so
 * that downloads break off or never answer. The remaining tests drive the database module, the SQL
 * script parser and runner, Md5, Bitmaps and LoadQueue directly, and read query results through
 * the two count helpers.
 */
package com.cyvotia.app433929;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cyvotia.app433929.a.Bitmaps;
import com.cyvotia.app433929.a.Md5;
import com.cyvotia.app433929.activity.AlbumImageActivity;
import com.cyvotia.app433929.activity.MainActivity;
import com.cyvotia.app433929.activity.SplashActivity;
import com.cyvotia.app433929.cache.load.LoadQueue;
import com.cyvotia.app433929.db.SqliteScriptRunner;
import com.cyvotia.app433929.db.StatementParser;
import com.cyvotia.app433929.feed.components.Feed;
import com.cyvotia.app433929.feedcache.DatabaseHelper;
import com.cyvotia.app433929.image.cache.ImageCacheRef;
import com.cyvotia.app433929.listener.LoadListener;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

// tall enough for every row of the demo feed
@Config(qualifiers = "h900dp")
public class FeedSectionsTest extends AppTestBase {
	@Test
	public void rssSectionListsEntriesAndARestartShowsThemAndTheirThumbnailsFromStore() throws Exception {
		// startApp runs the splash and builds the MainActivity it started.
		ActivityController<MainActivity> app = startApp();
		ListView feed = waitForRows(app.get(), 4);
		// The four flags are, in order, thumbnail, audio icon, video icon and map icon.
		assertRow(feed, 0, "Welcome to the demo app", "A plain text entry with a thumbnail.", "Ann Editor", true, false, false, false);
		assertRow(feed, 1, "Listen: the weekly podcast", "This week's episode, one second of sound.", "podcast@example.com (Ben Host)", false, true, false, false);
		assertRow(feed, 2, "Watch: a short clip", "A one second test video.", "Cleo Camera", true, false, true, false);
		assertRow(feed, 3, "Meet us at the harbour", "Our stand is by the old harbour, come and say hello.", "Ann Editor", true, false, false, true);

		File cacheDir = SystemManager.getInstance().getCompatModule().getCacheDirProvider().getCacheDir(app.get());
		// an image whose url is unset is stored too, and reading it back purges nothing
		SystemManager.getInstance().getImageModule().getImageCache().put("", new ImageCacheRef());
		// Tearing down the main activity is what leaves a non-empty image.cache in the cache
		// directory, as the next line checks.
		app.pause().stop().destroy();
		assertTrue(new File(cacheDir, "image.cache").length() > 0);
		// restart with the backend gone: list and thumbnails can only come from what was stored
		backend.stop();
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// The new splash has already read image.cache back, so the thumbnail URL is a key in the
		// image cache before the list is shown.
		assertTrue(SystemManager.getInstance().getImageModule().getImageCache().keySet().contains(backend.getBaseUrl() + "/images/news1.jpg"));
		assertTrue(new File(cacheDir, "image.cache").exists());
		feed = waitForRows(mainFrom(splash).get(), 4);
		assertRow(feed, 0, "Welcome to the demo app", "A plain text entry with a thumbnail.", "Ann Editor", true, false, false, false);
		assertRow(feed, 2, "Watch: a short clip", "A one second test video.", "Cleo Camera", true, false, true, false);

		// a stored feed is also the load's result, which the splash waits for
		final Object[] stored = new Object[1];
		// Only onResult records anything. The wait below therefore passes only if the stored feed
		// is delivered as a result, not just as an update.
		SystemManager.getInstance().getFeedModule2().getFeedRepository().loadFeed(backend.getBaseUrl() + "/feeds/news.xml", new LoadListener() {
			public void onResult(Object result, Integer status) { stored[0] = result; }
			public void onUpdate(Object result, Integer status) {}
			public void onError(Exception e, Integer code) {}
			public void onMessage(String message) {}
		});
		waitFor(() -> stored[0] != null);
		// The loaded result is a Feed holding the same 4 entries the list shows.
		assertEquals(4, ((Feed) stored[0]).getEntries().size());
		// asked for, the entries come with the feed
		assertEquals(4, SystemManager.getInstance().getFeedModule2().getFeedRepository().findFeedByUrl(backend.getBaseUrl() + "/feeds/news.xml").getEntries().size());
	}

	@Test
	public void offlineWithNothingStoredSaysSoAndAFailingFeedShowsItsError() throws Exception {
		Path data = serveCopy();
		// An unterminated document that the album feed's parser cannot read.
		Files.write(data.resolve("files/feeds/album.xml"), "<rss><channel><item>".getBytes(StandardCharsets.UTF_8));
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Kept so the network can be restored after the offline start.
		NetworkInfo online = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);

		final MainActivity main = startApp().get();
		final TextView error = (TextView) main.findViewById(R.id.error_text);
		waitFor(() -> error.isShown());
		assertEquals("No Internet Connection", error.getText().toString());

		shadowOf(cm).setActiveNetworkInfo(online);
		// Section 1 is the album feed, whose file was just broken.
		openSection(main, 1);
		// The wait continues until the offline message is replaced by a different error.
		waitFor(() -> error.isShown() && !"No Internet Connection".equals(error.getText().toString()));
		assertEquals("The feed could not be read.", error.getText().toString());
	}

	@Test
	public void refreshHidesDroppedEntriesAndShowsNewOnesAndSaysWhenOffline() throws Exception {
		Path data = serveCopy();
		Path news = data.resolve("files/feeds/news.xml");
		// RFC 822 dates with a two-digit year and without seconds; the first two thumbnails missing
		String xml = new String(Files.readAllBytes(news), StandardCharsets.UTF_8)
				.replace("15 Dec 2025 09:00:00", "15 Dec 25 09:00:00").replace("14 Dec 2025 18:30:00", "14 Dec 2025 18:30");
		Files.write(news, xml.getBytes(StandardCharsets.UTF_8));
		Files.delete(data.resolve("files/images/news1.jpg"));
		Files.delete(data.resolve("files/images/news2.jpg"));
		// from is the start of the second item, found by searching one character past the first.
		// to is just past its closing tag, so podcast holds the whole second item.
		int from = xml.indexOf("<item>", xml.indexOf("<item>") + 1);
		int to = xml.indexOf("</item>", from) + "</item>".length();
		String podcast = xml.substring(from, to);
		final MainActivity main = startApp().get();
		final ListView feed = waitForRows(main, 4);
		// Both edited dates still show the year in four digits. This shows that the two-digit year
		// and the date without seconds were both parsed.
		for (int i = 0; i < 2; i++)
			assertTrue(((TextView) feed.getChildAt(i).findViewById(R.id.pubDate)).getText().toString().contains(" Dec 2025 "));
		assertEquals("Listen: the weekly podcast", ((TextView) feed.getChildAt(1).findViewById(R.id.entryTitle)).getText().toString());
		// Row 3's thumbnail still loads, even though the images for the first two rows are
		// missing.
		waitFor(() -> feed.getChildAt(3).findViewById(R.id.entryIcon).isShown());

		// The podcast item is removed from the served feed before refreshing.
		Files.write(news, xml.replace(podcast, "").getBytes(StandardCharsets.UTF_8));
		assertTrue(main.onOptionsItemSelected(new RoboMenuItem(R.id.mnu_refresh)));
		assertTrue(main.findViewById(R.id.slider_progress).isShown());
		waitForRows(main, 3);
		assertEquals("Watch: a short clip", ((TextView) feed.getChildAt(1).findViewById(R.id.entryTitle)).getText().toString());
		// The dropped entry stays in Entity with status 1 instead of being deleted.
		assertEquals(1, count("SELECT count(*) FROM Entity WHERE status=1 AND title=?", "Listen: the weekly podcast"));
		assertFalse(main.findViewById(R.id.slider_progress).isShown());

		// The item returns with a new guid and title, so it is a new entry rather than the dropped
		// one coming back.
		Files.write(news, xml.replace(podcast, podcast.replace("?item=2", "?item=5").replace("Listen: the weekly podcast", "Fresh news"))
				.getBytes(StandardCharsets.UTF_8));
		View refresh = main.findViewById(R.id.slider_refresh);
		int[] at = new int[2];
		refresh.getLocationOnScreen(at);
		long now = SystemClock.uptimeMillis();
		// The slider's refresh view is tapped at its centre through the activity's touch dispatch,
		// which starts the same refresh as the menu item.
		main.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0] + refresh.getWidth() / 2, at[1] + refresh.getHeight() / 2, 0));
		main.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, at[0] + refresh.getWidth() / 2, at[1] + refresh.getHeight() / 2, 0));
		assertTrue(main.findViewById(R.id.slider_progress).isShown());
		waitForRows(main, 4);
		assertEquals("Fresh news", ((TextView) feed.getChildAt(1).findViewById(R.id.entryTitle)).getText().toString());

		ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		// With no network, refresh shows a dialog with the offline message instead of loading.
		main.onOptionsItemSelected(new RoboMenuItem(R.id.mnu_refresh));
		assertEquals("No Internet Connection", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void aFeedWhoseDownloadBreaksOffIsReadWholeThroughTheFallback() throws Exception {
		Path data = serveCopy();
		// The feed's links are rewritten to the running backend's base, so thumbnails and entry
		// links still resolve when the feed itself comes from the socket host.
		byte[] xml = new String(Files.readAllBytes(data.resolve("files/feeds/news.xml")), StandardCharsets.UTF_8)
				.replace("http://127.0.0.1:8765", backend.getBaseUrl()).getBytes(StandardCharsets.UTF_8);
		ServerSocket host = feedHost(xml);
		try {
			// writeEditedConfig swaps the feed URL in the app config for the socket host's URL.
			writeEditedConfig(backend.getBaseUrl() + "/feeds/news.xml", "http://127.0.0.1:" + host.getLocalPort() + "/feeds/news.xml");
			ListView feed = waitForRows(startApp().get(), 4);
			// Row 3 is fully filled in, which shows that the whole feed was read even though the
			// first download stopped after 256 bytes.
			assertRow(feed, 3, "Meet us at the harbour", "Our stand is by the old harbour, come and say hello.", "Ann Editor", true, false, false, true);
		} finally {
			host.close();
		}
	}

	@Test
	public void aFeedHostThatNeverAnswersEndsInAnError() throws Exception {
		// With null, the fallback request is accepted but never answered.
		ServerSocket host = feedHost(null);
		try {
			writeEditedConfig(backend.getBaseUrl() + "/feeds/album.xml", "http://127.0.0.1:" + host.getLocalPort() + "/feeds/album.xml");
			MainActivity main = startApp().get();
			openSection(main, 1);
			final TextView error = (TextView) main.findViewById(R.id.error_text);
			// the fallback's 20 s read timeout
			for (int i = 0; i < 4 && !error.isShown(); i++) {
				try {
					waitFor(() -> error.isShown());
				} catch (AssertionError e) {
					// not yet
				}
			}
			assertTrue(error.isShown());
			// A download timeout surfaces as the content read-or-save error, not the feed parse
			// error.
			assertEquals("The content could not be read or saved.", error.getText().toString());
		} finally {
			host.close();
		}
	}

	/**
	 * A feed host on a free port: answers to the primary downloader (which asks for RSS) break off
	 * after 256 bytes; the fallback's come whole, or with no xml never come.
	 */
	private static ServerSocket feedHost(final byte[] xml) throws IOException {
		// Port 0 picks a free port, and the socket listens on loopback only, with a backlog of 50.
		final ServerSocket server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		// Accepted sockets are kept referenced, so requests that get no answer stay open instead
		// of closing.
		final List<Socket> held = new ArrayList<Socket>();
		Thread host = new Thread(() -> {
			try {
				while (true) {
					Socket s = server.accept();
					held.add(s);
					BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.ISO_8859_1));
					boolean primary = false;
					// Headers are read up to the blank line. Any header mentioning
					// application/rss+xml marks the request as coming from the primary downloader.
					for (String line; (line = in.readLine()) != null && !line.isEmpty(); ) primary |= line.contains("application/rss+xml");
					OutputStream out = s.getOutputStream();
					if (primary) {
						// The chunk header announces 0x100 = 256 bytes. Exactly 256 bytes follow,
						// and the socket closes without the final chunk, so the reader sees the
						// body break off.
						out.write("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n100\r\n".getBytes(StandardCharsets.ISO_8859_1));
						// With no xml, 256 zero bytes fill the chunk.
						out.write(xml != null ? xml : new byte[256], 0, 256);
						s.close();
					} else if (xml != null) {
						out.write(("HTTP/1.1 200 OK\r\nContent-Length: " + xml.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
						out.write(xml);
						s.close();
					}
				}
			} catch (IOException e) {
				// closed at the end of the test
			}
		});
		// As a daemon the thread cannot keep the JVM alive. Closing the server makes accept throw,
		// which ends the loop.
		host.setDaemon(true);
		host.start();
		return server;
	}

	@Test
	public void albumGridOpensTheFullImageWithCaptionOrItsErrorPage() throws Exception {
		Path data = serveCopy();
		// Without photo3.png, the third album image fails to load.
		Files.delete(data.resolve("files/images/photo3.png"));
		final MainActivity main = startApp().get();
		openSection(main, 1);
		final GridView grid = (GridView) main.findViewById(R.id.albumview);
		// The grid is ready once it shows its 3 cells and the first one is visible.
		waitFor(() -> grid.isShown() && grid.getChildCount() == 3 && grid.getChildAt(0).isShown());

		grid.performItemClick(grid.getChildAt(0), 0, 0);
		AlbumImageActivity image = next(main, AlbumImageActivity.class);
		final ViewFlipper flipper = (ViewFlipper) image.findViewById(R.id.album_content_flipper);
		// Child 0 is shown while loading, 1 is the loaded image with its caption, and 2 is the
		// error page.
		waitFor(() -> flipper.getDisplayedChild() != 0);
		assertEquals(1, flipper.getDisplayedChild());
		assertEquals("Blue morning", ((TextView) image.findViewById(R.id.album_caption)).getText().toString());
		BitmapDrawable full = (BitmapDrawable) ((ImageView) image.findViewById(R.id.album_image)).getDrawable();
		// The full image comes back at 160 pixels wide.
		assertEquals(160, full.getBitmap().getWidth());

		grid.performItemClick(grid.getChildAt(2), 2, 2);
		image = next(main, AlbumImageActivity.class);
		final ViewFlipper failed = (ViewFlipper) image.findViewById(R.id.album_content_flipper);
		waitFor(() -> failed.getDisplayedChild() != 0);
		assertEquals(2, failed.getDisplayedChild());

		// a wide and a tall image keep their shape in bounds of unequal sides
		Bitmap wide = Bitmaps.scaleBitmap(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888), 100, 150);
		assertEquals(wide.getWidth(), 2 * wide.getHeight());
		// 100×200 into 150×100 also scales by 0.5, to give 50×100, so the height stays twice the
		// width.
		Bitmap tall = Bitmaps.scaleBitmap(Bitmap.createBitmap(100, 200, Bitmap.Config.ARGB_8888), 150, 100);
		assertEquals(tall.getHeight(), 2 * tall.getWidth());
	}

	@Test
	public void thumbnailsOverTheSizeCapAreLeftOutAndTheNextOneStillLoads() throws Exception {
		Path data = serveCopy();
		// one byte over image.provider.maxDataSizeBytes
		byte[] big = new byte[5242881];
		Files.write(data.resolve("files/images/news1.jpg"), big);
		Files.write(data.resolve("files/images/news2.jpg"), big);
		final ListView feed = waitForRows(startApp().get(), 4);
		waitFor(() -> feed.getChildAt(3).findViewById(R.id.entryIcon).isShown());
		// Row 0's oversized thumbnail is not shown, while row 3's thumbnail loads.
		assertFalse(feed.getChildAt(0).findViewById(R.id.entryIcon).isShown());
	}

	@Test
	public void cacheFileNamesMadeOnTwoThreadsAtOnceAreEachTheirUrlsHash() throws Exception {
		final String[] urls = {backend.getBaseUrl() + "/images/news1.jpg", backend.getBaseUrl() + "/feeds/news.xml"};
		// Reference hashes are computed once before the two threads start.
		final String[] hashes = {Md5.md5(urls[0]), Md5.md5(urls[1])};
		final int[] wrong = new int[2];
		// Each wrong counter is written by one thread only, and join happens before the counters
		// are read.
		Thread other = new Thread(() -> {
			for (int i = 0; i < 20000; i++) if (!hashes[1].equals(Md5.md5(urls[1]))) wrong[1]++;
		});
		other.start();
		for (int i = 0; i < 20000; i++) if (!hashes[0].equals(Md5.md5(urls[0]))) wrong[0]++;
		other.join();
		assertEquals(0, wrong[0] + wrong[1]);
	}

	@Test
	public void databaseIsMadeByItsScriptsUpgradedWithDependencyChecksAndPurgedBeyondMaxEntries() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// The config module is started before the database module.
		SystemManager.getInstance().getConfigModule().start(context);
		SystemManager.getInstance().getDatabaseModule().start(context);
		SQLiteDatabase db = SystemManager.getInstance().getDatabaseModule().getHelper().getWritableDatabase();
		assertEquals(3, count("SELECT count(*) FROM sqlite_master WHERE type='table' AND name IN ('Feed','Entity','FeedEntity')"));
		// a new database also gets the update script's indexes
		assertEquals(3, count("SELECT count(*) FROM sqlite_master WHERE type='index' AND name LIKE '%_idx'"));
		// 102 entries dropped from their feed (max.entries is 100), each newer than the one before, and one still in it
		for (int i = 0; i <= 102; i++) {
			// u0 gets status 0 and the rest status 1. pubdate rises by one minute per row: u1 is
			// 00:01 and u102 is 01:42, so u1 and u2 are the oldest.
			db.execSQL("INSERT INTO Entity (url, status, title, pubdate) VALUES (?, ?, ?, ?)",
					new Object[] {"u" + i, i == 0 ? 0 : 1, "t" + i, String.format("2025-12-15 %02d:%02d:00.000000", i / 60, i % 60)});
			// Every entry is linked to feed 1 by its URL.
			db.execSQL("INSERT INTO FeedEntity (feed_id, entity_id) VALUES (1, ?)", new Object[] {"u" + i});
		}
		// the next start purges
		SystemManager.getInstance().getDatabaseModule().stop(context);
		SystemManager.getInstance().getDatabaseModule().start(context);
		// The purge runs after the restart, so the test waits for the row count to fall.
		waitFor(() -> count("SELECT count(*) FROM Entity") < 103);
		// Of the 102 dropped entries, 100 remain and the two oldest go. u0 stays because it is
		// still in the feed.
		assertEquals(100, count("SELECT count(*) FROM Entity WHERE status=1"));
		assertEquals(1, count("SELECT count(*) FROM Entity WHERE status=0"));
		// the oldest two go
		assertEquals(0, count("SELECT count(*) FROM Entity WHERE url IN ('u1', 'u2')"));
		// 103 links minus the links of the two purged entries leaves 101.
		assertEquals(101, count("SELECT count(*) FROM FeedEntity"));
		SystemManager.getInstance().getDatabaseModule().stop(context);

		// upgrades find the indexes and skip them
		for (int version = 2; version <= 3; version++) {
			// Opening the same file at versions 2 and then 3 runs each upgrade step over the
			// indexes that already exist.
			DatabaseHelper helper = new DatabaseHelper(context, "cyvotia.db", version);
			db = helper.getWritableDatabase();
			assertEquals(3, count(db, "SELECT count(*) FROM sqlite_master WHERE type='index' AND name LIKE '%_idx'"));
			assertEquals(version, db.getVersion());
			helper.close();
		}
	}

	@Test
	public void scriptsKeepStatementTextWholeAndABadDependencySkipsOnlyItsStatement() throws Exception {
		StatementParser parser = new StatementParser();
		XMLReader reader = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
		reader.setContentHandler(parser);
		String dep = "<statement dependent='true' mode='select' type='integer' condition='equal' result='0' ";
		reader.parse(new InputSource(new StringReader("<statements>"
				+ "<statement id='t' mode='update'>CREATE TABLE T (name VARCHAR)</statement>"
				+ dep.replace("'integer'", "'number'") + "id='type'>SELECT 0</statement>"
				+ dep.replace("'equal'", "'same'") + "id='condition'>SELECT 0</statement>"
				+ dep + "id='failing'>SELECT count(*) FROM Missing</statement>"
				+ dep.replace("'select'", "'query'") + "id='mode'>SELECT count(*) FROM T</statement>"
				+ "<statement id='a' depends='type' mode='insert'>INSERT INTO T VALUES ('a')</statement>"
				+ "<statement id='b' depends='condition' mode='insert'>INSERT INTO T VALUES ('b')</statement>"
				+ "<statement id='c' depends='failing' mode='insert'>INSERT INTO T VALUES ('c')</statement>"
				+ "<statement id='d' depends='mode' mode='insert'>INSERT INTO T VALUES ('Tom &amp; Jerry')</statement>"
				+ "</statements>")));
		// create(null) gives an in-memory database that starts with no tables.
		SQLiteDatabase db = SQLiteDatabase.create(null);
		// an unknown type or condition and a failing query skip their statement; an unknown mode is a select
		assertEquals(2, new SqliteScriptRunner(db, null).executeScripts(parser.getStatements()));
		assertEquals(1, count(db, "SELECT count(*) FROM T WHERE name=?", "Tom & Jerry"));
	}

	@Test
	public void aRestartedLoadQueueKeepsOneWorker() throws Exception {
		// Threads alive before the queue exists are left out of the count below.
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		LoadQueue queue = new LoadQueue();
		for (int i = 0; i < 10; i++)
			queue.start();
		// Gives any started worker time to be alive and named before threads are counted.
		Thread.sleep(300);
		int workers = 0;
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (!before.contains(t) && t.isAlive() && "CacheableLoadDataTaskQueue".equals(t.getName())) workers++;
		assertEquals(1, workers);
	}

	private static int count(String sql, String... args) {
		// Runs on the database module's helper, so that module must already be started.
		return count(SystemManager.getInstance().getDatabaseModule().getHelper().getReadableDatabase(), sql, args);
	}

	private static int count(SQLiteDatabase db, String sql, String... args) {
		Cursor c = db.rawQuery(sql, args);
		try {
			// The result is the first column of the first row, and the cursor is always closed.
			c.moveToFirst();
			return c.getInt(0);
		} finally {
			c.close();
		}
	}

	private static void openSection(MainActivity main, int position) {
		ListView sections = (ListView) main.findViewById(R.id.section_list);
		// A null view is passed, with the position doubling as the row id.
		sections.performItemClick(null, position, position);
	}

	private static ActivityController<MainActivity> startApp() throws Exception {
		return mainFrom(Robolectric.buildActivity(SplashActivity.class).setup().get());
	}

	private static ActivityController<MainActivity> mainFrom(final SplashActivity splash) throws Exception {
		// started gives the Intent the splash used to start MainActivity, and that Intent is built
		// with full setup.
		return Robolectric.buildActivity(MainActivity.class, started(splash)).setup();
	}

	private static ListView waitForRows(MainActivity main, final int count) throws Exception {
		final ListView feed = (ListView) main.findViewById(R.id.feedview);
		// Visible children equal the row count only because the h900dp qualifier makes every row
		// fit on screen.
		waitFor(() -> feed.isShown() && feed.getChildCount() == count);
		return feed;
	}

	private static void assertRow(final ListView feed, final int i, String title, String summary, String author,
			boolean thumbnail, boolean audio, boolean video, boolean geo) throws Exception {
		// Thumbnails load asynchronously, so their visibility is awaited before the row is
		// checked.
		if (thumbnail)
			waitFor(() -> feed.getChildAt(i).findViewById(R.id.entryIcon).isShown());
		View row = feed.getChildAt(i);
		assertEquals(title, ((TextView) row.findViewById(R.id.entryTitle)).getText().toString());
		assertEquals(summary, ((TextView) row.findViewById(R.id.entryDescription)).getText().toString());
		TextView authorView = (TextView) row.findViewById(R.id.authorName);
		// A hidden author is compared as null, so a null author means the field must not be shown.
		assertEquals(author, authorView.isShown() ? authorView.getText().toString() : null);
		assertTrue(row.findViewById(R.id.pubDate).isShown());
		assertEquals(thumbnail, row.findViewById(R.id.entryIcon).isShown());
		assertEquals(audio, row.findViewById(R.id.entryAudioIcon).isShown());
		assertEquals(video, row.findViewById(R.id.entryMovieIcon).isShown());
		assertEquals(geo, row.findViewById(R.id.entryGeoIcon).isShown());
	}
}
