/*
 * Stand-in for Google Maps Android API v2 (com.google.android.gms.maps), which can't be had here.
 * No tiles are drawn: the map is a plain view that keeps the camera and map type it is given and
 * holds one icon view a marker (tagged with its Marker). A tap on a marker goes to the marker click
 * listener; unless that consumes it, the camera moves to the marker and its info window opens. The
 * info window is the view the adapter makes, shown on the map; a tap on it goes to the info window
 * click listener.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public class GoogleMap implements Marker.InfoWindowHost {
	public static final int MAP_TYPE_NORMAL = 1;
	public static final int MAP_TYPE_HYBRID = 4;

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnInfoWindowClickListener {
		void onInfoWindowClick(Marker marker);
	}

	public interface InfoWindowAdapter {
		View getInfoWindow(Marker marker);

		View getInfoContents(Marker marker);
	}

	final FrameLayout view;
	private final UiSettings uiSettings = new UiSettings();
	private int mapType = MAP_TYPE_NORMAL;
	private CameraPosition camera;
	private InfoWindowAdapter infoWindowAdapter;
	private OnMarkerClickListener markerClickListener;
	private OnInfoWindowClickListener infoWindowClickListener;
	private Marker shownMarker;
	private FrameLayout infoWindow;

	GoogleMap(Context context) {
		view = new FrameLayout(context);
		setMapType(MAP_TYPE_NORMAL);
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public void setMyLocationEnabled(boolean enabled) {}

	public void setTrafficEnabled(boolean enabled) {}

	public void setMapType(int type) {
		mapType = type;
		view.setBackgroundColor(type == MAP_TYPE_NORMAL ? 0xFFE8E4D8 : 0xFF35502F);
	}

	public int getMapType() {
		return mapType;
	}

	public void moveCamera(CameraUpdate update) {
		camera = update.position;
	}

	public void animateCamera(CameraUpdate update) {
		camera = update.position;
	}

	public CameraPosition getCameraPosition() {
		return camera;
	}

	public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
		infoWindowAdapter = adapter;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
		infoWindowClickListener = listener;
	}

	public Marker addMarker(MarkerOptions options) {
		final Marker marker = new Marker(options, this);
		ImageView icon = new ImageView(view.getContext());
		if (marker.getIconResource() != 0) {
			icon.setImageResource(marker.getIconResource());
		} else {
			icon.setImageDrawable(new ColorDrawable(Color.HSVToColor(new float[] { marker.getIconHue(), 1f, 1f })));
		}
		icon.setTag(marker);
		icon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (markerClickListener == null || !markerClickListener.onMarkerClick(marker)) {
					camera = new CameraPosition(marker.getPosition(), camera == null ? 0 : camera.zoom);
					marker.showInfoWindow();
				}
			}
		});
		view.addView(icon, new FrameLayout.LayoutParams(48, 48));
		return marker;
	}

	/** Removes every marker and the info window. */
	public void clear() {
		view.removeAllViews();
		shownMarker = null;
		infoWindow = null;
	}

	@Override
	public void show(final Marker marker) {
		hide(shownMarker);
		View content = infoWindowAdapter == null ? null : infoWindowAdapter.getInfoWindow(marker);
		if (content == null && infoWindowAdapter != null) {
			content = infoWindowAdapter.getInfoContents(marker);
		}
		if (content == null) {
			TextView text = new TextView(view.getContext());
			text.setText(marker.getTitle());
			content = text;
		}
		if (content.getParent() != null) {
			((ViewGroup) content.getParent()).removeView(content);
		}
		infoWindow = new FrameLayout(view.getContext());
		infoWindow.addView(content);
		infoWindow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (infoWindowClickListener != null) {
					infoWindowClickListener.onInfoWindowClick(marker);
				}
			}
		});
		view.addView(infoWindow);
		shownMarker = marker;
	}

	@Override
	public void hide(Marker marker) {
		if (marker != null && marker == shownMarker) {
			view.removeView(infoWindow);
			shownMarker = null;
			infoWindow = null;
		}
	}

	@Override
	public boolean isShown(Marker marker) {
		return marker == shownMarker;
	}
}
