/*
 * Drives the live-broadcast screen under Robolectric. Each test opens it from the main menu, binds
 * schedule rows through the list adapter and reads the labels that binding sets. Binding a row
 * also rewrites the shared status and caption at the top of the screen and picks what the stream
 * button opens. The order in which rows are bound therefore decides what the screen-level
 * assertions see. The last test also switches whether started activities must resolve and
 * announces a package install, which moves the button through its three targets.
 */
package th.ac.bu.mobile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static th.ac.bu.mobile.TestSupport.text;
import static th.ac.bu.mobile.TestSupport.openRow;
import static th.ac.bu.mobile.TestSupport.until;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LiveTest {

	/** The schedule of the live feed: its last programme runs all day, from 0.00 to 24.00. */
	private static LiveHomeActivity openLive() throws InterruptedException {
		// Those bounds are strict: keep clear of the minutes around midnight.
		for (Calendar now = Calendar.getInstance();
				(now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE) + 1) % 1440 < 2;
				now = Calendar.getInstance()) {
			// The condition holds only at 23:59 and 0:00. For 23:59, (1439 + 1) % 1440 = 0; for
			// 0:00 it is 1; at 0:01 it is 2, which is not below 2, so the loop ends. Each pass
			// sleeps a second and rereads the clock.
			Thread.sleep(1000);
		}
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The intent comes from tapping the menu row named Live on a fully set-up main screen, so
		// the live screen is reached the way the app navigates to it.
		LiveHomeActivity live = Robolectric.buildActivity(LiveHomeActivity.class, openRow(main, "Live")).setup().get();
		// Every test reads rows straight after this returns, so this waits until the schedule
		// adapter is in place.
		until(() -> live.getListAdapter() != null);
		return live;
	}

	/** Binds a row; the status on top is the last bound row's. */
	private static View row(LiveHomeActivity live, int position) {
		ListView list = live.getListView();
		// A null convertView makes the adapter inflate and bind a new view on each call, so every
		// call rebinds the row and reapplies its effect on the screen status.
		return list.getAdapter().getView(position, null, list);
	}

	@Test
	public void scheduleShowsEachProgrammeAndWhetherItIsOnAirNow() throws Exception {
		LiveHomeActivity live = openLive();
		// Five programmes are in the schedule.
		assertEquals(5, live.getListAdapter().getCount());
		View screen = live.getWindow().getDecorView();

		View past = row(live, 0);
		assertEquals("BU Channel", text(past, R.id.live_channel_title));
		assertEquals("Graduation Ceremony 2025", text(past, R.id.live_desc_en));
		assertEquals("14 June 2025", text(past, R.id.live_date));
		assertEquals("9.00 - 12.00", text(past, R.id.live_time));
		// Row 0 has already ended, so after binding it the screen shows the offline status and
		// caption.
		assertEquals("OFFLINE", text(screen, R.id.btn_status));
		assertEquals("ขณะนี้ไม่มีการถ่ายทอดสด No live broadcast at this time.", text(screen, R.id.txt_live_text));

		// Row 4's span covers today, so binding it flips the shared status to on air and the
		// caption to that programme's.
		View now = row(live, 4);
		assertEquals("1 January 2024 - 31 December 2100", text(now, R.id.live_date));
		assertEquals("ON AIR", text(screen, R.id.btn_status));
		assertEquals("Online - บียู แชนแนล 24 ชั่วโมง - BU Channel, 24 hours", text(screen, R.id.txt_live_text));
	}

	@Test
	public void programmeDatesShowAsRangesWithinAMonthAcrossMonthsAndAcrossYears() throws Exception {
		LiveHomeActivity live = openLive();
		// Row 1 crosses a year, so both ends carry a full date. Row 2 crosses a month, so only the
		// end has the year. Row 3 stays within one month, so the start is the day alone.
		assertEquals("30 December 2025 - 2 January 2026", text(row(live, 1), R.id.live_date));
		assertEquals("28 February - 2 March 2026", text(row(live, 2), R.id.live_date));
		assertEquals("3 - 5 March 2026", text(row(live, 3), R.id.live_date));
	}

	@Test
	public void streamButtonOpensVlcOrItsStorePageAndOnAirTheYouTubeApp() throws Exception {
		LiveHomeActivity live = openLive();
		TextView stream = (TextView) live.findViewById(R.id.btn_stream);
		assertEquals("Watch Live", stream.getText().toString());

		// Before a row shows the programme on air the button plays the stream in VLC; it is
		// missing, so its store page opens.
		shadowOf(live.getApplication()).checkActivities(true);
		Intent store = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=org.videolan.vlc"));
		ResolveInfo storeApp = new ResolveInfo();
		storeApp.activityInfo = new ActivityInfo();
		storeApp.activityInfo.packageName = "com.android.vending";
		// Only the store intent is made resolvable, so the click falls back to the store page.
		shadowOf(live.getPackageManager()).addResolveInfoForIntent(store, storeApp);
		stream.performClick();
		assertEquals(store.getData(), shadowOf(live).getNextStartedActivity().getData());

		// VLC is installed: the button is relabelled and opens the stream in VLC.
		shadowOf(live.getApplication()).checkActivities(false);
		live.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:org.videolan.vlc")));
		// The package broadcast reaches the screen's receiver only when the main looper runs, so
		// the label is read after idling.
		ShadowLooper.idleMainLooper();
		assertEquals("Play stream", stream.getText().toString());
		stream.performClick();
		Intent vlc = shadowOf(live).getNextStartedActivity();
		assertEquals("org.videolan.vlc", vlc.getComponent().getPackageName());
		assertEquals("https://www.youtube.com/watch?v=BUch24hLive", vlc.getDataString());

		// On air, a YouTube stream opens in the YouTube app.
		row(live, 4);
		stream.performClick();
		assertEquals("vnd.youtube:BUch24hLive", shadowOf(live).getNextStartedActivity().getDataString());
	}
}
