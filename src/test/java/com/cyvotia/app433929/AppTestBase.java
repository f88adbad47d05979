/*
 * Base class for the Robolectric tests: before each test a fresh backend starts and the config
 * copy is written from it, and after each test the modules and backend are stopped. The static
 * helpers poll the main looper until a condition holds, and launch, next and started chain to
 * follow the app from the splash screen through the intents each screen fires.
 */
package com.cyvotia.app433929;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.cyvotia.app433929.activity.MainActivity;
import com.cyvotia.app433929.activity.SplashActivity;
import com.cyvotia.backend.Backend;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.stream.Stream;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the backend stand-in on a free port and points the app at it through the live-config
 * copy the app keeps in its files folder (used while younger than config.max.life).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected Backend backend;
	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	@Before
	public void startBackend() throws Exception {
		// Port 0 takes a free port, so tests reach the backend through getBaseUrl rather than a
		// fixed address.
		backend = Backend.start(0, new File("stubs/backend/data"));
		// The copy holds the running backend's own response, so the app reads the config this
		// backend serves.
		writeConfig(liveConfig());
	}

	/** Serves a copy of the backend's data, for a test to change, and points the app at it. */
	protected Path serveCopy() throws Exception {
		final Path data = temp.newFolder("data").toPath();
		final Path from = new File("stubs/backend/data").toPath();
		try (Stream<Path> all = Files.walk(from)) {
			// Files.walk lists a folder before its contents, so each folder is made before its
			// files are copied; the root is skipped because newFolder already made it.
			for (Path p : (Iterable<Path>) all::iterator)
				if (!p.equals(from)) Files.copy(p, data.resolve(from.relativize(p).toString()));
		}
		// The running backend serves the original folder, so it is replaced by one on the copy,
		// and the config is written again for its new port.
		backend.stop();
		backend = Backend.start(0, data.toFile());
		writeConfig(liveConfig());
		return data;
	}

	/** What MainActivity.onDestroy does: the database, then the other modules. */
	@After
	public void stopAll() throws Exception {
		SystemManager.getInstance().getDatabaseModule().stop(RuntimeEnvironment.getApplication());
		SystemManager.getInstance().stop(RuntimeEnvironment.getApplication());
		backend.stop();
	}

	/** The live config the backend serves for the app's build. */
	protected String liveConfig() throws Exception {
		InputStream in = new URL(backend.getBaseUrl() + "/app_manager/edit_app/mashup/get_app_config/?build=433929").openStream();
		// The \A delimiter matches only at the start of input, so next returns the whole stream as
		// one token.
		String json = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		in.close();
		return json;
	}

	/** Writes the app's live-config copy. */
	protected static void writeConfig(String json) throws Exception {
		// This is the file the config module reads on start, so the next start sees what is
		// written here.
		FileOutputStream out = new FileOutputStream(new File(RuntimeEnvironment.getApplication().getFilesDir(), "config.json"));
		out.write(json.getBytes("UTF-8"));
		out.close();
	}

	/** Writes the live-config copy as the backend serves it, with pieces of its text replaced. */
	protected void writeEditedConfig(String... findAndReplacement) throws Exception {
		String json = liveConfig();
		// Arguments come in find and replacement pairs; an odd count throws at the last find,
		// since its replacement index is out of range.
		for (int i = 0; i < findAndReplacement.length; i += 2) {
			if (!json.contains(findAndReplacement[i])) throw new AssertionError("config has no " + findAndReplacement[i]);
			json = json.replace(findAndReplacement[i], findAndReplacement[i + 1]);
		}
		writeConfig(json);
	}

	/** Runs the main looper until the condition holds, failing after ten seconds. */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
			// Each round runs the UI work posted so far, then sleeps 20 ms so other threads can
			// progress.
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	/** Waits until the content area shows the given view, filled, and the drawer handle the section's title. */
	protected static void waitForSection(final MainActivity main, final int viewId, final String title) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// isShown also checks the ancestors, so a view inside a hidden parent does not
				// count.
				View view = main.findViewById(viewId);
				return view.isShown() && ((AdapterView) view).getCount() > 0
						&& title.equals(((TextView) main.findViewById(R.id.slider_text)).getText().toString());
			}
		});
	}

	/** Waits for the intent of the next activity that the given one starts. */
	protected static Intent started(final Activity from) throws Exception {
		final Intent[] started = new Intent[1];
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// getNextStartedActivity consumes the intent it returns, so each call to started
				// takes one start off the queue.
				return (started[0] = shadowOf(from).getNextStartedActivity()) != null;
			}
		});
		return started[0];
	}

	/** The next activity that the given one starts, built and shown as the host would. */
	protected static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
		Intent intent = started(from);
		if (!type.getName().equals(intent.getComponent().getClassName()))
			throw new AssertionError("started " + intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Starts the app from its launcher and follows it to the given screen. */
	protected static <T extends Activity> T launch(Class<T> type) throws Exception {
		return next(Robolectric.buildActivity(SplashActivity.class).setup().get(), type);
	}
}
