/*
 * Stand-in for Google Maps Android API v2 (com.google.android.gms.maps), which can't be had here:
 * the stand-in map is a plain view without gestures, compass or controls, so these settings
 * change nothing.
 */
package com.google.android.gms.maps;

public final class UiSettings {
	public void setAllGesturesEnabled(boolean enabled) {}

	public void setCompassEnabled(boolean enabled) {}

	public void setMyLocationButtonEnabled(boolean enabled) {}

	public void setRotateGesturesEnabled(boolean enabled) {}

	public void setScrollGesturesEnabled(boolean enabled) {}

	public void setTiltGesturesEnabled(boolean enabled) {}

	public void setZoomControlsEnabled(boolean enabled) {}

	public void setZoomGesturesEnabled(boolean enabled) {}
}
