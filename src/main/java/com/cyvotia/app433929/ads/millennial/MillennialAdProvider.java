/*
 * Builds an MMAdView that spans the full screen width at a configured height, then asks it for an
 * ad. createView reads the ad type and raw height from ConfigProperties and packs them, with the
 * apId, into AdParams. Those params go straight to the MMAdView constructor. loadAd casts its view
 * to MMAdView, so it must be given a view made by createView.
 */
package com.cyvotia.app433929.ads.millennial;

import android.app.Activity;
import android.view.View;

import com.cyvotia.app433929.SystemManager;
import com.cyvotia.app433929.ads.AdListener;
import com.cyvotia.app433929.ads.AdProvider;
import com.cyvotia.app433929.config.ConfigProperties;
import com.cyvotia.app433929.a.Dimens;
import com.cyvotia.app433929.a.Views;
import com.millennialmedia.android.MMAdView;

import java.util.Hashtable;

public final class MillennialAdProvider implements AdProvider
{

	public MillennialAdProvider()
	{
		super();
	}

	@Override
	public final View createView(Activity activity, View parent)
	{
		// Set up the View which requests the ad. Note that the height of the AdView is given
		// in DIPs (53 by default) and converted for this device

		AdParams params = new AdParams();

        ConfigProperties configManager = SystemManager.getInstance().getConfigModule().getConfigManager();
        
        String adType = configManager.getPropertyOrDefault("ads.millennial.type", "MMBannerAdBottom");
        int rawHeight = configManager.getInt("ads.raw.height", 53);
        // The apId comes from the app settings' getAdType, while the adType set below comes from
        // the ads.millennial.type property.
        params.setApId(SystemManager.getInstance().getConfigModule().getConfig().getAdType());
        params.setAdType(adType);
        params.lock();
		final Hashtable size = new Hashtable();
		size.put("height", String.valueOf(Dimens.dpToPx(rawHeight)));
		// The screen width is in pixels already.
		size.put("width", String.valueOf(
				SystemManager.getInstance().getDisplayModule().getMetrics().widthPixels));
		params.setParams(size);

		// getAdIndex returns the AdParams default of -1, because nothing here sets an index.
		MMAdView adView = new MMAdView(activity, params.getApId(), params.getAdType(), params.getAdIndex(), params.getParams());
		// Views.nextViewId computes the id from the parent view.
		adView.setId(Views.nextViewId(parent));

		return adView;
	}

	@Override
	public final void loadAd(View view, AdListener listener)
	{
		((MMAdView)view).callForAd();
		// The listener is called as soon as callForAd returns and does not wait for any callback
		// from the ad view.
		if (listener != null){
			listener.onLoaded();
		}
	}

}
