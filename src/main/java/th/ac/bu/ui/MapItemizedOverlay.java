/*
 * A marker overlay for the Google Maps MapView that keeps its OverlayItems in a list and calls
 * populate after each change, so the base class reads them back through createItem and size.
 * Tapping a marker pans the map to the stored geo point and may show a popup anchored above that
 * item. Clicking the popup opens LocationPager with the stored LocationDetail. isShowPopup,
 * mMapView, imageLoader and mEnablePopup are static, so every instance shares them and the most
 * recently constructed overlay sets them for all. Only the non-shadow pass is drawn.
 */
package th.ac.bu.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;

import java.util.ArrayList;

import th.ac.bu.entity.LocationDetail;
import th.ac.bu.mobile.LocationPager;
import th.ac.bu.mobile.R;
import th.ac.bu.mobile.util.ImageLoader;

public class MapItemizedOverlay extends ItemizedOverlay<OverlayItem> {
	public static ImageLoader imageLoader = null;

	private ArrayList<OverlayItem> mOverlays = new ArrayList<OverlayItem>();
	private static MapView mMapView;
	private static Boolean isShowPopup;
	private Activity mActivity;
	private MapController mMapController;
	private GeoPoint mGeoPoint;
	private LocationDetail mLocation;
	public static Boolean mEnablePopup;

	public MapItemizedOverlay(Drawable defaultMarker, Activity activity,
			MapView mapView, MapController mapController, GeoPoint geoPoint,
			Boolean enablePopup) {
		// Places the marker so its bottom-centre sits on the item's point.
		super(boundCenterBottom(defaultMarker));

		// Starting at true means the first tap after construction only clears views and shows no
		// popup.
		isShowPopup = true;
		mActivity = activity;
		mMapView = mapView;
		mMapController = mapController;
		mGeoPoint = geoPoint;
		mLocation = null;

		// Replaces the shared loader each time an overlay is constructed.
		imageLoader = new ImageLoader(mMapView.getContext());

		mEnablePopup = enablePopup;
	}

	public MapItemizedOverlay(Drawable defaultMarker, Activity activity,
			MapView mapView, MapController mapController, GeoPoint geoPoint,
			LocationDetail location, Boolean enablePopup) {
		super(boundCenterBottom(defaultMarker));

		isShowPopup = true;
		mActivity = activity;
		mMapView = mapView;
		mMapController = mapController;
		mGeoPoint = geoPoint;
		mLocation = location;

		imageLoader = new ImageLoader(mMapView.getContext());

		mEnablePopup = enablePopup;
	}

	@Override
	protected OverlayItem createItem(int position) {
		return mOverlays.get(position);
	}

	public void addOverlay(OverlayItem overlay) {
		mOverlays.add(overlay);
		// populate has to follow every change to the list, or the base class keeps using its old
		// item set.
		populate();
	}

	public void cleanOverlay() {
		mOverlays.clear();
		populate();
	}

	@Override
	public int size() {
		return mOverlays.size();
	}

	@Override
	public boolean onTap(GeoPoint p, MapView mapView) {
		return (super.onTap(p, mapView));
	}

	/**
	 * Scales by densityDpi/160 and truncates. For example, 120 px at 320 dpi gives 60 dp.
	 */
	public static int convertPixelsToDp(float px, Context context) {
		Resources resources = context.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		float dp = px / (metrics.densityDpi / 160f);
		return (int) dp;
	}

	/**
	 * The inverse scaling, also truncated: 60 dp at 320 dpi gives 120 px.
	 */
	public static int convertDpToPixel(float dp, Context context) {
		Resources resources = context.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		float px = dp * (metrics.densityDpi / 160f);
		return (int) px;
	}

	protected void ShowPopupDetail(int position) {
		// Removes any popup added by an earlier tap, together with any other child views of the
		// map.
		mMapView.removeAllViews();
		mMapController = mMapView.getController();
		// Pans to the point given to the constructor, not to the tapped item's point.
		mMapController.animateTo(mGeoPoint);
		// The method alternates. When a popup was showing, or popups are disabled, it only clears
		// the flag. Otherwise it builds a popup and sets the flag, so with popups enabled, taps
		// alternate between showing and hiding.
		if (isShowPopup || !mEnablePopup) {
			isShowPopup = false;
		} else {
			OverlayItem item = mOverlays.get(position);

			View popupView = mActivity.getLayoutInflater().inflate(
					R.layout.map_popup_message, mMapView, false);
			TextView popupText = (TextView) popupView
					.findViewById(R.id.popup_title);
			ImageView popupImage = (ImageView) popupView
					.findViewById(R.id.popup_image);
			TextView popupSubText = (TextView) popupView
					.findViewById(R.id.popup_subtitle);

			popupText.setText(item.getTitle());

			popupSubText.setText(item.getSnippet());

			// When mLocation is null the image view is left as the layout defines it. An empty or
			// null cover URL hides it.
			if (mLocation != null) {
				if (mLocation.CoverImageURL != null
						&& !mLocation.CoverImageURL.equals("")) {
					imageLoader.loadImage(mLocation.CoverImageURL, popupImage,
							100, 100);
				} else {
					popupImage.setVisibility(View.GONE);
				}
			}

			// The popup's bottom centre is anchored at the item's point and raised 60 dp, since a
			// negative y offset moves it up the screen.
			MapView.LayoutParams params = new MapView.LayoutParams(
					MapView.LayoutParams.WRAP_CONTENT,
					MapView.LayoutParams.WRAP_CONTENT, item.getPoint(), 0,
					convertDpToPixel(60, mActivity.getApplicationContext()) * (-1),
					MapView.LayoutParams.BOTTOM_CENTER);
			mMapView.addView(popupView, params);
			isShowPopup = true;

			LinearLayout popupLayout = (LinearLayout) popupView
					.findViewById(R.id.popup_layout);
			popupLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mMapView.getContext(),
							LocationPager.class);
					// For overlays built with the first constructor, mLocation is null, so this
					// extra is null.
					intent.putExtra("Location", mLocation);
					mMapView.getContext().startActivity(intent);
				}
			});
		}
	}

	@Override
	protected boolean onTap(int position) {
		// The popup logic runs before the base class handles the tap.
		ShowPopupDetail(position);
		return (super.onTap(position));
	}

	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		// Skipping the shadow pass means markers are drawn without shadows.
		if (shadow == false) {
			super.draw(canvas, mapView, false);
		}
	}

}
