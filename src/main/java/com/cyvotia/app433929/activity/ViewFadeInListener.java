/*
 * Makes the view visible as soon as a fade-in animation starts, so the fade can be seen. The end
 * and repeat callbacks do nothing, which leaves the view visible afterwards.
 */
package com.cyvotia.app433929.activity;

import android.view.View;
import android.view.animation.Animation;

final class ViewFadeInListener implements Animation.AnimationListener {
   private VideoViewActivity videoActivity;
   private View view;

   ViewFadeInListener(VideoViewActivity videoActivity, View view) {
      this.videoActivity = videoActivity;
      this.view = view;
   }

   @Override
   public final void onAnimationStart(Animation animation) {
      view.setVisibility(View.VISIBLE);
   }

   @Override
   public final void onAnimationRepeat(Animation animation) {
   }

   @Override
   public final void onAnimationEnd(Animation animation) {
   }
}
