/*
 * Contract for system modules. start and stop bracket setup and teardown, and onStart, onStop,
 * onPause and onResume follow activity events. isManaged returns a flag that Module sets to true
 * by default.
 */
package com.cyvotia.app433929.system;

import android.content.Context;

import java.io.IOException;

import org.json.JSONException;

/**
 * Interface to implement for application Lifecycle events
 */
public interface Lifecycle
{
	void start(Context context) throws IOException, ClassNotFoundException, IllegalAccessException, InstantiationException, JSONException;
	void stop(Context context) throws IOException;
	void onStart(Context context);
    void onStop(Context context);
	void onPause(Context context);
	void onResume(Context context);
	boolean isManaged();
}
