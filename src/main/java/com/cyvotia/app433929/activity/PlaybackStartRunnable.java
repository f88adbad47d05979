/*
 * Starts video playback on the UI thread once enough has buffered: it dismisses the buffering
 * dialog, starts the VideoView, shows the controls with their auto-hide timer and sets the button
 * to the pause icon to match.
 */
package com.cyvotia.app433929.activity;

import com.cyvotia.app433929.R;

final class PlaybackStartRunnable implements Runnable {

	private VideoBufferCallback owner;
	
	PlaybackStartRunnable(VideoBufferCallback owner){
		this.owner = owner;
	}
	
	@Override
	public final void run() {
		owner.preparedListener.progressDialog.dismiss();
		owner.preparedListener.activity.videoView.start();
		owner.preparedListener.activity.showControls();
		owner.preparedListener.activity.scheduleHideControls();
		owner.preparedListener.activity.playButton.setImageResource(R.drawable.pause_icon);
	}
}
