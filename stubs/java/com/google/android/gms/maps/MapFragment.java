/*
 * Stand-in for Google Maps Android API v2 (com.google.android.gms.maps), which can't be had here:
 * a (framework) fragment whose view is the stand-in map; the map is handed over on the main thread,
 * at once, or, while a test holds maps back as a device does while a map is still loading, when
 * the test lets them go.
 */
package com.google.android.gms.maps;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class MapFragment extends Fragment {
	private GoogleMap map;
	/** The maps asked for while they are held back; null while none are. */
	private static List<Runnable> loading;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		map = new GoogleMap(inflater.getContext());
		return map.view;
	}

	public void getMapAsync(final OnMapReadyCallback callback) {
		Runnable ready = new Runnable() {
			@Override
			public void run() {
				callback.onMapReady(map);
			}
		};
		if (loading != null) {
			loading.add(ready);
		} else {
			new Handler(Looper.getMainLooper()).post(ready);
		}
	}

	/** Holds back the maps asked for from now on, until ready() is called. */
	public static void holdMaps() {
		loading = new ArrayList<Runnable>();
	}

	/** Hands over the maps held back, on the main thread, and holds back no more. */
	public static void ready() {
		if (loading != null) {
			for (Runnable map : loading) {
				new Handler(Looper.getMainLooper()).post(map);
			}
			loading = null;
		}
	}
}
