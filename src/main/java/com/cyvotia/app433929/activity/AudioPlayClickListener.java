/*
 * Resumes the audio player of a WebViewActivity when the audio bar's play button is tapped.
 */
package com.cyvotia.app433929.activity;

import android.view.View;

/**
 * Listen for the play click
 * 
 * @see android.view.View.OnClickListener
 */
final class AudioPlayClickListener implements View.OnClickListener{
	private WebViewActivity activity;
	
	/**
	 * Constructor
	 * @param activity The activity
	 */
	AudioPlayClickListener(WebViewActivity activity){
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
			activity.audioPlayer.resume();
		}
	}
}
