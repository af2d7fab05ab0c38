/*
 * Stand-in for Google Maps Android API v2 (com.google.android.gms.maps), which can't be had here.
 */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
	void onMapReady(GoogleMap googleMap);
}
