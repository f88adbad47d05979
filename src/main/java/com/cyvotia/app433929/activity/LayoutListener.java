/*
 * Recomputes the image's hit rectangle through MainActivity.updateHitRect each time the custom
 * image view reports that its layout is done, which is when its on-screen bounds are known or have
 * changed.
 */
package com.cyvotia.app433929.activity;

import android.graphics.Rect;

import com.cyvotia.app433929.ui.CustomImageView;
import com.cyvotia.app433929.ui.CustomImageView.OnLayoutListener;

final class LayoutListener implements OnLayoutListener {
   private MainActivity activity;
   private CustomImageView imageView;
   private Rect rect;

   LayoutListener(MainActivity activity, CustomImageView imageView, Rect rect) {
      this.activity = activity;
      this.imageView = imageView;
      this.rect = rect;
   }

   @Override
   public final void onLayoutDone() {
      MainActivity.updateHitRect(imageView, rect);
   }
}
