/*
 * Watches the page loads of a web ad. Every link the page follows opens in an external ACTION_VIEW
 * activity instead of in the WebView. The listener hears onLoaded only once, on the first finished
 * page. An error seen before any finish also sets the loaded flag, so in that case onLoaded is
 * never reported.
 */
package com.cyvotia.app433929.ads.web;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cyvotia.app433929.ads.AdListener;

final class AdWebViewClient extends WebViewClient {
	private final AdListener listener;
	private boolean loaded = false;
	private final Context context;

	public AdWebViewClient(
			final AdListener listener, final Context context) {
		this.listener = listener;
		this.context = context;
	}

	@Override
	public final boolean shouldOverrideUrlLoading(final WebView view,
			final String url) {
		final Intent intent = new Intent(Intent.ACTION_VIEW,
				Uri.parse(url));
		context.startActivity(intent);
		// Returning true stops the WebView from loading the url itself.
		return true;
	}

	@Override
	public final void onPageFinished(final WebView view, final String url) {
		if (!loaded) {
			loaded = true;
			listener.onLoaded();
		}
	}

	@Override
	public final void onReceivedError(final WebView view, final int errorCode,
			final String desc, final String failingUrl) {
		if (!loaded) {
			loaded = true;
		}
	}
}
