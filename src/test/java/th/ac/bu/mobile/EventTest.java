/*
 * Robolectric tests of the event list opened from the main menu and the detail pager it starts.
 * They check list titles, the date line with weekday and owner or a fallback text, and the pager's
 * "Event n of m" title. They also check the HTML a page loads, rebuilding after process death, and
 * the no-data state when the feed cannot be fetched. openList and openDetail chain the screens by
 * building each one from the intent the previous one started.
 */
package th.ac.bu.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static th.ac.bu.mobile.TestSupport.restored;
import static th.ac.bu.mobile.TestSupport.text;
import static th.ac.bu.mobile.TestSupport.openRow;
import static th.ac.bu.mobile.TestSupport.until;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


@RunWith(RobolectricTestRunner.class)
public class EventTest {

	/**
	 * Opens "Events" from the main screen and waits until the list holds exactly count rows. A
	 * count of 0 waits for the empty state.
	 */
	static EventHomeActivity openList(int count) {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		EventHomeActivity home = Robolectric.buildActivity(EventHomeActivity.class,
				openRow(main, "Events")).setup().get();
		until(() -> home.getListAdapter() != null && home.getListAdapter().getCount() == count);
		return home;
	}

	private static View row(EventHomeActivity home, int position) {
		ListView list = home.getListView();
		return list.getAdapter().getView(position, null, list);
	}

	/** Taps the row and returns the page the detail pager opens at. */
	private static View openDetail(EventHomeActivity home, int position, String title) {
		row(home, position).performClick();
		EventDetailPagerActivity pager = Robolectric.buildActivity(EventDetailPagerActivity.class,
				shadowOf(home).getNextStartedActivity()).setup().get();
		// The pager must open on the tapped position under the title "Event n of 4". After that
		// page is captured, moving to page 0 must change the title to "Event 1 of 4".
		assertEquals(title, text(pager.getWindow().getDecorView(), R.id.tv_title_text));
		ViewPager viewPager = (ViewPager) pager.findViewById(R.id.pager);
		assertEquals(position, viewPager.getCurrentItem());
		View page = pager.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.pager + ":" + position).getView();
		viewPager.setCurrentItem(0);
		assertEquals("Event 1 of 4", text(pager.getWindow().getDecorView(), R.id.tv_title_text));
		return page;
	}

	@Test
	public void detailPageRebuiltAfterProcessDeathShowsItsEvent() throws Exception {
		EventHomeActivity home = openList(4);
		row(home, 1).performClick();
		Intent intent = shadowOf(home).getNextStartedActivity();
		// The intent from tapping row 1 is replayed through restored. The rebuilt pager's fragment
		// for position 1 must still show that event.
		EventDetailPagerActivity again = restored(Robolectric.buildActivity(EventDetailPagerActivity.class, intent).setup(),
				EventDetailFragmentActivity.class, EventDetailPagerActivity.class);
		View page = again.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.pager + ":1").getView();
		assertEquals("Robotics Contest", text(page, R.id.tv_title));
	}

	@Test
	public void listOpensTheDetailPagerAtTheTappedEvent() {
		EventHomeActivity home = openList(4);
		assertEquals("Event", text(home.getWindow().getDecorView(), R.id.tv_title_text));
		assertEquals("Open House 2027", text(row(home, 0), R.id.lblTitle));
		assertEquals("Alumni Night & Concert", text(row(home, 2), R.id.lblTitle));

		View page = openDetail(home, 1, "Event 2 of 4");
		assertEquals("Robotics Contest", text(page, R.id.tv_title));
		// The page's WebView gets its HTML through loadDataWithBaseURL, with the event body
		// wrapped in a div of class "wrap".
		String html = shadowOf((WebView) page.findViewById(R.id.wv_news)).getLastLoadDataWithBaseURL().data;
		assertTrue(html.contains("<div class=\"wrap\"><p>The final round takes place"));
	}

	@Test
	public void dateLineShowsDayDateAndOwnerOrFallsBackForAnUndatedEvent() {
		EventHomeActivity home = openList(4);
		// The list line uses the short weekday and the detail page the full one, "Wed" against
		// "Wednesday" for 27 Jan 2027. An undated event shows the fallback text instead.
		assertEquals("Wed, 27 Jan 2027 · School of Engineering", text(row(home, 1), R.id.lblDate));
		assertEquals("Opening day to be announced", text(row(home, 3), R.id.lblDate));

		View page = openDetail(home, 1, "Event 2 of 4");
		assertEquals("Wednesday, 27 Jan 2027 · School of Engineering", text(page, R.id.tv_author));
		// The news_new view is hidden for the dated event and shown for the undated one.
		assertEquals(View.GONE, page.findViewById(R.id.news_new).getVisibility());

		page = openDetail(home, 3, "Event 4 of 4");
		assertEquals("School of Fine and Applied Arts", text(page, R.id.tv_author));
		assertEquals(View.VISIBLE, page.findViewById(R.id.news_new).getVisibility());
	}

	@Test
	public void feedThatCannotBeHadShowsNoData() {
		GlobalVar gvar = new GlobalVar(RuntimeEnvironment.getApplication()).getInstance(false);
		String url = gvar.EventURL;
		// The shared GlobalVar's feed URL is pointed at a missing file and restored in finally, so
		// later tests see the real feed.
		gvar.EventURL = url.replace("event.xml", "missing.xml");
		try {
			EventHomeActivity home = openList(0);
			assertEquals(View.VISIBLE, home.findViewById(R.id.tv_nodata).getVisibility());
		} finally {
			gvar.EventURL = url;
		}
	}
}
