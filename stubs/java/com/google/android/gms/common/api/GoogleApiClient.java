/*
 * Stand-in for Google Play services' GoogleApiClient (com.google.android.gms.common.api), which
 * can't be had here. Connecting always succeeds: onConnected is called back on the main thread.
 * Disconnecting drops the location updates requested through this client.
 */
package com.google.android.gms.common.api;

import android.content.Context;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class GoogleApiClient {

	public interface ConnectionCallbacks {
		void onConnected(Bundle connectionHint);

		void onConnectionSuspended(int cause);
	}

	public interface OnConnectionFailedListener {
		void onConnectionFailed(com.google.android.gms.common.ConnectionResult result);
	}

	public static final class Builder {
		private final Context context;
		private final List<ConnectionCallbacks> callbacks = new ArrayList<ConnectionCallbacks>();

		public Builder(Context context) {
			this.context = context;
		}

		public Builder addConnectionCallbacks(ConnectionCallbacks callback) {
			callbacks.add(callback);
			return this;
		}

		public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
			return this;
		}

		public Builder addApi(Object api) {
			return this;
		}

		public GoogleApiClient build() {
			return new GoogleApiClient(context, callbacks);
		}
	}

	private final Context context;
	private final List<ConnectionCallbacks> callbacks;
	private boolean connecting, connected;
	/** The android.location listeners registered for this client's location requests. */
	public final List<android.location.LocationListener> updates = new ArrayList<android.location.LocationListener>();

	GoogleApiClient(Context context, List<ConnectionCallbacks> callbacks) {
		this.context = context;
		this.callbacks = callbacks;
	}

	/** The device's LocationManager, which the fused location stand-in hands on. */
	public LocationManager getLocationManager() {
		return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public void connect() {
		if (connecting || connected) {
			return;
		}
		connecting = true;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (connecting) {
					connecting = false;
					connected = true;
					for (ConnectionCallbacks callback : new ArrayList<ConnectionCallbacks>(callbacks)) {
						callback.onConnected(null);
					}
				}
			}
		});
	}

	public void disconnect() {
		connecting = false;
		connected = false;
		for (android.location.LocationListener listener : updates) {
			getLocationManager().removeUpdates(listener);
		}
		updates.clear();
	}

	public boolean isConnected() {
		return connected;
	}
}
