/*
 * Makes the on-screen back button act like the device back key, but only while the video controls
 * are visible, so taps on hidden controls do nothing.
 */
package com.cyvotia.app433929.activity;

import android.view.View;

final class VideoBackClickListener implements View.OnClickListener{
	private VideoViewActivity activity;
	
	VideoBackClickListener(VideoViewActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v){
		if(activity.controlsVisible){
			activity.onBackPressed();
		}
	}
}
