/*
 * Robolectric tests of the video screens. pick opens the video list from the main menu and selects
 * a channel in its spinner, which makes the list load that channel. Tests then open detail screens
 * from list rows or from intents built by detailOf. They check the formatted fields, upload days
 * in the device's time zone, and that a reply meant for one detail screen leaves another alone.
 * Static feed URLs and the default time zone are swapped only inside try blocks and restored in
 * finally, because they are shared by the whole process.
 */
package th.ac.bu.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static th.ac.bu.mobile.TestSupport.text;
import static th.ac.bu.mobile.TestSupport.openRow;
import static th.ac.bu.mobile.TestSupport.until;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

import com.google.android.youtube.player.YouTubePlayerView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import th.ac.bu.entity.Youtube;

@RunWith(RobolectricTestRunner.class)
public class VideoTest {

	/** Opens Videos from the main menu and picks a channel of the spinner. */
	private static VideoHomeActivityAPI3 pick(String channel) {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		VideoHomeActivityAPI3 home = Robolectric.buildActivity(VideoHomeActivityAPI3.class,
				openRow(main, "Videos")).setup().get();
		// Waits for the first list before touching the spinner, so the channel choice is not
		// overwritten by the initial load.
		until(() -> home.getListAdapter() != null);
		Spinner spinner = (Spinner) home.findViewById(R.id.spinner);
		for (int i = 0; i < spinner.getCount(); i++) {
			if (spinner.getItemAtPosition(i).equals(channel)) {
				// Passing false selects without animation; if no entry matches, nothing changes,
				// and if several match, the last one is selected.
				spinner.setSelection(i, false);
			}
		}
		return home;
	}

	@Test
	public void pickAChannelListItsVideosAndPlayOne() {
		VideoHomeActivityAPI3 home = pick("BU Creative");
		// The list may first hold another channel's videos, so the test waits for both the count
		// and the channel title.
		until(() -> home.getListAdapter().getCount() == 2
				&& ((Youtube) home.getListAdapter().getItem(0)).ChannelTitle.equals("BU Creative"));
		ListView list = home.getListView();
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("Student Ad Awards", text(row, R.id.newsTitle));
		assertEquals("10 Jan 2026", text(row, R.id.newsDateTime));
		// The list row leaves the view count empty; only the detail screen shows it.
		assertEquals("", text(row, R.id.newsViewCount));

		row.performClick();
		Intent intent = shadowOf(home).getNextStartedActivity();
		VideoDetailActivityAPI3 detail = Robolectric.buildActivity(VideoDetailActivityAPI3.class, intent).setup().get();
		assertEquals("buCreaAD001", ((YouTubePlayerView) detail.findViewById(R.id.youtube_view)).getLoadedVideoId());
		assertEquals("Student Ad Awards", text(detail.getWindow().getDecorView(), R.id.vd_title));
		// The view count arrives later from a separate request for the single video, so the test
		// waits for it.
		until(() -> !text(detail.getWindow().getDecorView(), R.id.vd_viewCount).isEmpty());
		// The count is shown with a thousands separator and the word "views".
		assertEquals("5,420 views", text(detail.getWindow().getDecorView(), R.id.vd_viewCount));
		assertEquals("HD", text(detail.getWindow().getDecorView(), R.id.tv_definition));
		assertEquals("The winning adverts of the School of Communication Arts.",
				text(detail.getWindow().getDecorView(), R.id.vd_desc));
	}

	@Test
	public void aChannelTheFeedDoesNotKnowShowsTheFeedsError() {
		VideoHomeActivityAPI3 home = pick("Cheerlead BU");
		// The error arrives on a worker thread, so the test waits until the latest dialog is an
		// AlertDialog.
		until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
		Dialog error = ShadowDialog.getLatestDialog();
		assertEquals("The channel UCx2WwqoM_36ceuqIYPv6AIA could not be found.",
				text(error.getWindow().getDecorView(), android.R.id.message));
	}

	/** A detail screen's intent for one video of that id, title and upload time. */
	private static Intent detailOf(Class<?> screen, String id, String title, String uploaded) {
		Youtube video = new Youtube();
		video.VideoID = id;
		video.Title = title;
		video.Uploaded = uploaded;
		ArrayList<Youtube> list = new ArrayList<Youtube>();
		list.add(video);
		// Detail screens take the video list and an index into it, and index 0 picks the single
		// video.
		return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("index", 0)
				.putParcelableArrayListExtra("VideoList", list);
	}

	/** The feeders' reply of one video with that description. */
	private static ArrayList<Youtube> reply(String description) {
		Youtube video = new Youtube();
		video.Description = description;
		// The definition is lower-case "sd", which differs from the "HD" the API gives for known
		// videos.
		video.Definition = "sd";
		ArrayList<Youtube> list = new ArrayList<Youtube>();
		list.add(video);
		return list;
	}

	@Test
	public void theUploadDayIsTheDevicesDayOfTheUtcUploadTime() {
		TimeZone zone = TimeZone.getDefault();
		// Tokyo is nine hours ahead of UTC, so a late-evening UTC upload falls on the next
		// calendar day there.
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"));
		try {
			// "Short Film: The Last Bus" went up at 16:45 UTC on 5 Sep 2025, 01:45 on 6 Sep in Tokyo.
			VideoHomeActivityAPI3 home = pick("BU Creative");
			until(() -> home.getListAdapter().getCount() == 2
					&& ((Youtube) home.getListAdapter().getItem(0)).ChannelTitle.equals("BU Creative"));
			ListView list = home.getListView();
			// The second row is the video with the late UTC upload time.
			list.getAdapter().getView(1, null, list).performClick();
			VideoDetailActivityAPI3 detail = Robolectric.buildActivity(VideoDetailActivityAPI3.class,
					shadowOf(home).getNextStartedActivity()).setup().get();
			assertEquals("6 Sep 2025", text(detail, R.id.vd_upload));

			// The other detail screen is fed the same kind of time with a trailing "Z" and must
			// give the same day.
			VideoDetailActivity variant = Robolectric.buildActivity(VideoDetailActivity.class,
					detailOf(VideoDetailActivity.class, "buCreaFM002", "Short Film", "2025-09-05T16:45:00.000Z")).setup().get();
			assertEquals("6 Sep 2025", text(variant, R.id.vd_upload));
		} finally {
			TimeZone.setDefault(zone);
		}
	}

	@Test
	public void aVideoTheApiDoesNotKnowOrCannotBeReachedForStillGetsItsDetailsAnswer() {
		ActivityController<VideoDetailActivityAPI3> removed = Robolectric.buildActivity(VideoDetailActivityAPI3.class,
				detailOf(VideoDetailActivityAPI3.class, "buRemoved01", "Removed", "2025-01-01T00:00:00.000Z")).setup();
		until(() -> !text(removed.get(), R.id.vd_viewCount).isEmpty());
		// For a video the API does not know, the view count is still filled in, but the definition
		// badge is hidden.
		assertEquals(View.GONE, removed.get().findViewById(R.id.tv_definition).getVisibility());

		String api = XMLYoutubeFeederAPI3.VideoSingle;
		// A host that cannot be reached; the detail screen must still fill in the view count.
		XMLYoutubeFeederAPI3.VideoSingle = "https://unreachable.example/youtube/v3/videos?id=";
		try {
			ActivityController<VideoDetailActivityAPI3> offline = Robolectric.buildActivity(VideoDetailActivityAPI3.class,
					detailOf(VideoDetailActivityAPI3.class, "buCreaAD001", "Student Ad Awards", "2026-01-10T09:00:00.000Z")).setup();
			until(() -> !text(offline.get(), R.id.vd_viewCount).isEmpty());
		} finally {
			// Restored in finally because VideoSingle is static and other tests use it.
			XMLYoutubeFeederAPI3.VideoSingle = api;
		}
	}

	@Test
	public void aLateReplyToAnotherDetailScreenOpenOrClosedLeavesThisOneAlone() {
		VideoHomeActivityAPI3 home = pick("BU Creative");
		until(() -> home.getListAdapter().getCount() == 2
				&& ((Youtube) home.getListAdapter().getItem(0)).ChannelTitle.equals("BU Creative"));
		ListView list = home.getListView();
		list.getAdapter().getView(0, null, list).performClick();
		ActivityController<VideoDetailActivityAPI3> first = Robolectric.buildActivity(VideoDetailActivityAPI3.class,
				shadowOf(home).getNextStartedActivity()).setup();
		until(() -> !text(first.get(), R.id.vd_viewCount).isEmpty());
		list.getAdapter().getView(1, null, list).performClick();
		ActivityController<VideoDetailActivityAPI3> second = Robolectric.buildActivity(VideoDetailActivityAPI3.class,
				shadowOf(home).getNextStartedActivity()).setup();
		until(() -> text(second.get(), R.id.vd_viewCount).equals("3,301 views"));

		first.get().onReceiveDataYoutube(reply("late"));
		// A reply for the first screen, which is still alive, updates that screen.
		assertEquals("late", text(first.get(), R.id.vd_desc));
		first.pause().stop().destroy();
		// After the first screen is destroyed, its late reply must neither throw nor reach the
		// second screen.
		first.get().onReceiveDataYoutube(reply("later"));
		assertEquals("A short film made by film students.", text(second.get(), R.id.vd_desc));
		assertEquals("3,301 views", text(second.get(), R.id.vd_viewCount));

		// The same for the feed variant, whose feed is not to be had here: its reply is empty.
		ActivityController<VideoDetailActivity> one = Robolectric.buildActivity(VideoDetailActivity.class,
				detailOf(VideoDetailActivity.class, "buChanOH001", "Open House 2026", "2026-02-20T10:00:00.000Z")).setup();
		// Gives the first screen's failing feed time to answer before the second one opens.
		idleFor(2000);
		ActivityController<VideoDetailActivity> two = Robolectric.buildActivity(VideoDetailActivity.class,
				detailOf(VideoDetailActivity.class, "buChanSP003", "Sports Day", "2025-11-02T08:15:00.000Z")).setup();
		idleFor(2000);
		one.get().onReceiveDataYoutube(reply("late"));
		assertEquals("late", text(one.get(), R.id.vd_desc));
		// The second screen's description stays empty, because its own reply was empty and the
		// late reply went to the first screen.
		assertEquals("", text(two.get(), R.id.vd_desc));
	}

	@Test
	public void closingTheListWhileAChannelLoadsShowsNoAlertWhenTheLoadFails() throws Exception {
		VideoHomeActivityAPI3 home = pick("Cheerlead BU");
		shadowOf(Looper.getMainLooper()).idle();
		// Cancelling the loading dialog finishes the list screen while the channel is still
		// loading.
		ShadowDialog.getLatestDialog().cancel();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(home.isFinishing());
		// loadingDialog is private, so it is read by reflection; once it is null, the load has
		// ended.
		Field loading = VideoHomeActivityAPI3.class.getDeclaredField("loadingDialog");
		loading.setAccessible(true);
		until(() -> {
			try {
				return loading.get(home) == null;
			} catch (IllegalAccessException e) {
				throw new AssertionError(e);
			}
		});
		// The failed load must not open an error dialog over a screen that is already finishing.
		assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
	}

	@Test
	public void theFeedVariantClosesItsLoadingDialogWhenTheFeedIsNoXml() throws Exception {
		// URL is a private static field, changed by reflection and restored in finally.
		Field url = VideoHomeActivity.class.getDeclaredField("URL");
		url.setAccessible(true);
		Object feed = url.get(null);
		// The stand-in answers an unknown path with a plain-text "not found".
		url.set(null, "http://live.example/no-such-feed?author=");
		try {
			VideoHomeActivity home = Robolectric.buildActivity(VideoHomeActivity.class).setup().get();
			until(() -> home.getListAdapter() != null);
			// A reply that is not XML gives an empty list rather than an error.
			assertEquals(0, home.getListAdapter().getCount());
			// The loading dialog has to be closed even though the parse failed.
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
		} finally {
			url.set(null, feed);
		}
	}

	/** Runs the main looper for that long, so a feed that fails at once has answered. */
	private static void idleFor(long millis) {
		long end = System.currentTimeMillis() + millis;
		// until keeps running the main looper in the meantime, so posted replies are handled while
		// the time passes.
		until(() -> System.currentTimeMillis() > end);
	}
}
