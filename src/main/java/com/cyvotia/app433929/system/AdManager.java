/*
 * Keeps a fixed map from ad tag to ad provider and routes ad requests to the provider named by the
 * configured tag. init fills the map and computes adsEnabled once, from the ads.enabled flag, a
 * non-empty ad tag and connectivity at that moment. showAd and createAdView look up the provider
 * on every call and do not check adsEnabled.
 */
package com.cyvotia.app433929.system;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.cyvotia.app433929.SystemManager;
import com.cyvotia.app433929.ads.AdListener;
import com.cyvotia.app433929.ads.AdProvider;
import com.cyvotia.app433929.ads.image.ImageAdProvider;
import com.cyvotia.app433929.ads.millennial.MillennialAdProvider;
import com.cyvotia.app433929.ads.web.WebAdProvider;
import com.cyvotia.app433929.a.ConnectivityUtils;
import com.cyvotia.app433929.a.Strings;

import java.util.Map;
import java.util.TreeMap;

/**
 * Ad integration
 */
public final class AdManager extends Module {
	private final Map providers = new TreeMap();
	private boolean adsEnabled = true;

	@Override
	protected final boolean init(Context context) {
		providers.put("debug", new ImageAdProvider());
		providers.put("millennial", new MillennialAdProvider());
		providers.put("custom", new WebAdProvider());

		// All three conditions must hold. Going online later does not change the value unless init
		// runs again.
		adsEnabled = SystemManager.getInstance().getConfigModule().getConfigManager().getBoolean("ads.enabled") && !Strings.isEmptyOrNull(SystemManager.getInstance().getConfigModule().getConfig().getAdTag()) && ConnectivityUtils.isOnline(context);

		return true;
	}

	private AdProvider getProvider(String adTag) {
		// A TreeMap cannot look up a null key.
		return adTag == null ? null : (AdProvider) providers.get(adTag);
	}

	public final void showAd(View vg, AdListener listener) {
		AdProvider currentProvider = getProvider(SystemManager.getInstance().getConfigModule().getConfig().getAdTag());
		if (currentProvider != null) {
			currentProvider.loadAd(vg, listener);
		}
	}

	public final View createAdView(Activity activity, View current) {
		View result;
		AdProvider currentProvider = getProvider(SystemManager.getInstance().getConfigModule().getConfig().getAdTag());
		// An unknown or null tag gives a plain empty View, so callers can add the result to a
		// layout either way.
		if (currentProvider != null) {
			result = currentProvider.createView(activity, current);
		} else {
			//blank view to prevent NPE
			result = new View(activity);
		}

		return result;
	}

	public final boolean isAdsEnabled() {
		return adsEnabled;
	}
}
