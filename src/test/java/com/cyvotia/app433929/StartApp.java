/*
 * Each activity is built with Robolectric, then the main looper is pumped in 50 ms steps for up to
 * six seconds until a started intent appears. The screen is then rendered and its visible text
 * printed, and the activity class named in that intent is built next. The walk ends at the first
 * screen that starts nothing in time.
 */
package com.cyvotia.app433929;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvotia.app433929.activity.SplashActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's host: starts the launcher activity, lets time pass, starts each activity the app asks
 * for, prints what each screen shows and saves it as target/screen-N-Name.png. Run with the backend
 * stand-in listening on 127.0.0.1:8765: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
	@Test
	public void run() throws Exception {
		Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
		for (int n = 1; activity != null; n++) {
			Intent next = null;
			for (long end = System.currentTimeMillis() + 6000; next == null && System.currentTimeMillis() < end;) {
				// Runs the tasks queued on the main looper, so posted callbacks get to run before
				// the next check.
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(50);
				// The first screen counts only once it is finishing, since the splash finishes
				// when it hands over; later screens may stay open behind the one they start.
				if (activity.isFinishing() || n > 1) next = shadowOf(activity).getNextStartedActivity();
			}
			show(activity, n);
			activity = next == null ? null : (Activity) Robolectric.buildActivity(
					Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
		}
	}

	private static void show(Activity activity, int n) throws Exception {
		View root = activity.getWindow().getDecorView();
		// Measure and layout use exactly 480x800, so the text walk and the bitmap see the same
		// full-size tree.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		System.out.println("== " + activity.getClass().getSimpleName());
		print(root, "  ");
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File png = new File("target/screen-" + n + "-" + activity.getClass().getSimpleName() + ".png");
		FileOutputStream out = new FileOutputStream(png);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("   saved " + png);
	}

	/**
	 * Recurses depth first with a flat indent, and skips the whole subtree of a view that is not
	 * shown.
	 */
	private static void print(View view, String indent) {
		if (!view.isShown()) return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			System.out.println(indent + ((TextView) view).getText());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i), indent);
	}
}
