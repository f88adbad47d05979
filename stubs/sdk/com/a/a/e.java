// Stand-in for the obfuscated Flurry-like analytics agent com.a.a.e: records sessions and errors instead of sending them.
package com.a.a;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class e {

    /** True between a session start and its end. */
    public static boolean sessionOpen;
    /** Key given to the last session start. */
    public static String sessionKey;
    /** One {message, trace, class name} array per error reported. */
    public static final List errors = new ArrayList();

    /** Reports an error. */
    public static synchronized void a(String message, String trace, String className) {
        errors.add(new String[] {message, trace, className});
    }

    /** Starts a session. */
    public static synchronized void a(Context context, String key) {
        sessionKey = key;
        sessionOpen = true;
    }

    /** Ends the session. */
    public static synchronized void a(Context context) {
        sessionOpen = false;
    }
}
