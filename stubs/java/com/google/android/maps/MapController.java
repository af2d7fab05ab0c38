/*
 * Stand-in for the old Google Maps API v1 (com.google.android.maps), which can't be had here;
 * only th.ac.bu.ui.MapItemizedOverlay, which is joined to nothing, compiles against it.
 * Nothing is drawn, so there is nothing to move.
 */
package com.google.android.maps;

public class MapController {
	public void animateTo(GeoPoint point) {}
}
