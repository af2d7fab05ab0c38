/*
 * Exercises the Locations list, the place map, the place pager, the image gallery and the campus
 * map under Robolectric. Each screen is reached by tapping through from the main menu and building
 * the next activity from the intent that the tap starts. The device position is faked through the
 * shadow location manager, and distances are checked against offsets from one building whose
 * degrees convert to known metres. Shared helpers select pager pages by the tag the fragment pager
 * adapter gives each page, wait for asynchronous adapters, maps and info windows, and send raw
 * touch events. Several tests rebuild a screen by recreation or after the process is killed, then
 * check that each page keeps its own data.
 */
package th.ac.bu.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static th.ac.bu.mobile.TestSupport.text;
import static th.ac.bu.mobile.TestSupport.openRow;
import static th.ac.bu.mobile.TestSupport.restored;
import static th.ac.bu.mobile.TestSupport.until;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ListAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.ListFragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.Marker;

import uk.co.senab.photoview.PhotoView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class LocationsTest {

	/** Building A2 on the main campus, as the feed gives it. */
	private static final double A2_LAT = 14.039721, A2_LNG = 100.614831;

	/** Puts the simulated device at that point. */
	static void deviceAt(double latitude, double longitude) {
		// A GPS fix stamped with the current time. The shadow manager hands it to registered
		// listeners and keeps it as the last known position, so a later call moves the device for
		// screens that are already open.
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		location.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
				.simulateLocation(location);
		until(() -> true);
	}

	/** The list of a campus tab of the Locations screen, opened from the main menu. */
	private static ListFragment campusTab(int tab) {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		MapBrowserPager pager = Robolectric.buildActivity(MapBrowserPager.class, openRow(main, "Locations")).setup().get();
		ViewPager viewPager = (ViewPager) pager.findViewById(R.id.pager);
		// Selecting a tab needs the pager's adapter, which may not exist straight after setup.
		until(() -> viewPager.getAdapter() != null);
		ListFragment list = page(pager, tab);
		// The tab's list fills asynchronously, so the caller gets it only once its adapter is set.
		until(() -> list.getListAdapter() != null);
		return list;
	}

	private static View row(ListFragment list, int position) {
		// A null convertView binds a new row view on each call.
		return list.getListAdapter().getView(position, null, list.getListView());
	}

	/** Taps the place row of a campus tab and returns the intent of the map it starts. */
	private static Intent placeIntent(int tab, int position) {
		ListFragment list = campusTab(tab);
		// The click starts the map through the list's host activity, where the shadow records the
		// intent.
		row(list, position).performClick();
		return shadowOf(list.getActivity()).getNextStartedActivity();
	}

	/** Taps the place row of a campus tab and opens the map it starts. */
	static BUMapActivityAPI_2 openPlace(int tab, int position) {
		BUMapActivityAPI_2 map = Robolectric.buildActivity(BUMapActivityAPI_2.class, placeIntent(tab, position)).setup().get();
		// Waits until the info window has inflated its title and filled the distance snippet,
		// which needs both the map and a location fix.
		until(() -> map.findViewById(R.id.title) != null && !text(map, R.id.snippet).isEmpty());
		return map;
	}

	static GoogleMap map(Activity activity) {
		GoogleMap[] map = new GoogleMap[1];
		((MapFragment) activity.getFragmentManager().findFragmentById(R.id.mMapView)).getMapAsync(m -> map[0] = m);
		until(() -> map[0] != null);
		return map[0];
	}

	/** Taps the view of the info window the map shows. */
	static void tapInfoWindow(Activity activity) {
		View view = activity.findViewById(R.id.title);
		// Climbs from the title to the nearest ancestor with a click listener, so the tap reaches
		// the window's listener wherever the layout attaches it.
		while (!view.hasOnClickListeners()) {
			view = (View) view.getParent();
		}
		view.performClick();
	}

	static <T extends androidx.fragment.app.Fragment> T page(FragmentActivity activity, int position) {
		ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
		pager.setCurrentItem(position);
		// The fragment pager adapter tags each page fragment as android:switcher:<pager
		// id>:<position>. Waiting for both the fragment and its view means the page has been
		// attached and has created its view.
		String tag = "android:switcher:" + R.id.pager + ":" + position;
		until(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null
				&& activity.getSupportFragmentManager().findFragmentByTag(tag).getView() != null);
		// The cast to T is unchecked, so a wrong expected page type fails only where the caller
		// uses the result.
		return (T) activity.getSupportFragmentManager().findFragmentByTag(tag);
	}

	@Test
	public void aPlaceOfEachCampusTabOpensItsMapWithMarkerAndDistance() {
		// 0.001 degree east of the building is about 108 m, because one degree of longitude is
		// about 111.32 km times cos 14.04 degrees, which is about 108 km.
		deviceAt(A2_LAT, A2_LNG + 0.001);
		BUMapActivityAPI_2 map = openPlace(0, 1);
		assertEquals("อาคาร A2\nBuilding A2", text(map, R.id.title));
		assertEquals("108 m", text(map, R.id.snippet));
		// The marker title holds the Thai name and the English name on separate lines, like the
		// window title; the second line is compared.
		assertEquals("Building A2", markers(map).get(0).getTitle().split("\n")[1]);
		assertEquals(A2_LAT, map(map).getCameraPosition().target.latitude, 1e-9);

		map = openPlace(1, 1);
		assertEquals("หอสมุด วิทยาเขตกล้วยน้ำไท\nCity Campus Library", text(map, R.id.title));
		// The city campus place is far from the building, so the snippet switches to kilometres
		// with two decimals.
		assertTrue(text(map, R.id.snippet).matches("\\d+\\.\\d\\d km"));
	}

	@Test
	public void sectionRowsAreHeadersWithoutTheirMark() {
		ListFragment list = campusTab(0);
		ListAdapter adapter = list.getListAdapter();
		// The first tab's five rows include section headers at 0 and 3. Headers use a different
		// view type from place rows and put the section name in titleTH.
		assertEquals(5, adapter.getCount());
		assertEquals("Academic Buildings", ((TextView) row(list, 0).findViewById(R.id.titleTH)).getText().toString());
		assertEquals("Sport", ((TextView) row(list, 3).findViewById(R.id.titleTH)).getText().toString());
		assertEquals("Surat Osathanugrah Library", ((TextView) row(list, 2).findViewById(R.id.Desc)).getText().toString());
		assertTrue(adapter.getItemViewType(0) != adapter.getItemViewType(1));
		assertEquals(3, campusTab(1).getListAdapter().getCount());
	}

	@Test
	public void infoWindowOpensThePlacePagerWhoseImagesPageOpensTheGalleryAtTheTappedImage() {
		deviceAt(A2_LAT, A2_LNG);
		BUMapActivityAPI_2 map = openPlace(0, 1);
		LocationPager place = openPlacePager(map);
		assertEquals("Building A2", text(place, R.id.tv_building));
		LocationDetailFragment detail = page(place, 0);
		// Page 0 of the place pager is the detail text.
		assertTrue(((TextView) detail.getView().findViewById(R.id.content)).getText().toString().startsWith("Lecture rooms & the"));

		LocationImageFragment images = page(place, 1);
		View secondRow = images.getListAdapter().getView(1, null, images.getListView());
		// Three images at two per row make two rows. The second row has no second image, so its
		// second slot is invisible.
		assertEquals(View.INVISIBLE, secondRow.findViewById(R.id.imageView2).getVisibility());
		NewsImageGalleryPager gallery = openGallery(place);
		// openGallery taps the second slot of the first row, so the gallery opens at index 1 and
		// its title counts from 1.
		assertEquals("Image 2 of 3", text(gallery, R.id.tv_title_text));
		assertEquals(1, ((ViewPager) gallery.findViewById(R.id.pager)).getCurrentItem());
		Gallery strip = (Gallery) gallery.findViewById(R.id.gallery);
		assertEquals(1, strip.getSelectedItemPosition());
		String base = "http://mobile.university.example/mobile/Images/Location/";
		// Each gallery page view is tagged with its image URL. Selecting page 2 must also move the
		// title and the strip.
		assertEquals(base + "a2-2.png", page(gallery, 1).getView().getTag());
		assertEquals(base + "a2-3.png", page(gallery, 2).getView().getTag());
		assertEquals("Image 3 of 3", text(gallery, R.id.tv_title_text));
		assertEquals(2, strip.getSelectedItemPosition());
	}

	/** Taps the map's info window and opens the place pager it starts. */
	private static LocationPager openPlacePager(BUMapActivityAPI_2 map) {
		tapInfoWindow(map);
		// Tapping the info window starts the place pager, which is built from that recorded
		// intent.
		return Robolectric.buildActivity(LocationPager.class, shadowOf(map).getNextStartedActivity()).setup().get();
	}

	/** Taps the second image of the place's Images page and opens the gallery. */
	private static NewsImageGalleryPager openGallery(LocationPager place) {
		LocationImageFragment images = page(place, 1);
		images.getListAdapter().getView(0, null, images.getListView()).findViewById(R.id.imageView2).performClick();
		// The first row's second slot is image index 1, so the gallery is built from the intent
		// that tap records.
		return Robolectric.buildActivity(NewsImageGalleryPager.class, shadowOf(place).getNextStartedActivity()).setup().get();
	}

	/** Sends the view a touch event of the fingers given as id, x, y. */
	private static void touch(View view, int action, float... fingers) {
		// Each finger takes three floats, so the integer division drops any trailing partial
		// triple.
		int count = fingers.length / 3;
		MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[count];
		MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[count];
		for (int i = 0; i < count; i++) {
			ids[i] = new MotionEvent.PointerProperties();
			ids[i].id = (int) fingers[3 * i];
			ids[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
			at[i] = new MotionEvent.PointerCoords();
			at[i].x = fingers[3 * i + 1];
			at[i].y = fingers[3 * i + 2];
		}
		long now = SystemClock.uptimeMillis();
		// The arguments after the coordinates are meta state, button state, x and y precision,
		// device id and edge flags, all neutral. The source marks the event as coming from a
		// touchscreen, and the final 0 is the flags.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, count, ids, at, 0, 0, 1, 1, 0, 0,
				InputDevice.SOURCE_TOUCHSCREEN, 0));
		// Idling runs whatever the pager or photo view posted in response before the next event is
		// sent.
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void galleryOutlastsAFirstFingerLiftedWhileTheSecondDragsAndStillSwipesAndZooms() {
		deviceAt(A2_LAT, A2_LNG);
		BUMapActivityAPI_2 map = openPlace(0, 1);
		NewsImageGalleryPager gallery = openGallery(openPlacePager(map));
		ViewPager pager = (ViewPager) gallery.findViewById(R.id.pager);
		// The photo on page 1, the page the gallery opened at.
		PhotoView photo = (PhotoView) page(gallery, 1).getView();
		// Action bits carrying pointer index 1, for events about the second finger.
		int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
		touch(pager, MotionEvent.ACTION_DOWN, 0, 100, 200);
		touch(pager, MotionEvent.ACTION_POINTER_DOWN | second, 0, 100, 200, 1, 200, 200);
		// With no index bits the pointer index is 0, so the first finger lifts and only finger 1
		// stays down.
		touch(pager, MotionEvent.ACTION_POINTER_UP, 0, 100, 200, 1, 200, 200);
		// The remaining finger drags 150 px left in three moves. The pager must get through this
		// and still show page 1.
		touch(pager, MotionEvent.ACTION_MOVE, 1, 150, 200);
		touch(pager, MotionEvent.ACTION_MOVE, 1, 100, 200);
		touch(pager, MotionEvent.ACTION_MOVE, 1, 50, 200);
		touch(pager, MotionEvent.ACTION_UP, 1, 50, 200);
		assertEquals(1, pager.getCurrentItem());

		touch(pager, MotionEvent.ACTION_DOWN, 0, 60, 200);
		touch(pager, MotionEvent.ACTION_POINTER_DOWN | second, 0, 60, 200, 1, 260, 200);
		// Both fingers move 10 px apart on each step, from 200 px to 300 px apart: a pinch-out
		// that must zoom the photo.
		for (int step = 1; step <= 5; step++) {
			touch(pager, MotionEvent.ACTION_MOVE, 0, 60 - 10 * step, 200, 1, 260 + 10 * step, 200);
		}
		touch(pager, MotionEvent.ACTION_POINTER_UP | second, 0, 10, 200, 1, 310, 200);
		touch(pager, MotionEvent.ACTION_UP, 0, 10, 200);
		assertTrue(photo.getScale() > 1);
		// Back to scale 1 before the swipe check.
		photo.setScale(1);

		touch(pager, MotionEvent.ACTION_DOWN, 0, pager.getWidth() - 10, 200);
		// Moves start 60 px inside the right edge and go left in 50 px steps while x stays above
		// 10, then the finger lifts at 10. That is a swipe across nearly the whole width, which
		// must land on page 2.
		for (int x = pager.getWidth() - 60; x > 10; x -= 50) {
			touch(pager, MotionEvent.ACTION_MOVE, 0, x, 200);
		}
		touch(pager, MotionEvent.ACTION_UP, 0, 10, 200);
		assertEquals(2, pager.getCurrentItem());
	}

	@Test
	public void aPlaceWithoutImagesOpensNoPager() {
		deviceAt(A2_LAT, A2_LNG);
		// Row 4 of the first tab is a place without images.
		BUMapActivityAPI_2 map = openPlace(0, 4);
		assertEquals(View.INVISIBLE, map.findViewById(R.id.arrow_right).getVisibility());
		tapInfoWindow(map);
		// With no images there is no place pager to open, so the tap starts nothing.
		assertEquals(null, shadowOf(map).getNextStartedActivity());
	}

	@Test
	public void distanceUnitsFollowTheDevice() {
		// 0.00005 degree of longitude is about 5 m, close enough for the here message.
		deviceAt(A2_LAT, A2_LNG + 0.00005);
		BUMapActivityAPI_2 map = openPlace(0, 1);
		assertEquals("You are here.", text(map, R.id.snippet));
		// Half a degree of latitude north is about 55 km. The map that is already open updates its
		// snippet from the new fix.
		deviceAt(A2_LAT + 0.5, A2_LNG);
		assertEquals("55.32 km", text(map, R.id.snippet));
	}

	@Test
	public void directionPageShowsBearingAndDistanceAndOpensMapsDirections() {
		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		// The orientation sensor is registered so that the direction page can listen for it. The
		// shadow sensor manager then delivers each event sent below to the listeners.
		Sensor orientation = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);
		shadowOf(sensors).addSensor(orientation);
		deviceAt(A2_LAT, A2_LNG - 0.001);
		BUMapActivityAPI_2 map = openPlace(0, 1);
		LocationPager place = openPlacePager(map);
		LocationDirectionFragment direction = page(place, 2);
		// The page measures through its location client, so the loop waits for it to connect
		// first.
		until(() -> direction.mGoogleApiClient.isConnected());

		// The device heads 30 degrees east of north; the place lies due east, and then at other distances.
		double[][] offsets = { { 0, -0.001 }, { -0.02, 0 }, { -10, 0 }, { -0.00002, 0 } };
		// Latitude offsets to the south: 0.02 degree is about 2.2 km, and 10 degrees about 1106
		// km. The last case checks only the number, not the unit.
		String[][] expected = { { "108", "m" }, { "2.2", "km" }, { "1106", "km" }, { "2.0" } };
		for (int i = 0; i < offsets.length; i++) {
			deviceAt(A2_LAT + offsets[i][0], A2_LNG + offsets[i][1]);
			shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
					.setSensor(orientation).setValues(new float[] { 30, 0, 0 }).build());
			assertEquals(expected[i][0], text(place, R.id.distance));
			// In the first case the device sits 0.001 degree west, so the building bears 90
			// degrees. With a heading of 30, the arrow should settle near 60, within 2 degrees.
			if (i == 0) {
				// The arrow turns by the bearing less the heading (and the declination, small here).
				assertEquals(60, LocationDirectionFragment.prevDirection, 2);
			}
			if (expected[i].length > 1) {
				assertEquals(expected[i][1], text(place, R.id.distanceUnit));
			}
		}

		// The directions link takes the last simulated fix, from the fourth offset, as the start
		// and the building as the destination. It is built from the same doubles, so their string
		// forms match.
		place.findViewById(R.id.google_diretion_btn).performClick();
		assertEquals("http://maps.google.com/maps?saddr=" + (A2_LAT - 0.00002) + "," + A2_LNG + "&daddr=" + A2_LAT + "," + A2_LNG,
				shadowOf(place).getNextStartedActivity().getDataString());
	}

	@Test
	public void aMapStillLoadingWhenTheDeviceConnectsShowsTheDistanceOnceReady() {
		deviceAt(A2_LAT, A2_LNG + 0.001);
		Intent intent = placeIntent(0, 1);
		MapFragment.holdMaps();
		try {
			// The activity is set up while maps are held, after the location is already known, so
			// the distance has to be filled once the map arrives.
			BUMapActivityAPI_2 map = Robolectric.buildActivity(BUMapActivityAPI_2.class, intent).setup().get();
			until(() -> true);
			MapFragment.ready();
			until(() -> map.findViewById(R.id.title) != null && !text(map, R.id.snippet).isEmpty());
			assertEquals("108 m", text(map, R.id.snippet));
		} finally {
			// Calling ready again in finally runs even when an assertion above fails, so holdMaps
			// does not stay in effect for later tests.
			MapFragment.ready();
		}
	}

	@Test
	public void aSecondPlaceMapLeavesTheFirstItsOwnPlace() {
		deviceAt(A2_LAT, A2_LNG);
		BUMapActivityAPI_2 first = openPlace(0, 1);
		// The second map opens a city campus place. The first map's campus button must still
		// centre it on the building, not on the second map's place.
		openPlace(1, 1);
		first.findViewById(R.id.linear_rangsit_campus).performClick();
		assertEquals(A2_LAT, map(first).getCameraPosition().target.latitude, 1e-9);
	}

	@Test
	public void detailPagesMadeBeforeEitherIsShownShowTheirOwnPlaces() {
		ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).create();
		LocationDetailFragment first = new LocationDetailFragment(host.get(),
				new th.ac.bu.entity.LocationDetail("R", "A", "A", "14", "100", "First place", "", new ArrayList<String>()));
		LocationDetailFragment second = new LocationDetailFragment(host.get(),
				new th.ac.bu.entity.LocationDetail("R", "B", "B", "14", "100", "Second place", "", new ArrayList<String>()));
		// Both fragments are added in one transaction before the host starts, so their views are
		// created together at start.
		host.get().getSupportFragmentManager().beginTransaction().add(first, "first").add(second, "second").commitNow();
		host.start();
		assertEquals("First place", text(first.getView(), R.id.content));
		assertEquals("Second place", text(second.getView(), R.id.content));
	}

	@Test
	public void aPlaceWithoutImagesHasItsDirectionPageSecond() {
		deviceAt(A2_LAT, A2_LNG);
		// That place starts no pager from its info window, so the pager intent is built directly
		// from the extras of the map intent.
		Intent place = new Intent(RuntimeEnvironment.getApplication(), LocationPager.class).putExtras(placeIntent(0, 4));
		LocationPager pager = Robolectric.buildActivity(LocationPager.class, place).setup().get();
		// Without an images page, the direction page moves up to index 1.
		assertTrue(LocationsTest.<Fragment>page(pager, 1) instanceof LocationDirectionFragment);
	}

	@Test
	public void placePagerComesBackWithItsPagesAfterTheProcessIsKilled() throws Exception {
		deviceAt(A2_LAT, A2_LNG);
		BUMapActivityAPI_2 map = openPlace(0, 1);
		tapInfoWindow(map);
		ActivityController<LocationPager> controller = Robolectric.buildActivity(LocationPager.class, shadowOf(map).getNextStartedActivity()).setup();
		page(controller.get(), 2);
		LocationPager place = restored(controller, LocationPager.class, LocationDetailFragment.class,
				LocationImageFragment.class, LocationDirectionFragment.class);
		LocationDirectionFragment direction = page(place, 2);
		until(() -> direction.mGoogleApiClient != null && direction.mGoogleApiClient.isConnected());
		LocationImageFragment images = page(place, 1);
		// Two image rows, as before the kill, so the images came back with the page.
		assertEquals(2, images.getListAdapter().getCount());
		assertTrue(text(page(place, 0).getView(), R.id.content).startsWith("Lecture rooms & the"));
		images.getListAdapter().getView(0, null, images.getListView()).findViewById(R.id.imageView2).performClick();
		NewsImageGalleryPager gallery = restored(Robolectric.buildActivity(NewsImageGalleryPager.class,
				shadowOf(place).getNextStartedActivity()).setup(), NewsImageGalleryFragment.class);
		assertEquals("http://mobile.university.example/mobile/Images/Location/a2-2.png", page(gallery, 1).getView().getTag());
	}

	@Test
	public void campusTabsComeBackWhenTheScreenIsRebuiltAndAfterTheProcessIsKilled() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ActivityController<MapBrowserPager> controller = Robolectric.buildActivity(MapBrowserPager.class, openRow(main, "Locations")).setup();
		until(() -> ((ViewPager) controller.get().findViewById(R.id.pager)).getAdapter() != null);
		page(controller.get(), 0);
		// A change the screen does not handle itself, e.g. of the language, rebuilds it.
		controller.recreate();
		// After recreation the page fragment may be a new instance, so it is looked up again and
		// its adapter awaited.
		ListFragment rebuilt = page(controller.get(), 0);
		until(() -> rebuilt.getListAdapter() != null);
		assertEquals("Surat Osathanugrah Library", text(row(rebuilt, 2), R.id.Desc));

		// A process kill on the same controller, listing both campus tab fragment classes.
		MapBrowserPager locations = restored(controller, MapBrowserPager.class,
				MapBrowserRangsitCampusFragment.class, MapBrowserCityCampusFragment.class);
		ListFragment list = page(locations, 0);
		until(() -> list.getListAdapter() != null);
		assertEquals("Surat Osathanugrah Library", text(row(list, 2), R.id.Desc));
		assertEquals(3, LocationsTest.<ListFragment>page(locations, 1).getListAdapter().getCount());
	}

	private static List<Marker> markers(Activity activity) {
		// Markers are read from the children of the map fragment's view that are tagged with a
		// Marker. Children without such a tag are skipped.
		ViewGroup view = (ViewGroup) activity.getFragmentManager().findFragmentById(R.id.mMapView).getView();
		List<Marker> markers = new ArrayList<Marker>();
		for (int i = 0; i < view.getChildCount(); i++) {
			if (view.getChildAt(i).getTag() instanceof Marker) {
				markers.add((Marker) view.getChildAt(i).getTag());
			}
		}
		return markers;
	}

	@Test
	public void aCategoryOnTheCampusMapShowsJustItsMarkersAndATapOpensThatMarkersWindow() {
		deviceAt(13.7114, 100.5818);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		MapOfBusStopAPI_2 campus = Robolectric.buildActivity(MapOfBusStopAPI_2.class, openRow(main, "Campus Map")).setup().get();
		// All 89 markers show at first, and the camera starts on the same point that the city
		// campus button moves to.
		until(() -> markers(campus).size() == 89);
		assertEquals(13.711385, map(campus).getCameraPosition().target.latitude, 1e-9);

		((Spinner) campus.findViewById(R.id.spinner)).setSelection(7);
		until(() -> markers(campus).size() == 6);
		for (Marker marker : markers(campus)) {
			assertEquals("ATM", marker.getTitle());
			assertEquals(R.drawable.map_icon_atm, marker.getIconResource());
		}
		Marker first = markers(campus).get(0);
		// The click goes through the activity's own listener, which must open that marker's window
		// and fill its snippet with the marker's lines.
		campus.onMarkerClick(first);
		assertTrue(first.isInfoWindowShown());
		assertEquals("- ธ.ไทยพาณิชย์\n- ธ.กรุงเทพ\n- ธ.กสิกร", text(campus, R.id.snippet));
	}

	@Test
	public void mapTypeButtonTogglesAndIsKeptAndCampusButtonsMoveTheCamera() {
		deviceAt(A2_LAT, A2_LNG);
		BUMapActivityAPI_2 place = openPlace(0, 1);
		GoogleMap map = map(place);
		int type = map.getMapType();
		place.findViewById(R.id.linear_map_type).performClick();
		// The type chosen on the place map carries over: the campus map opened afterwards starts
		// with it, and toggling there returns to the first type.
		assertTrue(map.getMapType() != type);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		MapOfBusStopAPI_2 campus = Robolectric.buildActivity(MapOfBusStopAPI_2.class, openRow(main, "Campus Map")).setup().get();
		GoogleMap campusMap = map(campus);
		assertEquals(map.getMapType(), campusMap.getMapType());
		campus.findViewById(R.id.linear_map_type).performClick();
		assertEquals(type, campusMap.getMapType());

		// The city campus button centres either map on the same point, and the other campus button
		// brings the place map back to the building.
		campus.findViewById(R.id.linear_city_campus).performClick();
		assertEquals(13.711385, campusMap.getCameraPosition().target.latitude, 1e-9);
		place.findViewById(R.id.linear_city_campus).performClick();
		assertEquals(13.711385, map.getCameraPosition().target.latitude, 1e-9);
		place.findViewById(R.id.linear_rangsit_campus).performClick();
		assertEquals(A2_LAT, map.getCameraPosition().target.latitude, 1e-9);
	}
}
