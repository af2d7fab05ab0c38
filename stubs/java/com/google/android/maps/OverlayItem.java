/*
 * Stand-in for the old Google Maps API v1 (com.google.android.maps), which can't be had here;
 * only th.ac.bu.ui.MapItemizedOverlay, which is joined to nothing, compiles against it.
 */
package com.google.android.maps;

public class OverlayItem {
	private final GeoPoint point;
	private final String title, snippet;

	public OverlayItem(GeoPoint point, String title, String snippet) {
		this.point = point;
		this.title = title;
		this.snippet = snippet;
	}

	public GeoPoint getPoint() {
		return point;
	}

	public String getTitle() {
		return title;
	}

	public String getSnippet() {
		return snippet;
	}
}
