/*
 * Stand-in for Google Maps Android API v2 (com.google.android.gms.maps), which can't be had here:
 * a camera move.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdate {
	final CameraPosition position;

	CameraUpdate(CameraPosition position) {
		this.position = position;
	}
}
