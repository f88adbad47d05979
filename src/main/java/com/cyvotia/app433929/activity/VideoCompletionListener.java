/*
 * When the video ends, this rewinds it to the start and shows the play icon. The play/pause button
 * checks isPlaying, so its next tap starts the video again from the beginning.
 */
package com.cyvotia.app433929.activity;

import android.media.MediaPlayer;

import com.cyvotia.app433929.R;

final class VideoCompletionListener implements MediaPlayer.OnCompletionListener{
	private VideoViewActivity activity;
	
	VideoCompletionListener(VideoViewActivity activity){
		this.activity = activity;
	}

	@Override
	public final void onCompletion(MediaPlayer mp) {
		// Reset to position 0
		activity.videoView.seekTo(0);
		// Replace the pause icon with the play icon 
		activity.playButton.setImageResource(R.drawable.play_icon);
	}
}
