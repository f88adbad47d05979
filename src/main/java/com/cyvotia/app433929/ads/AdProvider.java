package com.cyvotia.app433929.ads;

import android.app.Activity;
import android.view.View;

/**
 * Provides View instances for ads and loads ads into them.
 */
public interface AdProvider
{
	/**
	 * Each provider casts the view in loadAd, so pass back only views from its own createView.
	 */
	View createView(Activity activity, View parent);

	void loadAd(View view, AdListener listener);

}
