/*
 * Open each paged screen as a user would, turn the phone from portrait to landscape and check that
 * the screen then shown still has its pages and their data. turned builds the screen upright,
 * applies a landscape configuration through the ActivityController and returns controller.get(),
 * the activity after the change. Intents and page lookups come from the helpers of LocationsTest,
 * EventTest, PhoneTest, StudentServicesTest and StudentRecordsTest, so each screen gets the extras
 * its menu sends.
 */
package th.ac.bu.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static th.ac.bu.mobile.StudentRecordsTest.line;
import static th.ac.bu.mobile.TestSupport.openRow;
import static th.ac.bu.mobile.TestSupport.text;
import static th.ac.bu.mobile.TestSupport.until;

import android.content.Intent;
import android.content.res.Configuration;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.ListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Turning the phone: each paged screen, opened as a user opens it, keeps its pages and their data. */
@RunWith(RobolectricTestRunner.class)
public class RotationTest {

	/** Starts the screen upright, turns the phone to landscape and returns the screen then shown. */
	private static <T extends FragmentActivity> T turned(Class<T> screen, Intent intent) {
		// Forcing portrait first makes the landscape change below a real orientation change.
		RuntimeEnvironment.setQualifiers("+port");
		ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
		// Copying the current configuration means only the orientation differs.
		Configuration landscape = new Configuration(controller.get().getResources().getConfiguration());
		landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
		// configurationChange recreates the activity unless it declares that it handles the
		// change, so controller.get() afterwards may be a new instance.
		controller.configurationChange(landscape);
		return controller.get();
	}

	private static View view(FragmentActivity screen, int position) {
		// page is generic, and the type argument picks the fragment type it is cast to.
		return LocationsTest.<Fragment>page(screen, position).getView();
	}

	private static View listRow(FragmentActivity screen, int position, int row) {
		ListFragment list = LocationsTest.page(screen, position);
		until(() -> list.getListAdapter() != null);
		return line(list.getListView(), row);
	}

	private static ListView studentPage(String row, Class<? extends FragmentActivity> screen, int position) throws Exception {
		StudentHomeActivity home = StudentServicesTest.signIn();
		StudentServicesTest.row(home, row).performClick();
		// Sign-in and the menu tap come first, so the rotated screen is built from the intent the
		// student menu started.
		return StudentRecordsTest.page(turned(screen, StudentServicesTest.started(home)), position);
	}

	@Test
	public void pagedScreensKeepTheirPagesAndDataWhenThePhoneIsTurned() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		OnTourPager tour = turned(OnTourPager.class, openRow(main, "On Tour"));
		assertEquals("The central library", text(view(tour, 0), R.id.tv_content));

		EventHomeActivity events = EventTest.openList(4);
		events.getListAdapter().getView(1, null, events.getListView()).performClick();
		EventDetailPagerActivity event = turned(EventDetailPagerActivity.class, shadowOf(events).getNextStartedActivity());
		assertEquals("Robotics Contest", text(view(event, 1), R.id.tv_title));

		PhoneBrowserPager phone = turned(PhoneBrowserPager.class, openRow(main, "Phone"));
		until(() -> phone.getSupportFragmentManager().getFragments().size() == 2);
		View registrar = line(PhoneTest.list(phone, PhoneRangsitBrowserFragment.class), 2);
		assertEquals("Registrar Office", text(registrar, R.id.dep_name_EN));
		// assertSame proves the row was inflated with the activity shown after the turn, not the
		// one the rotation destroyed.
		assertSame(phone, registrar.getContext());

		LocationsTest.deviceAt(14.039721, 100.614831);
		MapBrowserPager locations = turned(MapBrowserPager.class, openRow(main, "Locations"));
		assertEquals("Surat Osathanugrah Library", text(listRow(locations, 0, 2), R.id.Desc));
		assertEquals(3, LocationsTest.<ListFragment>page(locations, 1).getListAdapter().getCount());

		// The place pager is reached through the map's info window, and the intent it started is
		// the one rotated.
		BUMapActivityAPI_2 map = LocationsTest.openPlace(0, 1);
		LocationsTest.tapInfoWindow(map);
		LocationPager place = turned(LocationPager.class, shadowOf(map).getNextStartedActivity());
		assertTrue(text(view(place, 0), R.id.content).startsWith("Lecture rooms & the"));
		// Tapping the image of page 1's first row starts the gallery; after its turn, page 1 must
		// still carry the second image's address as its tag.
		listRow(place, 1, 0).findViewById(R.id.imageView2).performClick();
		NewsImageGalleryPager gallery = turned(NewsImageGalleryPager.class, shadowOf(place).getNextStartedActivity());
		assertEquals("Image 2 of 3", text(gallery, R.id.tv_title_text));
		assertEquals("http://mobile.university.example/mobile/Images/Location/a2-2.png", view(gallery, 1).getTag());

		ListView grades = studentPage("Grade Report", GradeReportPager.class, 0);
		assertEquals("CS102", text(line(grades, 0), R.id.courseTitle));
		ListView monday = studentPage("Class Schedule", StudySchedulePager.class, 1);
		assertTrue(text(line(monday, 0), R.id.study_time_title).startsWith("CS201 / "));
		ListView midterm = studentPage("Exam Schedule", ExamSchedulePager.class, 0);
		assertEquals("Room B3-101 / No. 8", text(line(midterm, 2), R.id.study_room_and_no));
	}
}
