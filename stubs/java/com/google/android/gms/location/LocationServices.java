/*
 * Stand-in for Google Play services' fused location (com.google.android.gms.location), which
 * can't be had here.
 */
package com.google.android.gms.location;

public final class LocationServices {
	public static final Object API = new Object();
	public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi();
}
