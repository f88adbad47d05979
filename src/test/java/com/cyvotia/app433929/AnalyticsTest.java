/*
 * Follows the app from splash to main and reads static fields of e and Crittercism: starting main
 * must set sessionOpen, sessionKey and Crittercism's three ids, ErrorReporter.report must add
 * entries to e.errors while sessionOpen holds, and stopping main must clear sessionOpen and stop
 * new entries.
 */
package com.cyvotia.app433929;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.a.a.e;
import com.crittercism.app.Crittercism;
import com.cyvotia.app433929.activity.MainActivity;
import com.cyvotia.app433929.activity.SplashActivity;
import com.cyvotia.app433929.error.ErrorReporter;


import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class AnalyticsTest extends AppTestBase {
	@Test
	public void agentSessionSpansStartToStopErrorsReachItAndCrittercismGetsTheKeys() throws Exception {
		// the stand-ins keep what earlier tests told them
		e.sessionOpen = false;
		e.sessionKey = null;
		Crittercism.appId = Crittercism.clientId = Crittercism.clientSecret = null;
		final Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		ActivityController main = Robolectric.buildActivity(MainActivity.class, started(splash)).setup();
		assertTrue(e.sessionOpen);
		assertEquals("DEMOFLURRYID0000", e.sessionKey);
		assertEquals("demo-crittercism-app", Crittercism.appId);
		assertEquals("demo-crittercism-key", Crittercism.clientId);
		assertEquals("demo-crittercism-secret", Crittercism.clientSecret);

		// Counting from the current size keeps the test independent of entries already recorded.
		int before = e.errors.size();
		ErrorReporter.report(new IllegalStateException("boom"));
		ErrorReporter.report(new NullPointerException());
		assertEquals(before + 2, e.errors.size());
		// An entry is a String array: the message, or the simple class name when there is none;
		// the stack text cut to 255 characters; then the simple class name.
		String[] boom = (String[]) e.errors.get(before);
		assertEquals("boom", boom[0]);
		assertTrue(boom[1].startsWith("java.lang.IllegalStateException: boom") && boom[1].length() == 255);
		assertEquals("IllegalStateException", boom[2]);
		assertEquals("NullPointerException", ((String[]) e.errors.get(before + 1))[0]);

		main.pause().stop();
		assertFalse(e.sessionOpen);
		ErrorReporter.report(new IllegalStateException("after stop"));
		assertEquals(before + 2, e.errors.size());
	}
}
