/*
 * Shows one campus location, passed in the launching Intent under "Location", as a bouncing red
 * marker on a Google map, and keeps the distance from the device to it in the marker's info
 * window. onCreate reads the location, binds the widgets and asks the map fragment for the map.
 * onMapReady then builds the location client, starts connecting it, sets up the map and its
 * marker, and wires the buttons. Once the client connects, fused location updates rewrite the
 * marker snippet with a distance text and redraw the open window. The client disconnects in
 * onPause and reconnects in onResume, and a toggle switches between normal and hybrid map types,
 * recording the choice in GlobalVar's MapType.
 */
package th.ac.bu.mobile;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.text.DecimalFormat;

import th.ac.bu.entity.GoogleMapType;
import th.ac.bu.mobile.util.BUMobileExceptionHandler;
import th.ac.bu.mobile.util.DateTimeUtility;

public class BUMapActivityAPI_2 extends FragmentActivity implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, GoogleMap.OnMarkerClickListener,
        GoogleMap.OnInfoWindowClickListener, LocationListener, OnMapReadyCallback {

    public Context mContext;
    private LinearLayout mlinearMapType;
    private ImageView mImageMapType;
    /**
     * Position of the shown location, parsed from its Latitiude and Longitude strings in
     * SetupMapInitialState; the campus buttons animate back to it.
     */
    private LatLng SET_LOCATION;
    private GlobalVar globalVar;
    /**
     * The single marker for the shown location; set in SetupMapInitialState and read by the
     * connection and location callbacks, which assume it exists.
     */
    private Marker mMarker;
    /**
     * Fixed camera targets used by the campus buttons when the shown location is on the other
     * campus.
     */
    private static final LatLng RANGSIT = new LatLng(14.039684, 100.614857);
    private static final LatLng CITY = new LatLng(13.711385, 100.581826);
    private LinearLayout mLinearCityCampus;
    private LinearLayout mLinearRangsitCampus;
    private LinearLayout li_color_day;
    private TextView tv_title_text;
    /**
     * Location passed in the Intent; every map, marker, distance and image step reads it, so it
     * must be set in onCreate before the map becomes ready.
     */
    private th.ac.bu.entity.LocationDetail mLocation;
    private GoogleMap mGoogleMap;
    protected GoogleApiClient mGoogleApiClient;

    /**
     * Shared request for high-accuracy fused updates, normally every 5 seconds and never more
     * often than every 16 ms; it is registered in onConnected.
     */
    private static final LocationRequest REQUEST = LocationRequest.create()
            .setInterval(5000)         // 5 seconds
            .setFastestInterval(16)    // 16ms = 60fps
            .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);


    @Override
    public void onMapReady(GoogleMap googleMap) {
        // The map is stored first because every later step, and the null check in
        // setUpMapIfNeeded, depends on it.
        mGoogleMap = googleMap;

        mGoogleMap.setMyLocationEnabled(true);
        // The client is built before connect is called; its callbacks arrive later on the main
        // thread, after SetupMapInitialState has created mMarker.
        setUpLocationClientIfNeeded();
        mGoogleApiClient.connect();
        SetupMapInitialState();
        setWidgetsEventListener();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mGoogleApiClient != null) {
            // Stopping the client here ends location updates while the activity is in the
            // background; onResume reconnects.
            mGoogleApiClient.disconnect();
        }
    }

    /**
     * Requests the map asynchronously while none is stored; the result arrives in onMapReady.
     */
    private void setUpMapIfNeeded() {
        // Do a null check to confirm that we have not already instantiated the map.
        if (mGoogleMap == null) {
            MapFragment mapFragment =
                    (MapFragment) getFragmentManager().findFragmentById(R.id.mMapView);
            mapFragment.getMapAsync(this);
        }
    }

    /**
     * Builds the client once, with this activity as connection and failure listener and the
     * location API added; onMapReady and onResume both call it.
     */
    private void setUpLocationClientIfNeeded() {
        if (mGoogleApiClient == null) {
            mGoogleApiClient = new GoogleApiClient.Builder(this)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(LocationServices.API)
                    .build();
        }
    }

    /**
     * Applies gestures and controls, installs the marker listeners and custom info window, sets
     * the map type from the saved preference, centers the camera on the location at zoom 17 and
     * drops the marker. Needs mLocation and mImageMapType already set.
     */
    private void SetupMapInitialState() {

        // Initialize map options. For example, set the type to HYBRID
        UiSettings uiSettings = mGoogleMap.getUiSettings();
        mGoogleMap.setTrafficEnabled(false);
        uiSettings.setAllGesturesEnabled(true);
        uiSettings.setCompassEnabled(true);
        uiSettings.setMyLocationButtonEnabled(true);
        uiSettings.setRotateGesturesEnabled(true);
        uiSettings.setScrollGesturesEnabled(true);
        uiSettings.setTiltGesturesEnabled(true);
        uiSettings.setZoomControlsEnabled(true);
        uiSettings.setZoomGesturesEnabled(true);
        // Hybrid is the default; the saved preference below can replace it.
        mGoogleMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);

        // Show Maker Detail and Listener for this location
        mGoogleMap.setOnMarkerClickListener(this);
        mGoogleMap.setInfoWindowAdapter(new CustomInfoWindowAdapter());
        mGoogleMap.setOnInfoWindowClickListener(this);


        // read preference of map type
        globalVar = new GlobalVar(this.getApplicationContext());
        globalVar = globalVar.getInstance(false);
        // The icon shows the type a tap would switch to: a normal map gets the satellite icon and
        // a hybrid map the map icon. If MapType is neither value, the hybrid default and the
        // layout's icon stay.
        if (globalVar.MapType == GoogleMapType.Map) {
            mGoogleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            mImageMapType.setImageResource(R.drawable.map_type_sat);
        } else if (globalVar.MapType == GoogleMapType.Satellite) {
            mGoogleMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
            mImageMapType.setImageResource(R.drawable.map_type_map);
        }

        // Set my Location to the default location.
        SET_LOCATION = new LatLng(Double.parseDouble(mLocation.Latitiude),
                Double.parseDouble(mLocation.Longitude));
        // The camera starts directly on the location, without animation.
        mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(SET_LOCATION, 17));

        // Set default Marker
        mMarker = mGoogleMap.addMarker(new MarkerOptions()
                .position(SET_LOCATION)
                .title(mLocation.NameTH + "\n" + mLocation.NameEN)
                .snippet("")
                .icon(BitmapDescriptorFactory
                        .defaultMarker(BitmapDescriptorFactory.HUE_RED)));
        // The marker bounces once and its window opens at once, so the distance can be filled in
        // when the client connects.
        animateMarker(mMarker);
        mMarker.showInfoWindow();
    }

    /**
     * A custom InfoWindowAdapter showing the location's cover image, loaded with Glide.
     */
    class CustomInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {

        /**
         * One view is inflated per adapter and refilled for each marker, so every info window
         * reuses it.
         */
        private final View mWindow = getLayoutInflater().inflate(
                R.layout.custom_info_window, null);

        CustomInfoWindowAdapter() {
        }

        @Override
        public View getInfoWindow(Marker marker) {
            // Returning a whole view here replaces the default frame, so getInfoContents is not
            // consulted.
            render(marker, mWindow);
            return mWindow;
        }

        private void render(Marker marker, View view) {
            ImageView badge = (ImageView) view.findViewById(R.id.badge);
            String title = marker.getTitle();
            String snippet = marker.getSnippet();
            TextView titleUi = ((TextView) view.findViewById(R.id.title));
            TextView snippetUi = ((TextView) view.findViewById(R.id.snippet));
            ImageView arrowRight = (ImageView) view.findViewById(R.id.arrow_right);

            // A null title or snippet is shown as empty text rather than leaving text from the
            // previous render.
            if (title != null) {
                titleUi.setText(title);
            } else {
                titleUi.setText("");
            }

            if (snippet != null) {
                snippetUi.setText(snippet);
            } else {
                snippetUi.setText("");
            }

            // Location Reference
            if (mLocation != null) {
                // Glide loads the cover image into the badge with a placeholder and no fade; a
                // null or empty URL hides the badge instead.
                if (mLocation.CoverImageURL != null && !mLocation.CoverImageURL.equals("")) {
                    Glide.with(mContext)
                            .load(mLocation.CoverImageURL)
                            .placeholder(R.drawable.bu_diamond_2012_loading)
                            .dontAnimate()
                            .into(badge);
                } else {
                    // Hide the thumbnail because the place has no image.
                    badge.setVisibility(View.GONE);
                }
            }

            // If location has image, user can tap on thumbnail.
            if (mLocation.Images.size() == 0)
                arrowRight.setVisibility(View.INVISIBLE);
        }

        @Override
        public View getInfoContents(Marker marker) {
            // Unused since we are using custom info window
            return null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //override the exception handler
        Thread.setDefaultUncaughtExceptionHandler(new BUMobileExceptionHandler(this));

        setContentView(R.layout.map_home_api_2);
        mContext = this;

        // getExtras is used directly, so the activity expects to be started with extras holding a
        // "Location" parcelable.
        mLocation = getIntent().getExtras().getParcelable("Location");

        // Widgets are bound before the map is requested because SetupMapInitialState and
        // setWidgetsEventListener use them.
        bindWidget();

        // Set title
        tv_title_text = (TextView) findViewById(R.id.tv_title_text);
        tv_title_text.setText("Location");

        setUpMapIfNeeded();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both setup calls are guarded, so repeating them after onCreate does nothing once the map
        // and client exist.
        setUpMapIfNeeded();
        setUpLocationClientIfNeeded();

        // This reconnects after the disconnect done in onPause. Until the map is ready, onMapReady
        // connects instead, so the location callbacks always find the marker.
        if(mGoogleMap != null && !mGoogleApiClient.isConnected()) {
            mGoogleApiClient.connect();
        }

        // Set day color on title
        li_color_day = (LinearLayout) findViewById(R.id.title_bar_day_color);
        // The title bar background follows the drawable chosen by
        // DateTimeUtility.GetDayColorDrawable and is refreshed on each resume.
        li_color_day.setBackgroundResource(DateTimeUtility.GetDayColorDrawable());
    }

    private void setWidgetsEventListener() {

        // Each tap sets the other map type, swaps the icon to the option after it and stores the
        // new value in MapType of the instance returned by getInstance(false).
        mlinearMapType.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Change Image map type and change settings
                if (globalVar.MapType == GoogleMapType.Map) {
                    mGoogleMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                    mImageMapType
                            .setImageResource(R.drawable.map_type_map);

                    // save preference
                    globalVar = globalVar.getInstance(false);
                    globalVar.MapType = GoogleMapType.Satellite;
                } else if (globalVar.MapType == GoogleMapType.Satellite) {
                    mGoogleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                    mImageMapType
                            .setImageResource(R.drawable.map_type_sat);

                    // save preference
                    globalVar = globalVar.getInstance(false);
                    globalVar.MapType = GoogleMapType.Map;
                }
            }
        });

        mLinearCityCampus.setOnClickListener(new View.OnClickListener() {

            // If the location's Campus code is "K" the camera returns to the location; otherwise
            // it animates to the fixed CITY point, both at zoom 17.
            @Override
            public void onClick(View v) {
                // Update scroll to set location.
                // case 1: the location is on the city campus
                if (BUMapActivityAPI_2.this.mLocation.Campus.equals("K")) {
                    mGoogleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
                            SET_LOCATION, 17));
                } else {
                    // case 2: otherwise, move to the city campus.
                    mGoogleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
                            CITY, 17));
                }
            }
        });

        mLinearRangsitCampus.setOnClickListener(new View.OnClickListener() {

            // Same rule with Campus code "R": the camera returns to the location, otherwise it
            // goes to the fixed RANGSIT point.
            @Override
            public void onClick(View v) {
                // Update scroll to set location.
                // case 1: current location is rangsit
                if (BUMapActivityAPI_2.this.mLocation.Campus.equals("R")) {
                    mGoogleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
                            SET_LOCATION, 17));
                } else {
                    // case 2: otherwise, move to the Rangsit campus.
                    mGoogleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
                            RANGSIT, 17));
                }
            }
        });
    }

    /**
     * Distance text between the last known location and the set location
     *
     */
    private String GetDistanceTextFromManual() {
        // Returns empty text when the client is not connected or no last location is known.
        String distanceText = "";

        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            // Distance
            Location CurrentLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
            Location TargetLocation = new Location("Dest");
            TargetLocation.setLatitude(Double.parseDouble(mLocation.Latitiude));
            TargetLocation.setLongitude(Double.parseDouble(mLocation.Longitude));

            if (CurrentLocation != null) {
                // Meters are rounded, then split into three bands: 1234.4 becomes 1234, then
                // 1.234, shown as "1.23 km"; 523.7 becomes "524 m"; anything that rounds below 10,
                // such as 7.6, gives "You are here.".
                double distance = CurrentLocation.distanceTo(TargetLocation);
                distance = Math.round(distance);

                DecimalFormat decifor = new DecimalFormat("0.00");

                if (distance >= 1000) {
                    distance = distance / 1000;
                    distanceText = decifor.format(distance) + " km";
                } else if (distance < 10) {
                    distanceText = "You are here.";
                } else {
                    distanceText = Integer.toString((int) Math.round(distance)) + " m";
                }
            }
        }
        return distanceText;
    }

    /**
     * Distance text between the given current location and the set location
     *
     */
    private String GetDistanceTextFromLocationListener(Location currentLocation) {
        // Same bands as GetDistanceTextFromManual but measured from the location given by the
        // listener, so it never returns empty text; currentLocation must not be null.
        String distanceText = "";
        Location TargetLocation = new Location("Dest");
        TargetLocation.setLatitude(Double.parseDouble(mLocation.Latitiude));
        TargetLocation.setLongitude(Double.parseDouble(mLocation.Longitude));

        double distance = currentLocation.distanceTo(TargetLocation);
        distance = Math.round(distance);

        DecimalFormat decifor = new DecimalFormat("0.00");

        if (distance >= 1000) {
            distance = distance / 1000;
            distanceText = decifor.format(distance) + " km";
        } else if (distance < 10) {
            distanceText = "You are here.";
        } else {
            distanceText = Integer.toString((int) Math.round(distance)) + " m";
        }

        return distanceText;
    }

    /**
     * mapping widgets
     *
     */
    private void bindWidget() {
        mlinearMapType = (LinearLayout) findViewById(R.id.linear_map_type);
        mImageMapType = (ImageView) findViewById(R.id.img_map_type);
        mLinearCityCampus = (LinearLayout) findViewById(R.id.linear_city_campus);
        mLinearRangsitCampus = (LinearLayout) findViewById(R.id.linear_rangsit_campus);
    }

    /**
     * Show the location's images
     */
    @Override
    public void onInfoWindowClick(Marker marker) {
        // Opens LocationPager with the same location only when it has images; otherwise the tap
        // does nothing.
        if (mLocation.Images.size() > 0) {
            Intent intent = new Intent(getApplicationContext(),
                    LocationPager.class);
            intent.putExtra("Location", mLocation);
            startActivity(intent);
        }
    }

    @Override
    public boolean onMarkerClick(final Marker marker) {
        animateMarker(marker);
        // Returning false keeps the map's default handling, which centers on the marker and opens
        // its info window, after the bounce starts.
        return false;
    }

    /**
     * Animate marker as bounce style.
     *
     * @param marker
     */
    private void animateMarker(final Marker marker) {
        // The handler is bound to the calling thread's looper, here the main thread, so each frame
        // runs where the marker may be changed.
        final Handler handler = new Handler();
        final long start = SystemClock.uptimeMillis();
        final Interpolator interpolator = new BounceInterpolator();

        handler.post(new Runnable() {
            @Override
            public void run() {
                long elapsed = SystemClock.uptimeMillis() - start;
                float duration = 1000;
                // Frames run every 16 ms for about 1000 ms. As t goes from 0 to 1, v falls from 1
                // to 0 while the bounce interpolation rises. So the anchor y starts at 3, drawing
                // the marker two heights above its point, and falls with bounces to 1, at the
                // point itself.
                float t = elapsed / duration;
                float v = Math.max(1 - interpolator.getInterpolation(t), 0);

                marker.setAnchor(0.5f, 1 + 2 * v);

                // Re-posting stops when v reaches 0, leaving the anchor at its resting value of 1.
                if (v > 0.0) {
                    // Post again 16ms later.
                    handler.postDelayed(this, 16);
                }
            }
        });
    }

    @Override
    public void onConnected(Bundle bundle) {
        // Request initial location update
        LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, REQUEST, this);

        // Show the distance in the open info window
        if(mMarker.isInfoWindowShown()) {
            // The last known location fills the snippet at once; showInfoWindow is called again
            // because the window is drawn from the view at render time and does not follow snippet
            // changes.
            mMarker.setSnippet(GetDistanceTextFromManual());
            mMarker.showInfoWindow();
        }
    }

    @Override
    public void onConnectionSuspended(int i) {
        // Try to connect again
        mGoogleApiClient.connect();
    }

    @Override
    public void onLocationChanged(Location location) {
        // Only an open window is refreshed, so the distance text changes only while the info
        // window is up.
        if(mMarker.isInfoWindowShown()) {
            mMarker.setSnippet(GetDistanceTextFromLocationListener(location));
            mMarker.showInfoWindow();
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }
}
