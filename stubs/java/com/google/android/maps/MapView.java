/*
 * Stand-in for the old Google Maps API v1 (com.google.android.maps), which can't be had here;
 * only th.ac.bu.ui.MapItemizedOverlay, which is joined to nothing, compiles against it.
 * A plain container: it draws no map.
 */
package com.google.android.maps;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
	private final MapController controller = new MapController();

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MapController getController() {
		return controller;
	}

	public static class LayoutParams extends ViewGroup.LayoutParams {
		public static final int BOTTOM_CENTER = 81;

		public LayoutParams(int width, int height, GeoPoint point, int x, int y, int alignment) {
			super(width, height);
		}
	}
}
