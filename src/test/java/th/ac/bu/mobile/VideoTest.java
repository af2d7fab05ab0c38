package th.ac.bu.mobile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static th.ac.bu.mobile.TestSupport.text;
import static th.ac.bu.mobile.TestSupport.openRow;
import static th.ac.bu.mobile.TestSupport.until;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

import com.google.android.youtube.player.YouTubePlayerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import th.ac.bu.entity.Youtube;

@RunWith(RobolectricTestRunner.class)
public class VideoTest {

	/** Opens Videos from the main menu and picks a channel of the spinner. */
	private static VideoHomeActivityAPI3 pick(String channel) {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		VideoHomeActivityAPI3 home = Robolectric.buildActivity(VideoHomeActivityAPI3.class,
				openRow(main, "Videos")).setup().get();
		until(() -> home.getListAdapter() != null);
		Spinner spinner = (Spinner) home.findViewById(R.id.spinner);
		for (int i = 0; i < spinner.getCount(); i++) {
			if (spinner.getItemAtPosition(i).equals(channel)) {
				spinner.setSelection(i, false);
			}
		}
		return home;
	}

	@Test
	public void pickAChannelListItsVideosAndPlayOne() {
		VideoHomeActivityAPI3 home = pick("BU Creative");
		until(() -> home.getListAdapter().getCount() == 2
				&& ((Youtube) home.getListAdapter().getItem(0)).ChannelTitle.equals("BU Creative"));
		ListView list = home.getListView();
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("Student Ad Awards", text(row, R.id.newsTitle));
		assertEquals("10 Jan 2026", text(row, R.id.newsDateTime));
		assertEquals("", text(row, R.id.newsViewCount));

		row.performClick();
		Intent intent = shadowOf(home).getNextStartedActivity();
		VideoDetailActivityAPI3 detail = Robolectric.buildActivity(VideoDetailActivityAPI3.class, intent).setup().get();
		assertEquals("buCreaAD001", ((YouTubePlayerView) detail.findViewById(R.id.youtube_view)).getLoadedVideoId());
		assertEquals("Student Ad Awards", text(detail.getWindow().getDecorView(), R.id.vd_title));
		until(() -> !text(detail.getWindow().getDecorView(), R.id.vd_viewCount).isEmpty());
		assertEquals("5,420 views", text(detail.getWindow().getDecorView(), R.id.vd_viewCount));
		assertEquals("HD", text(detail.getWindow().getDecorView(), R.id.tv_definition));
		assertEquals("The winning adverts of the School of Communication Arts.",
				text(detail.getWindow().getDecorView(), R.id.vd_desc));
	}

	@Test
	public void aChannelTheFeedDoesNotKnowShowsTheFeedsError() {
		VideoHomeActivityAPI3 home = pick("Cheerlead BU");
		until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
		Dialog error = ShadowDialog.getLatestDialog();
		assertEquals("The channel UCx2WwqoM_36ceuqIYPv6AIA could not be found.",
				text(error.getWindow().getDecorView(), android.R.id.message));
	}
}
