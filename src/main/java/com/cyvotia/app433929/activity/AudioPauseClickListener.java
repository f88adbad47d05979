/*
 * Pauses the audio player of a WebViewActivity when the audio bar's pause button is tapped.
 */
package com.cyvotia.app433929.activity;

import android.view.View;

/**
 * Listen for the pause click
 * 
 * @see android.view.View.OnClickListener
 */
final class AudioPauseClickListener implements View.OnClickListener{
	private WebViewActivity activity;
	
	/**
	 * Constructor
	 * @param activity The activity
	 */
	AudioPauseClickListener(WebViewActivity activity){
		this.activity = activity;
	}
	
	/**
	 * Click the button
	 * @param view The view
	 */
	@Override
	public final void onClick(View view){
		// The button acts only while the bar is shown; audioPlayer is set by startAudio before the
		// bar can be shown.
		if(activity.audioVisible){
			activity.audioPlayer.pause();
		}
	}
}
