/*
 * Reports a finished splash load to SplashActivity by sending message code 10001 to its handler,
 * which moves the work onto that handler's thread. The package-visible loaded flag blocks the
 * message once it is set; it starts false, and only other classes change it. Errors are reported
 * but send no message, and updates and text messages are ignored.
 */
package com.cyvotia.app433929.activity;

import com.cyvotia.app433929.error.ErrorReporter;
import com.cyvotia.app433929.listener.LoadListener;

final class SplashLoadListener implements LoadListener {
	private SplashActivity activity;
	boolean loaded;
	
	/**
	 * Constructor
	 * @param activity The activity
	 */
	SplashLoadListener(SplashActivity activity){
		this.activity = activity;
		loaded = false;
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
		if(!loaded){
			// Only the code is posted, with no data bundle.
			activity.getHandler().sendEmptyMessage(10001);
		}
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
	}
}
