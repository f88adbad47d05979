/*
 * LinearLayout whose background is drawn with an alpha read from its XML attributes, from 0
 * (invisible) to 255 (opaque, the default when the attribute is absent).
 */
package com.cyvotia.app433929.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.cyvotia.app433929.Attrs;

public class TransparentLinearLayout extends LinearLayout {
        private int alpha = 255;

    public TransparentLinearLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, Attrs.styleableIds);
        // Index 0 of Attrs.styleableIds holds the alpha; the array is recycled right after it is
        // read.
        alpha = a.getInteger(0, 255);
        a.recycle();
    }

    @Override
    protected void dispatchDraw(final Canvas canvas) {
        if (this.getBackground() != null) {
            // Applied before every pass over the children, so a background swapped in later also
            // gets this alpha.
            this.getBackground().setAlpha(alpha);
        }
        super.dispatchDraw(canvas);
    }
}
