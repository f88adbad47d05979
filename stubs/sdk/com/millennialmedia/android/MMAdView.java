// Stand-in for Millennial Media's MMAdView banner: callForAd() shows a plain text placeholder instead of fetching an ad.
package com.millennialmedia.android;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import java.util.Hashtable;

public class MMAdView extends TextView {

    private final String apId;
    private final String adType;
    private final Hashtable params;

    public MMAdView(Activity context, String apId, String adType, int adIndex, Hashtable params) {
        super(context);
        this.apId = apId;
        this.adType = adType;
        this.params = params;
    }

    public void callForAd() {
        // The "height" parameter is in pixels, as the real view takes it.
        if (params != null && params.get("height") != null) {
            setHeight(Integer.parseInt((String) params.get("height")));
        }
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.DKGRAY);
        setTextColor(Color.WHITE);
        setText("Ad " + adType + " " + apId);
    }
}
