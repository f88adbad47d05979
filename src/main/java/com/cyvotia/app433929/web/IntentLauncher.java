package com.cyvotia.app433929.web;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Intent launching helper class
 */
public final class IntentLauncher {

    /**
     * Launches the specified URL in the specified context as an intent.
     * 
     * @param context
     *            The context.
     * @param url
     *            The URL.
     * @return True if the intent was successfully launched; otherwise false.
     */
    public static boolean launch(final Context context, final String url) {
        // A null intent means no activity can take the URL. Checking first avoids the exception
        // startActivity would throw.
        final Intent intent = resolveIntent(context, url);

        if (intent != null) {
            context.startActivity(intent);
            return true;
        }

        return false;
    }

    /**
     * Builds a view intent for the specified URL and checks that an activity
     * can handle it.
     * 
     * @param context
     *            The context.
     * @param url
     *            The URL.
     * @return If the intent is resolved, the intent. Otherwise, null.
     */
    public static Intent resolveIntent(final Context context, final String url) {
        // The URL is parsed as given, and no scheme is added or validated.
        final Uri uri = Uri.parse(url);

        final Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(uri);

        // Determine whether there is an activity associated with the intent
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            return null;
        }

        return intent;
    }
}
