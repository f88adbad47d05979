/*
 * Animation listener for the audio bar's slide-up. Only the end event matters: it turns the bar
 * GONE, so the bar no longer takes layout space or touches once the animation has finished. Start
 * and repeat events are ignored.
 */
package com.cyvotia.app433929.activity;

import android.view.View;
import android.view.animation.Animation;

final class AudioBarHideListener implements Animation.AnimationListener {
   private WebViewActivity webActivity;
   private View view;

   AudioBarHideListener(WebViewActivity webActivity, View view) {
      this.webActivity = webActivity;
      this.view = view;
   }

   @Override
   public final void onAnimationStart(Animation animation) {
   }

   @Override
   public final void onAnimationRepeat(Animation animation) {
   }

   @Override
   public final void onAnimationEnd(Animation animation) {
      // The bar is gone once it has slid up, undoing the VISIBLE set by showAudioBar.
      view.setVisibility(View.GONE);
   }
}
