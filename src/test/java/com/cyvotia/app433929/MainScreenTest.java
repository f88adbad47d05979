/*
 * Checks the main screen's header and drawer against configurations the test writes: the header's
 * colour or image, the section rows and their icons, which section changes the view in place and
 * which starts another screen, and how Back walks the sections before finishing.
 */
package com.cyvotia.app433929;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.cyvotia.app433929.activity.MainActivity;
import com.cyvotia.app433929.messagepostage.MessagePostageActivity;
import com.cyvotia.app433929.phonegap.PhoneGapTabActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

public class MainScreenTest extends AppTestBase {
	@Test
	public void headerShowsDisplayNameInHeaderColoursOrTheHeaderImage() throws Exception {
		MainActivity main = launch(MainActivity.class);
		TextView title = (TextView) main.findViewById(R.id.titletext);
		assertEquals("CyvotiaLive", title.getText().toString());
		// Without a header image, the title sits on a plain colour drawable in the configured
		// header colour, and the image view is gone.
		assertEquals(Color.rgb(24, 62, 110), ((ColorDrawable) title.getBackground()).getColor());
		assertEquals(View.GONE, main.findViewById(R.id.titleimage).getVisibility());

		// next start, with a header image configured
		SystemManager.getInstance().stop(RuntimeEnvironment.getApplication());
		writeEditedConfig("\"login\": false", "\"login\": false, \"header_image\": \"img/header.png\"");
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// With header_image set, the title is hidden and the image view shows a loaded drawable.
		assertEquals(View.GONE, main.findViewById(R.id.titletext).getVisibility());
		ImageView image = (ImageView) main.findViewById(R.id.titleimage);
		assertEquals(View.VISIBLE, image.getVisibility());
		assertNotNull(image.getDrawable());
	}

	@Test
	public void drawerListsSectionsOpensThemByTypeAndBackWalksHistory() throws Exception {
		// Removing the About icon path from the configuration leaves that row without an icon,
		// which the loop checks.
		writeEditedConfig("img/icons/about.png", "");
		final MainActivity main = launch(MainActivity.class);
		final SlidingDrawer drawer = (SlidingDrawer) main.findViewById(R.id.slider);
		final ListView sections = (ListView) main.findViewById(R.id.section_list);
		String[] names = {"Live News", "Photos", "Write to us", "About"};
		assertEquals(names.length, sections.getAdapter().getCount());
		View row = null;
		for (int i = 0; i < names.length; i++) {
			row = sections.getAdapter().getView(i, row, sections); // the row recycled, as on a scroll
			assertEquals(names[i], ((TextView) row.findViewById(R.id.sectionName)).getText().toString());
			assertEquals(i < 3, ((ImageView) row.findViewById(R.id.sectionIcon)).getDrawable() != null); // About has no icon
		}
		waitForSection(main, R.id.feedview, "Live News");

		main.onOptionsItemSelected(new RoboMenuItem(R.id.mnu_sections));
		// The main looper is advanced two seconds after the menu item before the drawer is
		// expected open.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertTrue(drawer.isOpened());
		// Picking a row closes the drawer and swaps the in-place view from the feed to the album.
		sections.performItemClick(null, 1, 1);
		assertFalse(drawer.isOpened());
		waitForSection(main, R.id.albumview, "Photos");

		// The message and About rows start other activities instead of changing the view; the
		// About intent names its section.
		sections.performItemClick(null, 2, 2);
		Intent message = shadowOf(main).getNextStartedActivity();
		assertEquals(MessagePostageActivity.class.getName(), message.getComponent().getClassName());
		assertEquals(backend.getBaseUrl() + "/messages", message.getStringExtra("com.cyvotia.app433929.UiExtra.URL"));
		sections.performItemClick(null, 3, 3);
		Intent html = shadowOf(main).getNextStartedActivity();
		assertEquals(PhoneGapTabActivity.class.getName(), html.getComponent().getClassName());
		assertEquals("About", html.getStringExtra("section"));

		// Back returns from Photos to Live News. The two started screens are not in that history,
		// so the second Back finishes the activity.
		main.onBackPressed();
		waitForSection(main, R.id.feedview, "Live News");
		assertFalse(main.isFinishing());
		main.onBackPressed();
		assertTrue(main.isFinishing());
	}
}
