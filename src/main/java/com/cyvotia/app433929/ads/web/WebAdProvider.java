/*
 * Shows an HTML ad tag from the bundled assets in a WebView with JavaScript enabled. createView
 * makes the view. loadAd loads custom_ad_tag.html into it and, when a listener is given, installs
 * an AdWebViewClient so the listener hears about the first finished page.
 */
package com.cyvotia.app433929.ads.web;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import com.cyvotia.app433929.ads.AdListener;
import com.cyvotia.app433929.ads.AdProvider;

import java.security.InvalidParameterException;

public final class WebAdProvider implements AdProvider
{

	@Override
	public final View createView(final Activity activity, final View parent)
	{
		if (activity == null) {
			throw new InvalidParameterException();
		}

		final WebView webView = new WebView(activity);
		webView.getSettings().setJavaScriptEnabled(true);
		return webView;
	}

	@Override
	public final void loadAd(final View adView, final AdListener listener)
	{
		// A null adView reaches the check below, while a view that is not a WebView throws
		// ClassCastException here.
		final WebView webView = (WebView) adView;
		if (webView == null) {
			throw new InvalidParameterException();
		}
		if (listener != null) {
			webView.setWebViewClient(new AdWebViewClient(listener, webView
					.getContext()));
		}
		webView.loadUrl("file:///android_asset/custom_ad_tag.html");			

	}
}
