/*
 * When the sliding drawer finishes opening, recomputes the image's hit rectangle through
 * MainActivity.updateHitRect, so the rectangle is refreshed after either drawer movement.
 */
package com.cyvotia.app433929.activity;

import android.graphics.Rect;
import android.widget.SlidingDrawer;

import com.cyvotia.app433929.ui.CustomImageView;

final class DrawerOpenListener implements SlidingDrawer.OnDrawerOpenListener {
   private Rect rect;
   private CustomImageView imageView;
   private MainActivity activity;
   
   DrawerOpenListener(MainActivity activity, CustomImageView imageView, Rect rect) {
      this.activity = activity;
      this.imageView = imageView;
      this.rect = rect;
   }

   @Override
   public final void onDrawerOpened() {
      MainActivity.updateHitRect(imageView, rect);
   }
}
