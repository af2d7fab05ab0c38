/*
 * Robolectric tests of the announcement screens. They cover opening the list from the main menu,
 * tapping a row into the detail screen and its crawled link preview card, search, the "new" badge,
 * and a parcel round trip. They also cover rebuilding the detail pager after process death and
 * opening the image viewer at a given image. openList and previewCard chain the screens: each
 * builds the next activity from the intent the previous one started, and then waits on
 * TestSupport.until.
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
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import th.ac.bu.entity.Announcement;
import th.ac.bu.entity.PushAnnouncement;

@RunWith(RobolectricTestRunner.class)
public class AnnouncementTest {

	/**
	 * Builds the main screen, opens its "Announcements" row and waits until the adapter holds
	 * exactly the four notices that the other tests count on.
	 */
	private static AnnouncementHomeActivity openList() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		AnnouncementHomeActivity home = Robolectric.buildActivity(AnnouncementHomeActivity.class,
				openRow(main, "Announcements")).setup().get();
		until(() -> home.getListAdapter() != null && home.getListAdapter().getCount() == 4);
		return home;
	}

	/**
	 * The row is inflated fresh with a null convertView, so its text reflects the adapter's
	 * current data and not a recycled view.
	 */
	private static String rowText(AnnouncementHomeActivity home, int position, int id) {
		ListView list = home.getListView();
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
	}

	/** Opens the detail of a row and waits for its link preview card to be crawled. */
	private static View previewCard(AnnouncementHomeActivity home, int position) {
		ListView list = home.getListView();
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		// Robolectric records the started intent instead of launching it, so the detail screen is
		// built from that intent by hand.
		Intent detailIntent = shadowOf(home).getNextStartedActivity();
		AnnouncementDetailActivity detail = Robolectric.buildActivity(AnnouncementDetailActivity.class,
				detailIntent).setup().get();
		// The detail title must equal the tapped notice's Topic, or be empty when getItem returns
		// null.
		assertEquals(home.getListAdapter().getItem(position) == null ? "" :
				((PushAnnouncement) home.getListAdapter().getItem(position)).Topic,
				((TextView) detail.findViewById(R.id.lblTitle)).getText().toString());
		RecyclerView links = (RecyclerView) detail.findViewById(R.id.listViewLink);
		// The card counts as ready once the first holder exists and its third line, the link, is
		// no longer empty.
		until(() -> {
			RecyclerView.ViewHolder holder = links.findViewHolderForAdapterPosition(0);
			return holder != null && !((TextView) holder.itemView.findViewById(R.id.lblLine3)).getText().toString().isEmpty();
		});
		return links.findViewHolderForAdapterPosition(0).itemView;
	}

	@Test
	public void listOpensDetailWithLinkPreviewFromTheLinkedPage() {
		AnnouncementHomeActivity home = openList();
		// Row 0 shows its date as day, short month, year and time. Row 2 checks that an "&" in a
		// title reaches the list as a plain character.
		assertTrue(rowText(home, 0, R.id.announceTitle).startsWith("The library opens 24 hours"));
		assertEquals("14 Dec 2026 09:30", rowText(home, 0, R.id.announcedate));
		assertTrue(rowText(home, 2, R.id.announceTitle).startsWith("R&D week"));

		View card = previewCard(home, 0);
		assertEquals("Library opens 24 hours for finals", text(card, R.id.lblLine1));
		assertTrue(text(card, R.id.lblLine2).startsWith("From 14 December the central library"));
		assertEquals("http://news.university.example/news/library-hours.html", text(card, R.id.lblLine3));
	}

	@Test
	public void previewFallsBackToTitleTagAndCanonicalLinkOrShowsPreviewingWithoutATitle() {
		AnnouncementHomeActivity home = openList();
		// Row 1's card is expected to take its title and link from the page's title tag and
		// canonical link. Row 2's page yields no title, so line one reads "Previewing" and only
		// the URL is checked.
		View card = previewCard(home, 1);
		assertEquals("Open house for new students", text(card, R.id.lblLine1));
		assertEquals("Tours of the Rangsit campus, talks by each school and a campus fair.", text(card, R.id.lblLine2));
		assertEquals("http://news.university.example/news/open-house", text(card, R.id.lblLine3));

		card = previewCard(home, 2);
		assertEquals("Previewing", text(card, R.id.lblLine1));
		assertEquals("http://news.university.example/news/rd-week.html", text(card, R.id.lblLine3));
	}

	@Test
	public void searchFiltersByBodyAndRefreshOrEmptyResultKeepsTheNotices() {
		AnnouncementHomeActivity home = openList();
		((EditText) home.findViewById(R.id.ed_search)).setText("SHUTTLE");
		until(() -> home.getListAdapter().getCount() == 1);
		assertTrue(rowText(home, 0, R.id.announceTitle).startsWith("The shuttle bus"));
		((EditText) home.findViewById(R.id.ed_search)).setText("");
		until(() -> home.getListAdapter().getCount() == 4);

		// An empty list from the feed must leave the four notices in place rather than clear the
		// list.
		home.onReceiveData(new ArrayList<PushAnnouncement>());
		until(() -> home.getListAdapter().getCount() == 4);

		// A swipe refresh must end with the spinner off and the list still holding four notices.
		SwipeRefreshLayout swipe = (SwipeRefreshLayout) home.findViewById(R.id.swipeContainer);
		swipe.setRefreshing(true);
		home.fetchAsync();
		until(() -> !swipe.isRefreshing());
		assertEquals(4, home.getListAdapter().getCount());
	}

	@Test
	public void newBadgeShowsForNoticesOfTheLastThreeDays() {
		AnnouncementHomeActivity home = openList();
		// Dates are written in the "dd MM yyyy HH:mm" form, each one minute past a whole number of
		// days. For daysAgo 3 that is 3 × 86400000 + 60000 ms before now, and that row still shows
		// the badge. At 4 days the badge is gone.
		SimpleDateFormat format = new SimpleDateFormat("dd MM yyyy HH:mm", new Locale("en", "US"));
		ArrayList<PushAnnouncement> notices = new ArrayList<PushAnnouncement>();
		for (int daysAgo : new int[] { 1, 3, 4 }) {
			PushAnnouncement notice = new PushAnnouncement();
			notice.Body = daysAgo + " days ago";
			notice.Date = format.format(new Date(System.currentTimeMillis() - daysAgo * 86400000L - 60000));
			notices.add(notice);
		}
		home.onReceiveData(notices);
		until(() -> home.getListAdapter().getCount() == 3);
		ListView list = home.getListView();
		int[] expected = { View.VISIBLE, View.VISIBLE, View.GONE };
		for (int i = 0; i < 3; i++) {
			assertEquals(notices.get(i).Body, expected[i],
					list.getAdapter().getView(i, null, list).findViewById(R.id.news_new).getVisibility());
		}
	}

	/** Robolectric filters on the calling thread; this plays the framework's filter thread. */
	@Test
	public void searchChangesTheListOnlyWhenItsResultIsShown() throws Exception {
		AnnouncementHomeActivity home = openList();
		Filter filter = ((Filterable) home.getListAdapter()).getFilter();
		// Only performFiltering runs, called through reflection because it is protected.
		// publishResults is never called, so the adapter must still count four: filtering alone
		// must not change the list.
		Thread worker = new Thread(() -> ReflectionHelpers.callInstanceMethod(filter, "performFiltering",
				ClassParameter.from(CharSequence.class, "SHUTTLE")));
		worker.start();
		worker.join();
		assertEquals(4, home.getListAdapter().getCount());
	}

	/**
	 * Builds an Announcement whose content wraps the title in a paragraph, with a fixed author and
	 * date.
	 */
	private static Announcement announcement(String id, String title) {
		Announcement a = new Announcement();
		a.AnnounceId = id;
		a.Title = title;
		a.Content = "<p>" + title + "</p>";
		a.Author = "Office of the President";
		a.Date = "Monday, 14 December 2026";
		return a;
	}

	@Test
	public void announcementKeepsItsIdThroughAParcel() {
		Announcement a = announcement("1042", "Library hours");
		a.Images.add("http://announcements.example/a.png");
		Parcel parcel = Parcel.obtain();
		a.writeToParcel(parcel, 0);
		// The parcel is rewound before reading, because createFromParcel reads from the current
		// position. The id, title and image list must all survive.
		parcel.setDataPosition(0);
		Announcement b = (Announcement) Announcement.CREATOR.createFromParcel(parcel);
		assertEquals("1042", b.AnnounceId);
		assertEquals("Library hours", b.Title);
		assertEquals(a.Images, b.Images);
	}

	@Test
	public void detailPageRebuiltAfterProcessDeathShowsItsAnnouncement() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AnnounceDetailPagerActivity.class);
		// The pager is given two announcements and index 1. After restored rebuilds it, the
		// fragment under FragmentPagerAdapter's tag for position 1 must show the second title.
		intent.putParcelableArrayListExtra("AnnounceList", new ArrayList<>(Arrays.asList(
				announcement("1042", "Library hours"), announcement("1041", "Open house"))));
		intent.putExtra("index", 1);
		AnnounceDetailPagerActivity again = restored(Robolectric.buildActivity(AnnounceDetailPagerActivity.class, intent).setup(),
				AnnounceDetailFragmentActivity.class, AnnounceDetailPagerActivity.class);
		View page = again.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.pager + ":1").getView();
		assertEquals("Open house", text(page, R.id.tv_title));
	}

	@Test
	public void imageViewerOpensAtTheGivenImage() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ViewPagerActivity.class);
		intent.putStringArrayListExtra("image", new ArrayList<>(Arrays.asList("a.png", "b.png", "c.png")));
		intent.putExtra("index", 2);
		ViewPagerActivity viewer = Robolectric.buildActivity(ViewPagerActivity.class, intent).setup().get();
		// The viewer's pager is the content view's first child. Opened with index 2, it must start
		// on the third image.
		ViewPager pager = (ViewPager) ((ViewGroup) viewer.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(2, pager.getCurrentItem());
	}
}
