/*
 * Waits for a feed load started by FeedLaunchActivity and then replaces that activity with the
 * intent it was given. Success and failure end in the same launch: onError reports the exception
 * and calls onResult with no result, so the next screen always opens. Updates and text messages
 * are ignored.
 */
package com.cyvotia.app433929.activity;

import android.content.Intent;

import com.cyvotia.app433929.error.ErrorReporter;
import com.cyvotia.app433929.listener.LoadListener;

final class FeedLaunchListener implements LoadListener {
	private FeedLaunchActivity activity;
	private Intent intent;
	
	/**
	 * Constructor
	 * @param activity The activity
	 * @param intent The intent to start once loaded
	 */
	FeedLaunchListener(FeedLaunchActivity activity, Intent intent){
		this.activity = activity;
		this.intent = intent;
	}
	
	/**
	 * 
	 * {@inheritDoc}
	 * 
	 * @see com.cyvotia.app433929.listener.LoadListener#onResult(java.lang.Object,
	 *      java.lang.Integer)
	 */
	@Override
	public final void onResult(Object result, Integer id) {
		// The next activity is started before this one finishes, so back does not return here;
		// overridePendingTransition(0, 0) after finish turns off the switch animation.
		activity.startActivity(intent);
		activity.finish();
		activity.overridePendingTransition(0, 0);
	}

	/**
	 * 
	 * {@inheritDoc}
	 * 
	 * @see com.cyvotia.app433929.listener.LoadListener#onUpdate(java.lang.Object,
	 *      java.lang.Integer)
	 */
	@Override
	public final void onUpdate(Object result, Integer id) {
	}

	/**
	 * 
	 * {@inheritDoc}
	 * 
	 * @see com.cyvotia.app433929.listener.LoadListener#onMessage(java.lang.String)
	 */
	@Override
	public final void onMessage(String message) {
	}

	/**
	 * 
	 * {@inheritDoc}
	 * 
	 * @see com.cyvotia.app433929.listener.LoadListener#onError(java.lang.Exception,
	 *      java.lang.Integer)
	 */
	@Override
	public final void onError(Exception error, Integer id) {
		ErrorReporter.report(error);
		// The web activity still opens: it shows the entry if it is stored, or goes on to the main
		// screen.
		onResult(null, id);
	}
}
