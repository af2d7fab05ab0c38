/*
 * Stand-in for the old Google Maps API v1 (com.google.android.maps), which can't be had here;
 * only th.ac.bu.ui.MapItemizedOverlay, which is joined to nothing, compiles against it.
 */
package com.google.android.maps;

/** A point; the stand-in keeps no coordinates, since nothing is drawn. */
public class GeoPoint {
}
