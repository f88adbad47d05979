/*
 * Serves a bundled banner drawable as the ad. createView wraps the drawable in an ImageView, and
 * loadAd reports the ad as loaded at once because nothing is fetched.
 */
package com.cyvotia.app433929.ads.image;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.cyvotia.app433929.R;
import com.cyvotia.app433929.ads.AdListener;
import com.cyvotia.app433929.ads.AdProvider;

public final class ImageAdProvider implements AdProvider
{

    @Override
    public final View createView(Activity activity, View parent)
    {
        // The parent argument is not used, and the image view is not attached to it here.
        ImageView view = new ImageView(activity);
        view.setImageResource(R.drawable.banner);
        return view;
    }

    @Override
    public final void loadAd(View adView, AdListener listener)
    {
        // The banner is a static image, so it counts as loaded right away
        if(listener != null)
        {
            listener.onLoaded();
        }
    }

}
