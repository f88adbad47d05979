package com.cyvotia.app433929.activity;

import android.view.View;

final class VideoBackClickListener implements View.OnClickListener{
	private VideoViewActivityNew activity;
	
	VideoBackClickListener(VideoViewActivityNew activity){
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v){
		if(activity.controlsVisible){
			activity.onBackPressed();
		}
	}
}
