// Stand-in for the Google Maps v1 add-on's Overlay: only a type here, since the stand-in MapView draws no overlays.
package com.google.android.maps;

public abstract class Overlay {
}
