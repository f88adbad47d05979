/*
 * Toggles video playback from the play/pause button and keeps its icon in step, so the icon shows
 * the action the next tap will take.
 */
package com.cyvotia.app433929.activity;

import android.view.View;

import com.cyvotia.app433929.R;

final class VideoPlayPauseClickListener implements View.OnClickListener{
	private VideoViewActivity activity;
	
	VideoPlayPauseClickListener(VideoViewActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v){
		// Taps are ignored until the controls are showing and buffering has marked the video
		// ready.
		if(activity.controlsVisible && activity.videoReady){
			if(activity.videoView.isPlaying()){
				activity.videoView.pause();
				activity.playButton.setImageResource(R.drawable.play_icon);
			} else {
				activity.videoView.start();
				activity.playButton.setImageResource(R.drawable.pause_icon);
			}
		}
	}
}
