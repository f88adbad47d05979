/*
 * BitmapDrawable that keeps its own reference to the bitmap, so it can skip drawing once that
 * bitmap is null or recycled instead of passing a recycled bitmap to the canvas.
 */
package com.cyvotia.app433929.ui;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;

public class SafeBitmapDrawable extends BitmapDrawable {
    private Bitmap bitmap;

    public SafeBitmapDrawable(Resources resources, Bitmap bitmap) {
        super(resources, bitmap);
        this.bitmap = bitmap;
    }

    @Override
    public void draw(Canvas canvas) {
        if (bitmap != null && !bitmap.isRecycled())
            super.draw(canvas);
    }

    public final boolean isBitmapRecycled() {
        // A null bitmap counts as recycled, the same test draw uses.
        return bitmap == null || bitmap.isRecycled();
    }
}
