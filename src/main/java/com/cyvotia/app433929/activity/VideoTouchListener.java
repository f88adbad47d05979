/*
 * Shows the video controls on any touch down and restarts their auto-hide timer.
 */
package com.cyvotia.app433929.activity;

import android.view.MotionEvent;
import android.view.View;

final class VideoTouchListener implements
		View.OnTouchListener {

	private VideoViewActivity activity;

	VideoTouchListener(VideoViewActivity activity) {
		this.activity = activity;
	}

	/**
	 * 
	 * {@inheritDoc}
	 * 
	 * @see android.view.View.OnTouchListener#onTouch(android.view.View,
	 *      android.view.MotionEvent)
	 */
	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		// If they touch the view, show the controls
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			activity.showControls();
			activity.scheduleHideControls();
		}
		// Returning false leaves the event unconsumed, so the view still handles it normally.
		return false;
	}
}
