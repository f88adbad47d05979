/*
 * Base for every system module. start calls init only while the module is not started and records
 * init's result. A module whose init returns false or throws is therefore retried on the next
 * start. stop clears the flag and then calls release, once per successful start.
 */
package com.cyvotia.app433929.system;

import android.content.Context;

import java.io.IOException;

import org.json.JSONException;

public abstract class Module implements Lifecycle
{
	private boolean started = false;
	
	protected abstract boolean init(Context context) throws IOException, ClassNotFoundException, IllegalAccessException, InstantiationException, JSONException;

	@Override
	public final void start(Context context) throws IOException, ClassNotFoundException, IllegalAccessException, InstantiationException, JSONException {
		if (!started) {
			started = init(context);
		}
	}
	
	@Override
	public final void stop(Context context) throws IOException {
		if (started) {
			started = false;
			release(context);
		}
	}
	
	protected void release(Context context) throws IOException {}

    @Override
    public void onStart(Context context) {}

    @Override
    public void onStop(Context context) {}

	@Override
	public void onPause(Context context) {}

	@Override
	public void onResume(Context context) {}

	@Override
	public boolean isManaged() {
		return true;
	}
}
