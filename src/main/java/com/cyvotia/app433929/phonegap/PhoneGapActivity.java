/*
 * Builds a WebView in code with JavaScript on, makes it the activity's whole content and loads the
 * bundled asset page www/index.html into it.
 */
package com.cyvotia.app433929.phonegap;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * Shows the bundled html section page in a web view.
 */
public class PhoneGapActivity extends Activity {

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);

		WebView webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		setContentView(webView);
		webView.loadUrl("file:///android_asset/www/index.html");
	}
}
