/*
 * Puts a loaded ad into the entry page's ad marker layout. The view added is the one held in the
 * activity's adView, and the layout becomes visible only after the ad has loaded, so no empty
 * space shows before that.
 */
package com.cyvotia.app433929.activity;

import android.view.View;
import android.widget.LinearLayout;

import com.cyvotia.app433929.ads.AdListener;

/**
 * Listener for loading WebViews with ads.
 */
final class WebAdMarkerListener implements AdListener{

	private WebViewActivity activity;
	private LinearLayout adLayout;
	
	/**
	 * Constructor.
	 * 
	 * @param activity The activity
	 * @param adLayout The ad layout
	 */
	WebAdMarkerListener(WebViewActivity activity, LinearLayout adLayout){
		this.activity = activity;
		this.adLayout = adLayout;
	}
	
	/**
	 * Ad loaded: add the ad view to the layout and show it.
	 */
	@Override
	public final void onLoaded(){
		adLayout.addView(activity.adView);
		adLayout.setVisibility(View.VISIBLE);
	}
}
