/*
 * ImageView that notifies an optional listener each time it finishes a layout pass, and records
 * its bounds within its parent when the layout changed.
 */
package com.cyvotia.app433929.ui;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CustomImageView extends ImageView {
    private final Rect bounds = new Rect();
    private OnLayoutListener layoutListener;

    public CustomImageView(Context pContext, AttributeSet attrs) {
        super(pContext, attrs);
    }

    public CustomImageView(Context pContext, AttributeSet attrs, int defStyle) {
        super(pContext, attrs, defStyle);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // While no listener is set, nothing is recorded or called, so the bounds only reflect
        // layouts that happen after setOnLayoutListener.
        if (layoutListener != null) {
            if (changed) {
                bounds.left = left;
                bounds.top = top;
                bounds.right = right;
                bounds.bottom = bottom;
            }
            // Called on every layout pass, including passes where changed is false and the bounds
            // keep their earlier values.
            layoutListener.onLayoutDone();
        }
    }

    public final void setOnLayoutListener(OnLayoutListener listener) {
        layoutListener = listener;
    }

    public interface OnLayoutListener {
        void onLayoutDone();
    }
}
