/*
 * Listens to audio player events while the video screen is open. Only onConnected acts: it
 * releases the activity's audio player if that player is already playing, so its sound does not
 * run alongside the video. All other events are ignored.
 */
package com.cyvotia.app433929.activity;

import com.cyvotia.app433929.media.audio.AudioEventListener;

final class VideoAudioPlaybackListener implements AudioEventListener{
	private VideoViewActivity activity;
	
	VideoAudioPlaybackListener(VideoViewActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void onStarted() {
		// Don't care
	}

	@Override
	public final void onResumed() {
		// Don't care
	}

	@Override
	public final void onConnected() {
		// A player that has connected but is not playing is kept.
		if (activity.audioPlayer.isPlaying()) {
			activity.audioPlayer.release();
		}
	}

	@Override
	public final void onProgress(float percent) {
		// Don't care
	}

	@Override
	public final void onPrepared() {
		// Don't care
	}

	@Override
	public final void onPaused() {
		// Don't care 
	}

	@Override
	public final void onError(String message) {
		// Don't care 
	}

	@Override
	public final void onBufferingUpdate(float percent) {
		// Don't care
	}

	@Override
	public final void onCompletion() {
		// Don't care
	}
}
