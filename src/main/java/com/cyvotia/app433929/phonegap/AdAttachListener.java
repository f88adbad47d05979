/*
 * When an ad finishes loading, inserts the activity's ad view into the given layout and makes that
 * layout visible.
 */
package com.cyvotia.app433929.phonegap;

import android.view.View;
import android.widget.LinearLayout;

import com.cyvotia.app433929.ads.AdListener;

final class AdAttachListener implements AdListener {

	private PhoneGapTabActivity activity;
	private LinearLayout layout;
	
	AdAttachListener(PhoneGapTabActivity activity, LinearLayout layout) {
		this.activity = activity;
		this.layout = layout;
	}

	@Override
	public final void onLoaded() {
		layout.addView(activity.adView);
		layout.setVisibility(View.VISIBLE);
	}
}
