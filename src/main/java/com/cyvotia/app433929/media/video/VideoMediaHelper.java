/*
 * Runs a daemon thread that polls a VideoView about every 500 ms, reporting the playing position
 * as a fraction of the duration read at construction and the buffer percentage, each only when it
 * changed since the last poll. stopPolling ends the loop after the current pass.
 */
package com.cyvotia.app433929.media.video;

import android.widget.VideoView;

/**
 * Polls a VideoView for the current playing position and buffer percentage.
 */
public abstract class VideoMediaHelper extends Thread {

	// Set before start, so a stopPolling that comes before run begins is not undone.
	private boolean running = true;
	private long pollInterval = 500;
	private int duration, lastPosition = -1, lastBufferPercentage = -1;
	private boolean paused = false;
	private VideoView videoView;

	public VideoMediaHelper(VideoView videoView) {
		this.videoView = videoView;
		duration = videoView.getDuration();
		setDaemon(true);
	}

	public void run() {
		while (running) {
			if (videoView.isPlaying()) {
				int position = videoView.getCurrentPosition();
				if (lastPosition != position) {
					onProgress((float) position / (float) duration);
					lastPosition = position;
				}
			}
			int bufferPercent = videoView.getBufferPercentage();
			if (lastBufferPercentage != bufferPercent) {
				// Passed on the 0 to 100 scale, not as a fraction, and checked even when the video
				// is not playing.
				onBufferUpdate((float) bufferPercent);
				lastBufferPercentage = bufferPercent;
			}
			synchronized (this) {
				if (running) {
					try {
						if (paused) {
							wait();
						} else {
							wait(pollInterval);
						}
					} catch (InterruptedException e) {}
				}
			}
		}
	}
	
	/**
	 * Takes effect at the next wait, which then blocks until resumePolling or stopPolling calls
	 * notifyAll.
	 */
	public final void pause() {
		paused = true;
	}
	
	public final synchronized void resumePolling() {
		paused = false;
		notifyAll();
	}

	public final synchronized void stopPolling() {
		running = false;
		notifyAll();
	}

	public abstract void onProgress(float progress);
	public abstract void onBufferUpdate(float bufferPercentage);

}
