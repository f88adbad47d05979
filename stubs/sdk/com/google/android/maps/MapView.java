// Stand-in for the Google Maps v1 add-on's MapView: keeps overlays, centre and span; draws a plain background, no tiles.
package com.google.android.maps;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class MapView extends View {

    private final List<Overlay> overlays = new ArrayList<Overlay>();
    private final MapController controller = new MapController(this);
    GeoPoint center = new GeoPoint(0, 0);
    int latitudeSpan;
    int longitudeSpan;

    /**
     * Works in any context in this stub; the add-on's MapView throws unless it is created inside a
     * MapActivity.
     */
    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.LTGRAY);
    }

    public void setBuiltInZoomControls(boolean on) {
        // No zoom controls are drawn by the stand-in.
    }

    public List<Overlay> getOverlays() {
        return overlays;
    }

    public MapController getController() {
        return controller;
    }

    public GeoPoint getMapCenter() {
        return center;
    }

    public int getLatitudeSpan() {
        return latitudeSpan;
    }

    public int getLongitudeSpan() {
        return longitudeSpan;
    }
}
