/*
 * Hides the audio bar of a WebViewActivity when its close button is tapped, and does nothing if
 * the bar is already hidden.
 */
package com.cyvotia.app433929.activity;

import android.view.View;

/**
 * Listen for the close click
 * 
 * @see android.view.View.OnClickListener
 */
final class AudioCloseClickListener implements View.OnClickListener{
	private WebViewActivity activity;
	
	/**
	 * Constructor
	 * @param activity The activity
	 */
	AudioCloseClickListener(WebViewActivity activity){
		this.activity = activity;
	}
	
	/**
	 * Click the button
	 * @param view The view
	 */
	@Override
	public final void onClick(View view){
		// hideAudioBar clears audioVisible at once, so further taps during the slide-up animation
		// are ignored.
		if(activity.audioVisible){
			activity.hideAudioBar();
		}
	}
}
