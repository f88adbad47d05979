/*
 * Hosts a single tab that contains PhoneGapActivityGroup, shows an optional section title,
 * attaches an ad when ads are enabled, and binds section list clicks to ResultActivityListener.
 * The incoming extras are forwarded unchanged to the tab's activity. adView is shared with
 * AdAttachListener, which adds it to the layout once it loads, and onDestroy tears it down.
 */
package com.cyvotia.app433929.phonegap;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.cyvotia.app433929.R;
import com.cyvotia.app433929.SystemManager;
import com.cyvotia.app433929.ads.AdListener;
import com.cyvotia.app433929.navigation.SectionListBinder;

public class PhoneGapTabActivity extends TabActivity {

	View adView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// requestWindowFeature must run before setContentView, or Android throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.phonegap_view);

		// Zero turns off window animations; onBackPressed likewise passes 0, 0 to skip the exit
		// transition.
		this.getWindow().setWindowAnimations(0);

		Bundle extras = getIntent().getExtras();
		String title = extras.getString("section");
		if (title != null) {
			TextView titleLabel = (TextView) findViewById(R.id.slider_text);
			titleLabel.setText(title);
		}

		TabHost tabHost = getTabHost();
		Intent intent = new Intent().setClass(this, PhoneGapActivityGroup.class);
		intent.putExtras(getIntent().getExtras());
		tabHost.addTab(tabHost
			.newTabSpec("PhoneGapActivityGroup")
			.setIndicator("PhoneGapActivityGroup",
					getResources().getDrawable(R.drawable.icon)).setContent(intent));
		tabHost.setCurrentTab(0);

		LinearLayout adContainer = (LinearLayout) findViewById(R.id.ad_marker);
		// The ad view is created only when ads are enabled.
		if (SystemManager.getInstance().getAdManager().isAdsEnabled()) {
			adView = SystemManager.getInstance().getAdManager().createAdView(this, adContainer);
			AdListener adListener = new AdAttachListener(PhoneGapTabActivity.this,
					adContainer);
			SystemManager.getInstance().getAdManager().showAd(adView,
					adListener);
		}
		// When ads are disabled, adView is still null here, so the listener receives null.
		SectionListBinder.bind(PhoneGapTabActivity.this, new ResultActivityListener(this, adView));
	}

	@Override
	protected void onDestroy() {
		if (adView != null) {
			ViewGroup parent = (ViewGroup) adView.getParent();
			// An ad that never loaded was never added to the layout.
			if (parent != null) parent.removeView(adView);
			// Destroying a WebView ad frees its resources once the activity ends.
			if (adView instanceof WebView) {
				((WebView) adView).destroy();
			}
			// Clearing the field drops this activity's reference to the view.
			adView = null;
		}
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(0, 0);
	}
}
