/*
 * Stand-in for Google Play services' fused location provider (com.google.android.gms.location),
 * which can't be had here. It hands on Android's LocationManager: the last fix is the GPS
 * provider's, else the network provider's; updates come from GPS for high accuracy, else from the
 * network provider, on the main thread.
 */
package com.google.android.gms.location;

import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

public final class FusedLocationProviderApi {

	public Location getLastLocation(GoogleApiClient client) {
		LocationManager manager = client.getLocationManager();
		Location location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		return location != null ? location : manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
	}

	public void requestLocationUpdates(GoogleApiClient client, LocationRequest request, final LocationListener listener) {
		android.location.LocationListener update = new android.location.LocationListener() {
			@Override
			public void onLocationChanged(Location location) {
				listener.onLocationChanged(location);
			}
		};
		client.updates.add(update);
		client.getLocationManager().requestLocationUpdates(
				request.priority == LocationRequest.PRIORITY_HIGH_ACCURACY ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER,
				request.interval, 0, update, Looper.getMainLooper());
	}
}
