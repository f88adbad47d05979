/*
 * Drives the video screen from a VideoMediaHelper's updates. Play progress moves the seek bar, and
 * buffer updates either start playback or refresh the buffering dialog. It reaches the activity,
 * the seek bar and the dialog through the VideoPreparedListener that created it.
 */
package com.cyvotia.app433929.activity;

import android.widget.VideoView;

import com.cyvotia.app433929.media.video.VideoMediaHelper;
import com.cyvotia.app433929.system.StatsModule;

final class VideoBufferCallback extends VideoMediaHelper {

	final VideoPreparedListener preparedListener;

	VideoBufferCallback(VideoPreparedListener preparedListener, VideoView videoView) {
		super(videoView);
		this.preparedListener = preparedListener;
	}

	/**
	 * 
	 * {@inheritDoc}
	 * 
	 * @see com.cyvotia.app433929.media.video.VideoMediaHelper#onProgress(float)
	 */
	@Override
	public final void onProgress(float percent) {
		// max is multiplied by percent directly, so this value is treated as a 0–1 fraction: max
		// 1000 and 0.25 give 250.
		int progress = (int) (preparedListener.seekBar.getMax() * percent);
		preparedListener.seekBar.setProgress(progress);
	}

	/**
	 * 
	 * {@inheritDoc}
	 * 
	 * @see com.cyvotia.app433929.media.video.VideoMediaHelper#onBufferUpdate(float)
	 */
	@Override
	public final void onBufferUpdate(float percent) {
		StatsModule.getLogger().debug("Video buffer at " + percent);
		// Playback starts on an update that arrives while videoReady is false, if bufferPercent is
		// at most 0 or more than 10 percent is buffered. Setting videoReady here keeps this branch
		// from running again.
		if(!preparedListener.activity.videoReady && (preparedListener.activity.bufferPercent <= 0f || percent > 10f)){ 
			// Enough is buffered: mark the video ready
			preparedListener.activity.videoReady = true;
			// Now start the playback
			preparedListener.activity.runOnUiThread(new PlaybackStartRunnable(this));
			
		} else { // Else, update the buffering message with this value
			// Scales 0–10 up to 0–100 for the dialog: 4 percent buffered shows as 40.
			float updateVal = percent / 10f * 100f;
			preparedListener.activity.runOnUiThread(new BufferingMessageRunnable(this, updateVal));
		}
		// Here percent runs 0–100, so it is divided by 100: max 1000 and 40 give 400 on the
		// secondary bar.
		int progress = (int) (preparedListener.seekBar.getMax() * (percent / 100));
		preparedListener.seekBar.setSecondaryProgress(progress);
	}
}
