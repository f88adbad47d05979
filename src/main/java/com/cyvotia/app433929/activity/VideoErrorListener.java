/*
 * Handles a MediaPlayer error by dismissing the buffering dialog and showing the video error
 * message on the activity.
 */
package com.cyvotia.app433929.activity;

import android.app.ProgressDialog;
import android.media.MediaPlayer;

import com.cyvotia.app433929.R;
import com.cyvotia.app433929.a.Dialogs;

final class VideoErrorListener implements MediaPlayer.OnErrorListener {
	private VideoViewActivity activity;
	private ProgressDialog progressDialog;
	
	VideoErrorListener(VideoViewActivity activity, ProgressDialog progressDialog){
		this.activity = activity;
		this.progressDialog = progressDialog;
	}
	
	/**
	 * 
	 * {@inheritDoc}
	 * 
	 * @see android.media.MediaPlayer.OnErrorListener#onError(android.media.MediaPlayer,
	 *      int, int)
	 */
	@Override
	public final boolean onError(MediaPlayer mp, int what, int extra) {
		progressDialog.dismiss();
		Dialogs.showError(activity, activity.getText(R.string.video_error_message));
		// Returning true tells MediaPlayer the error was handled, so its completion listener is
		// not called afterwards.
		return true;
	}
}
