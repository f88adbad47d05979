/*
 * When the sliding drawer finishes closing, recomputes the image's hit rectangle through
 * MainActivity.updateHitRect, because the image may have moved on screen.
 */
package com.cyvotia.app433929.activity;

import android.graphics.Rect;
import android.widget.SlidingDrawer;

import com.cyvotia.app433929.ui.CustomImageView;

final class DrawerCloseListener implements SlidingDrawer.OnDrawerCloseListener {
   private MainActivity activity;
   private CustomImageView imageView;
   private Rect rect;
   
   DrawerCloseListener(MainActivity activity, CustomImageView imageView, Rect rect) {
      this.activity = activity;
      this.imageView = imageView;
      this.rect = rect;
   }

   @Override
   public final void onDrawerClosed() {
      MainActivity.updateHitRect(imageView, rect);
   }
}
