/*
 * Stand-in for Google Maps Android API v2 (com.google.android.gms.maps), which can't be had here:
 * a marker on the stand-in map, which keeps what it is given; its info window is shown by the map.
 */
package com.google.android.gms.maps.model;

public final class Marker {

	/** The map that shows a marker's info window. */
	public interface InfoWindowHost {
		void show(Marker marker);

		void hide(Marker marker);

		boolean isShown(Marker marker);
	}

	private final InfoWindowHost host;
	private final LatLng position;
	private final String title;
	private String snippet;
	private final BitmapDescriptor icon;
	private float anchorU = 0.5f, anchorV = 1f;

	public Marker(MarkerOptions options, InfoWindowHost host) {
		this.host = host;
		position = options.position;
		title = options.title;
		snippet = options.snippet;
		icon = options.icon;
	}

	public LatLng getPosition() {
		return position;
	}

	public String getTitle() {
		return title;
	}

	public String getSnippet() {
		return snippet;
	}

	public void setSnippet(String snippet) {
		this.snippet = snippet;
	}

	/** The drawable resource of the icon; 0 for the default pin. */
	public int getIconResource() {
		return icon.resourceId;
	}

	public float getIconHue() {
		return icon.hue;
	}

	public void setAnchor(float u, float v) {
		anchorU = u;
		anchorV = v;
	}

	public void showInfoWindow() {
		host.show(this);
	}

	public void hideInfoWindow() {
		host.hide(this);
	}

	public boolean isInfoWindowShown() {
		return host.isShown(this);
	}
}
