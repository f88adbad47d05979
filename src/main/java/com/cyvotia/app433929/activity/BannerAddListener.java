/*
 * Once a banner ad has loaded, places the activity's ad view in the banner layout and shows it. It
 * then pushes the main content flipper up by a 50 dp bottom margin so the banner does not cover
 * it.
 */
package com.cyvotia.app433929.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.cyvotia.app433929.R;
import com.cyvotia.app433929.ads.AdListener;
import com.cyvotia.app433929.a.Dimens;

final class BannerAddListener implements AdListener {
   private MainActivity activity;
   private LinearLayout layout;

   BannerAddListener(MainActivity activity, LinearLayout layout) {
      this.activity = activity;
      this.layout = layout;
   }

   @Override
   public final void onLoaded() {
      layout.addView(activity.adView);
      layout.setVisibility(View.VISIBLE);
      ViewGroup viewFlipper = (ViewGroup) activity.findViewById(R.id.main_content_flipper);
      // This cast holds only while the flipper sits inside a FrameLayout.
      FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) viewFlipper.getLayoutParams();
      params.bottomMargin += Dimens.dpToPx(50);
      viewFlipper.setLayoutParams(params);
   }
}
