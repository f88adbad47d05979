package com.cyvotia.app433929.activity;

import com.cyvotia.app433929.media.audio.AudioEventListener;

final class VideoAudioPlaybackListener implements AudioEventListener{
	private VideoViewActivity activity;
	
	VideoAudioPlaybackListener(VideoViewActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void onResume() {
		// Don't care
	}

	@Override
	public final void onPause() {
		// Don't care
	}

	@Override
	public final void onStart() {
		if (activity.audioPlayer.isPlaying()) {
			activity.audioPlayer.release();
		}
	}

	@Override
	public final void onBufferUpdate(float percent) {
		// Don't care
	}

	@Override
	public final void onSeekComplete() {
		// Don't care
	}

	@Override
	public final void onStop() {
		// Don't care 
	}

	@Override
	public final void onError(String message) {
		// Don't care 
	}

	@Override
	public final void onProgress(float percent) {
		// Don't care
	}

	@Override
	public final void onCompletion() {
		// Don't care
	}
}
