/*
 * Forwards every message posted to this handler to the owning BaseActivity's onMessage, so each
 * activity handles its UI updates by overriding that one method.
 */
package com.cyvotia.app433929.activity;

import android.os.Handler;
import android.os.Message;

final class ActivityMessageHandler extends Handler{
	private BaseActivity activity;

	ActivityMessageHandler(BaseActivity activity) {
		super();
		this.activity = activity;
	}

	/**
	 * 
	 * {@inheritDoc}
	 * 
	 * @see android.os.Handler#handleMessage(android.os.Message)
	 */
	@Override
	public final void handleMessage(Message msg) {
		activity.onMessage(msg);
	}
}
