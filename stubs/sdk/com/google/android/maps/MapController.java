// Stand-in for the Google Maps v1 add-on's MapController: moves its MapView's centre and span at once, without animation.
package com.google.android.maps;

public class MapController {

    private final MapView mapView;

    MapController(MapView mapView) {
        this.mapView = mapView;
    }

    public void animateTo(GeoPoint point) {
        mapView.center = point;
        mapView.invalidate();
    }

    /**
     * Keeps the exact span; the add-on fits the nearest zoom level instead.
     */
    public void zoomToSpan(int latSpanE6, int lonSpanE6) {
        mapView.latitudeSpan = latSpanE6;
        mapView.longitudeSpan = lonSpanE6;
        mapView.invalidate();
    }
}
