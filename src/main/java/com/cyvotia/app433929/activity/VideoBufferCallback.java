package com.cyvotia.app433929.activity;

import android.widget.VideoView;

import com.cyvotia.app433929.media.video.VideoMediaHelper;
import com.cyvotia.app433929.system.StatsModule;

final class VideoBufferCallback extends VideoMediaHelper {

	final VideoPreparedListener outer;

	VideoBufferCallback(VideoPreparedListener outer, VideoView videoView) {
		super(videoView);
		this.outer = outer;
	}

	/**
	 * 
	 * {@inheritDoc}
	 * 
	 * @see com.cyvotia.app433929.media.video.VideoMediaHelper#onProgress(float)
	 */
	@Override
	public final void onProgress(float percent) {
		int progress = (int) (outer.seekBar.getMax() * percent);
		outer.seekBar.setProgress(progress);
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
		if(!outer.activity.videoReady && (outer.activity.bufferPercent <= 0f || percent > 10f)){ 
			// Enough is buffered: mark the video ready
			outer.activity.videoReady = true;
			// Now start the playback
			outer.activity.runOnUiThread(new PlaybackStartRunnable(this));
			
		} else { // Else, update the buffering message with this value
			float updateVal = percent / 10f * 100f;
			outer.activity.runOnUiThread(new BufferingMessageRunnable(this, updateVal));
		}
		int progress = (int) (outer.seekBar.getMax() * (percent / 100));
		outer.seekBar.setSecondaryProgress(progress);
	}
}
