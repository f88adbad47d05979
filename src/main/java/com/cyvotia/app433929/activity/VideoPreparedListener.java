/*
 * Once the MediaPlayer is prepared, this creates the VideoBufferCallback that handles buffering
 * and progress, stores it on the activity as mediaHelper and starts it. Its final fields are
 * shared with that callback and with the runnables it posts.
 */
package com.cyvotia.app433929.activity;

import android.app.ProgressDialog;
import android.media.MediaPlayer;
import android.widget.SeekBar;

final class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
	final VideoViewActivity activity;
	final SeekBar seekBar;
	final ProgressDialog progressDialog;

	/**
	 * Constructor
	 * @param activity The activity
	 * @param seekBar The seek bar
	 * @param progressDialog The buffering dialog
	 */
	VideoPreparedListener(VideoViewActivity activity, SeekBar seekBar, ProgressDialog progressDialog) {
		this.activity = activity;
		this.seekBar = seekBar;
		this.progressDialog = progressDialog;
	}

	/**
	 * 
	 * {@inheritDoc}
	 * 
	 * @see android.media.MediaPlayer.OnPreparedListener#onPrepared(android.media.MediaPlayer)
	 */
	@Override
	public final void onPrepared(MediaPlayer mp) {
		// The seek bar handlers call activity.mediaHelper, which exists only from this point on.
		activity.mediaHelper = new VideoBufferCallback(this, activity.videoView);
		activity.mediaHelper.start();
	}
}
