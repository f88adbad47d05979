/*
 * Animation listener for a fade-out started by VideoViewActivity.fadeOutView: when the animation
 * ends it hides the faded view, and it ignores the start and repeat events. A new listener is made
 * for each view and each fade.
 */
package com.cyvotia.app433929.activity;

import android.view.View;
import android.view.animation.Animation;

final class FadeOutListener implements Animation.AnimationListener {
   private VideoViewActivity videoActivity;
   private View view;

   FadeOutListener(VideoViewActivity videoActivity, View view) {
      this.videoActivity = videoActivity;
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
      // Hidden once faded, so the controls no longer take touches; INVISIBLE keeps the layout around the video unchanged.
      view.setVisibility(View.INVISIBLE);
   }
}
