/*
 * Runs a daemon thread that, while the player reports it is playing, reads the position about
 * every 500 ms and calls the subclass's onProgress with position over the duration read once in
 * the constructor, only when the position changed since the last poll. stopPolling ends the loop
 * after the current pass. An IllegalStateException from the player ends polling; other exceptions
 * are reported and polling goes on.
 */
package com.cyvotia.app433929.media;

import android.media.MediaPlayer;

import com.cyvotia.app433929.system.StatsModule;
import com.cyvotia.app433929.error.ErrorReporter;

/**
 * Polls a MediaPlayer for the current playing position.
 */
public abstract class MediaProgressThread extends Thread {

	// Set before start, so a stopPolling that comes before run begins is not undone.
	private boolean running = true;
	private long pollInterval = 500;
	private int duration, lastPosition = -1;
	private boolean paused = false;
	private MediaPlayer player;

	public MediaProgressThread(MediaPlayer player) {
		this.player = player;
		duration = player.getDuration();
		setDaemon(true);
	}

	public void run() {
		while (running) {
			try {
				if (player.isPlaying()) {
					int position = player.getCurrentPosition();
					if (lastPosition != position) {
						StatsModule.getLogger().debug("MediaPlayer current position is " + position);
						// For example, position 30000 with duration 120000 gives 0.25.
						onProgress((float) position / (float) duration);
						lastPosition = position;
					}
				}
			} catch (IllegalStateException e) {
				ErrorReporter.report(e);
				running = false;
			} catch (Exception e) {
			  ErrorReporter.report(e);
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

	public final synchronized void stopPolling() {
		running = false;
		notifyAll();
	}

	public final boolean isRunning() {
		return running;
	}

	public abstract void onProgress(float progress);

}
