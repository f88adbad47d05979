package com.cyvotia.app433929.activity;

import com.cyvotia.app433929.R;

final class PlaybackStartRunnable implements Runnable {

	private VideoBufferCallback owner;
	
	PlaybackStartRunnable(VideoBufferCallback owner){
		this.owner = owner;
	}
	
	@Override
	public final void run() {
		owner.outer.progressDialog.dismiss();
		owner.outer.activity.videoView.start();
		owner.outer.activity.showControls();
		owner.outer.activity.scheduleHideControls();
		owner.outer.activity.playButton.setImageResource(R.drawable.pause_icon);
	}
}
