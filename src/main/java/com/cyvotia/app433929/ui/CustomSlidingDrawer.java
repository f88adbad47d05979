/*
 * SlidingDrawer that behaves like the platform drawer, except that each touch event it receives is
 * logged at debug level through StatsModule before being handled.
 */
package com.cyvotia.app433929.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SlidingDrawer;

import com.cyvotia.app433929.system.StatsModule;

public class CustomSlidingDrawer extends SlidingDrawer {
    public CustomSlidingDrawer(Context pContext, AttributeSet pAttrs, int pDefStyle) {
        super(pContext, pAttrs, pDefStyle);
    }

    public CustomSlidingDrawer(Context pContext, AttributeSet pAttrs) {
        super(pContext, pAttrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Interception is left to SlidingDrawer unchanged.
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Logs every touch, then lets SlidingDrawer track it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        StatsModule.getLogger().debug("CustomSlidingDrawer touched");
        return super.onTouchEvent(event);
    }
}
