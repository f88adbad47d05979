/*
 * Treats a finger-down inside the refresh rectangle as a tap on refresh: it reloads the feed and
 * consumes the event. Every other touch returns false, so the slider handles it as usual.
 */
package com.cyvotia.app433929.activity;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.cyvotia.app433929.system.StatsModule;

final class SliderTouchListener implements View.OnTouchListener
{
    private MainActivity activity;
    private Rect rect;
    
    SliderTouchListener(MainActivity activity, Rect rect) {
        this.activity = activity;
        this.rect = rect;
    }
    
    @Override
    final public boolean onTouch(View v, MotionEvent event) {
        if(event.getAction() == MotionEvent.ACTION_DOWN) {
            if(StatsModule.getLogger().isDebugEnabled()) {
                StatsModule.getLogger().info("Slider touch at [" + (int)event.getRawX() + "," + (int)event.getRawY() + "]");
            }

            // Raw coordinates are measured on the screen, so the rectangle must hold screen
            // coordinates, not coordinates within the view.
            if(rect.contains((int)event.getRawX(), (int)event.getRawY())) {

                if(StatsModule.getLogger().isDebugEnabled()) {
                    StatsModule.getLogger().info("Refresh touched");
                }

                activity.refreshFeed();

                return true;
            }   
        }
        
        return false;
    }
}
