/*
 * Test the phone directory pager opened through the main menu's Phone row, whose two campus tabs
 * are ListFragments holding a campus row, section headers and department rows. Tapping a row shows
 * a confirmation AlertDialog; tapAndPress presses Call or Cancel by its label, idles the main
 * looper and returns the next started activity. That is an ACTION_CALL tel intent with the main
 * number and any extension after a comma, or null when cancelled. Other tests check header view
 * types, both tabs after a process restore, and a feed URL that cannot be loaded.
 */
package th.ac.bu.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static th.ac.bu.mobile.TestSupport.restored;
import static th.ac.bu.mobile.TestSupport.text;
import static th.ac.bu.mobile.TestSupport.openRow;
import static th.ac.bu.mobile.TestSupport.until;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.ListFragment;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PhoneTest {

	/**
	 * openPager waits for two fragments, one per campus tab, so list can then find either tab by
	 * class.
	 */
	private static PhoneBrowserPager openPager() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		PhoneBrowserPager pager = Robolectric.buildActivity(PhoneBrowserPager.class,
				openRow(main, "Phone")).setup().get();
		until(() -> pager.getSupportFragmentManager().getFragments().size() == 2);
		return pager;
	}

	/** The list of the campus tab whose fragment is of that class. */
	static ListView list(PhoneBrowserPager pager, Class<?> tab) {
		// Matching by class rather than by index keeps the lookup independent of the order the
		// fragments sit in getFragments.
		for (Fragment f : pager.getSupportFragmentManager().getFragments()) {
			if (tab.isInstance(f)) {
				return ((ListFragment) f).getListView();
			}
		}
		// A missing tab fails the test here instead of surfacing later as a null list.
		throw new AssertionError("no tab " + tab);
	}

	private static View row(ListView list, int position) {
		// Builds a new row view with a null convertView instead of finding an on-screen child, so
		// rows not yet laid out can still be read and tapped.
		return list.getAdapter().getView(position, null, list);
	}

	/** Taps the row, checks the confirmation's title and presses its button of that text. */
	private static Intent tapAndPress(PhoneBrowserPager pager, View row, String title, String button) {
		row.performClick();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(title, ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
		// Only the button whose label matches is clicked; if neither matches, nothing is pressed
		// and the assertFalse below fails with the dialog still open.
		for (int which : new int[] { DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE }) {
			if (dialog.getButton(which).getText().toString().equals(button)) {
				dialog.getButton(which).performClick();
			}
		}
		// Idling runs the posted click handling and the dismissal before the dialog and the
		// started activity are checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		// Returns null when the button started nothing, which is how a cancel is detected.
		return shadowOf(pager).getNextStartedActivity();
	}

	@Test
	public void departmentOnEachCampusTabIsCalledWithItsExtensionAfterConfirmation() {
		PhoneBrowserPager pager = openPager();
		ViewPager viewPager = (ViewPager) pager.findViewById(R.id.pager);
		View registrar = row(list(pager, PhoneRangsitBrowserFragment.class), 2);
		assertEquals("Registrar Office", text(registrar, R.id.dep_name_EN));
		// The title shows the main number and the extension, while the tel URI joins them with a
		// comma, the dial pause before an extension, e.g. 021234567,1101.
		Intent call = tapAndPress(pager, registrar, "Call to 021234567, Ext. 1101", "Call");
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel", call.getData().getScheme());
		assertEquals("021234567,1101", call.getData().getSchemeSpecificPart());

		// The indicator's first child holds the tab views; child 1 is the City Campus tab, and
		// clicking it must move the ViewPager to page 1.
		ViewGroup tabs = (ViewGroup) ((ViewGroup) pager.findViewById(R.id.indicator)).getChildAt(0);
		assertEquals("City Campus", ((TextView) tabs.getChildAt(1)).getText().toString());
		tabs.getChildAt(1).performClick();
		assertEquals(1, viewPager.getCurrentItem());
		View library = row(list(pager, PhoneCityBrowserFragment.class), 3);
		assertEquals("ห้องสมุด", text(library, R.id.dep_name_TH));
		call = tapAndPress(pager, library, "Call to 021234567, Ext. 2210", "Call");
		assertEquals("021234567,2210", call.getData().getSchemeSpecificPart());
	}

	@Test
	public void sectionRowsBecomeHeadersUnderTheCampusRowOfEachTab() {
		PhoneBrowserPager pager = openPager();
		ListView rangsit = list(pager, PhoneRangsitBrowserFragment.class);
		// The Rangsit tab has seven rows with headers at positions 1 and 4, and each header's text
		// gives the Thai and English names on two lines.
		assertEquals(7, rangsit.getAdapter().getCount());
		assertEquals("สำนักงาน\nOffices", text(row(rangsit, 1), R.id.titleTH));
		assertEquals("คณะ\nSchools", text(row(rangsit, 4), R.id.titleTH));
		assertEquals("School of Engineering", text(row(rangsit, 5), R.id.dep_name_EN));
		ListView city = list(pager, PhoneCityBrowserFragment.class);
		assertEquals(6, city.getAdapter().getCount());
		assertEquals("ศูนย์บริการ\nServices", text(row(city, 4), R.id.titleTH));
		// View type 1 marks a header and 0 a department row, so the ListView recycles each kind
		// only into its own layout.
		assertEquals(1, city.getAdapter().getItemViewType(4));
		assertEquals(0, city.getAdapter().getItemViewType(5));
	}

	@Test
	public void campusRowCallsTheMainNumberWithoutExtension() {
		PhoneBrowserPager pager = openPager();
		// Both campus rows show the same main number and must dial it with no comma or extension.
		for (Class<?> tab : new Class<?>[] { PhoneRangsitBrowserFragment.class, PhoneCityBrowserFragment.class }) {
			View campus = row(list(pager, tab), 0);
			assertEquals("021234567", text(campus, R.id.ext));
			Intent call = tapAndPress(pager, campus, "Call to 021234567", "Call");
			assertEquals(Intent.ACTION_CALL, call.getAction());
			assertEquals("021234567", call.getData().getSchemeSpecificPart());
		}
		assertEquals("วิทยาเขตรังสิต", text(row(list(pager, PhoneRangsitBrowserFragment.class), 0), R.id.dep_name_TH));
		assertEquals("City Campus", text(row(list(pager, PhoneCityBrowserFragment.class), 0), R.id.dep_name_EN));
	}

	@Test
	public void cancelPlacesNoCall() {
		PhoneBrowserPager pager = openPager();
		ListView rangsit = list(pager, PhoneRangsitBrowserFragment.class);
		assertNull(tapAndPress(pager, row(rangsit, 0), "Call to 021234567", "Cancel"));
		assertNull(tapAndPress(pager, row(rangsit, 3), "Call to 021234567, Ext. 1250", "Cancel"));
	}

	@Test
	public void bothTabsComeBackAfterTheProcessIsKilled() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The controller is kept for restored, and the two-fragment wait runs again on the pager
		// restored returns before its rows are read.
		ActivityController<PhoneBrowserPager> controller = Robolectric.buildActivity(PhoneBrowserPager.class, openRow(main, "Phone")).setup();
		until(() -> controller.get().getSupportFragmentManager().getFragments().size() == 2);
		PhoneBrowserPager pager = restored(controller, PhoneBrowserPager.class,
				PhoneRangsitBrowserFragment.class, PhoneCityBrowserFragment.class);
		until(() -> pager.getSupportFragmentManager().getFragments().size() == 2);
		assertEquals("Registrar Office", text(row(list(pager, PhoneRangsitBrowserFragment.class), 2), R.id.dep_name_EN));
		assertEquals("ห้องสมุด", text(row(list(pager, PhoneCityBrowserFragment.class), 3), R.id.dep_name_TH));
	}

	@Test
	public void feedThatCannotBeHadLeavesOnlyTheCampusRows() {
		GlobalVar global = new GlobalVar(RuntimeEnvironment.getApplication()).getInstance(false);
		String url = global.PhoneURL;
		// Points the shared PhoneURL at a file name the feed does not have; finally puts the old
		// value back, so later tests in the same process still load the real feed.
		global.PhoneURL = url.replace("phone.xml", "none.xml");
		try {
			PhoneBrowserPager pager = openPager();
			// One row is left on each tab, so the campus row is shown without the feed.
			assertEquals(1, list(pager, PhoneRangsitBrowserFragment.class).getAdapter().getCount());
			assertEquals(1, list(pager, PhoneCityBrowserFragment.class).getAdapter().getCount());
		} finally {
			global.PhoneURL = url;
		}
	}
}
