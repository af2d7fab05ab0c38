/*
 * Stand-in for the old Google Maps API v1 (com.google.android.maps), which can't be had here;
 * only th.ac.bu.ui.MapItemizedOverlay, which is joined to nothing, compiles against it.
 * Nothing is drawn and no tap reaches it.
 */
package com.google.android.maps;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

public abstract class ItemizedOverlay<Item extends OverlayItem> {

	public ItemizedOverlay(Drawable defaultMarker) {
	}

	/** Bounds the marker so that its bottom centre sits on the point. */
	protected static Drawable boundCenterBottom(Drawable marker) {
		int width = marker.getIntrinsicWidth(), height = marker.getIntrinsicHeight();
		marker.setBounds(-width / 2, -height, width - width / 2, 0);
		return marker;
	}

	protected abstract Item createItem(int index);

	public abstract int size();

	protected final void populate() {}

	public boolean onTap(GeoPoint point, MapView mapView) {
		return false;
	}

	protected boolean onTap(int index) {
		return false;
	}

	public void draw(Canvas canvas, MapView mapView, boolean shadow) {}
}
