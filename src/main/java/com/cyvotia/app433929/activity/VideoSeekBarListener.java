/*
 * Lets the user seek the video with the seek bar. Polling is paused while the thumb is dragged; on
 * release the bar position is turned into a time and the video jumps there. Auto-hide of the
 * controls is cancelled on touch and scheduled again on release.
 */
package com.cyvotia.app433929.activity;

import android.widget.SeekBar;

final class VideoSeekBarListener implements SeekBar.OnSeekBarChangeListener {
	private VideoViewActivity activity;

	VideoSeekBarListener(VideoViewActivity activity) {
		this.activity = activity;
	}

	/**
	 * 
	 * {@inheritDoc}
	 * 
	 * @see android.widget.SeekBar.OnSeekBarChangeListener#onStopTrackingTouch(android.widget.SeekBar)
	 */
	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {

		// Only seek while the controls are visible.
		
		if (activity.controlsVisible) {
			float perc = seekBar.getProgress();
			// Converts the bar position to milliseconds: progress 250 of max 1000 on a 120000 ms
			// video seeks to 30000. perc is a float, so the division is not truncated to zero.
			int progress = (int) ((perc / seekBar.getMax()) * activity.videoView.getDuration());
			activity.videoView.seekTo(progress);
			if(activity.videoView.isPlaying()){
				// Polling restarts only while the video plays; a paused video keeps its bar where
				// the user left it.
				activity.mediaHelper.resumePolling();
			}
			activity.scheduleHideControls();
		}
	}

	/**
	 * 
	 * {@inheritDoc}
	 * 
	 * @see android.widget.SeekBar.OnSeekBarChangeListener#onStartTrackingTouch(android.widget.SeekBar)
	 */
	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {
		// Cancelled before the visibility check, so the controls cannot hide in the middle of a
		// drag.
		activity.cancelHideControls();

		// Only pause the updates while the controls are visible.
		
		if (activity.controlsVisible) {
			if(activity.videoView.isPlaying()){
				activity.mediaHelper.pause();
			}
		}
	}

	/**
	 * Progress changes are not handled here.
	 * @param seekBar The seek bar
	 * @param progress The progress percentage
	 * @param fromUser Whether this is from a user interaction
	 */
	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
	}
}
