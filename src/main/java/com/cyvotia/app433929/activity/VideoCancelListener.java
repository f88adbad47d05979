/*
 * Closes the video screen when the dialog this listener is attached to is cancelled, for example
 * with the back key, so the user is not left on a screen with nothing playing.
 */
package com.cyvotia.app433929.activity;

import android.content.DialogInterface;

final class VideoCancelListener implements DialogInterface.OnCancelListener {
	private VideoViewActivity activity;
	
	VideoCancelListener(VideoViewActivity activity){
		this.activity = activity;
	}
	
	/**
     * 
     * {@inheritDoc}
     * 
     * @see android.content.DialogInterface.OnCancelListener#onCancel(android.content.DialogInterface)
     */
	@Override
	public final void onCancel(DialogInterface dialog) {
		activity.finish();
	}
}
