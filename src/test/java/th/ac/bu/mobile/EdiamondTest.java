/*
 * Robolectric tests of the E-diamond screens reached from the signed-in student menu. They check
 * the category list (English and Thai titles, taken and minimum counts, done or empty badges) and
 * the detail list, grouped under year / semester headers with the newest first. They also check
 * the requirement line and an EActivity parcel round trip. openEdiamond signs in through
 * StudentServicesTest, and open builds each detail screen from the intent the category row
 * started.
 */
package th.ac.bu.mobile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static th.ac.bu.mobile.TestSupport.text;
import static th.ac.bu.mobile.TestSupport.until;

import android.app.ListActivity;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import th.ac.bu.entity.EActivity;

@RunWith(RobolectricTestRunner.class)
public class EdiamondTest {

	/** Signs in, taps "E-diamond" on the student menu and waits for the record. */
	private static EdiamondHomeActivityOptimized openEdiamond() throws Exception {
		StudentHomeActivity home = StudentServicesTest.signIn();
		StudentServicesTest.row(home, "E-diamond").performClick();
		EdiamondHomeActivityOptimized ediamond = Robolectric
				.buildActivity(EdiamondHomeActivityOptimized.class, StudentServicesTest.started(home)).setup().get();
		// Waits only until the adapter exists; each test then checks the counts itself.
		until(() -> ediamond.getListAdapter() != null);
		return ediamond;
	}

	/** Taps the category's row and opens the screen it starts. */
	private static EdiamondDetailActivityOptimized open(EdiamondHomeActivityOptimized ediamond, int position) {
		row(ediamond, position).performClick();
		return Robolectric.buildActivity(EdiamondDetailActivityOptimized.class,
				shadowOf(ediamond).getNextStartedActivity()).setup().get();
	}

	private static View row(ListActivity screen, int position) {
		return screen.getListAdapter().getView(position, null, screen.getListView());
	}

	/**
	 * Reads, from the drawable's shadow, which resource the badge image was created from, so done
	 * and empty badges can be compared by id.
	 */
	private static int badge(View row) {
		return shadowOf(((ImageView) row.findViewById(R.id.ediamond_badge)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void ediamondListsCategoriesAndDetailGroupsActivitiesByTermNewestFirst() throws Exception {
		EdiamondHomeActivityOptimized ediamond = openEdiamond();
		assertEquals(4, ediamond.getListAdapter().getCount());
		View academic = row(ediamond, 0);
		assertEquals("Academic Activities", text(academic, R.id.titleEN));
		assertEquals("กิจกรรมวิชาการ", text(academic, R.id.titleTH));
		assertEquals("6", text(academic, R.id.take));
		assertEquals("4", text(academic, R.id.minimum));

		// Row 0 of the detail list is the category summary. Each later row is either a year /
		// semester header or an activity, and the loop flattens them into one sequence to compare.
		EdiamondDetailActivityOptimized detail = open(ediamond, 0);
		assertEquals("Academic Activities", text(row(detail, 0), R.id.detailTitleEN));
		assertEquals("6", text(row(detail, 0), R.id.take));
		List<String> rows = new ArrayList<String>();
		for (int i = 1; i < detail.getListAdapter().getCount(); i++) {
			View row = row(detail, i);
			boolean header = row.findViewById(R.id.linear_header).getVisibility() == View.VISIBLE;
			rows.add(header ? text(row, R.id.yearsem) : text(row, R.id.titleTH));
		}
		assertEquals(Arrays.asList("2567 / 2", "ประกวดโครงงานนวัตกรรม", "2566 / 1", "อบรมจริยธรรมนักศึกษา",
				"2565 / 1", "ค่ายวิทยาการคอมพิวเตอร์", "อบรมการเขียนโปรแกรมภาษาไพทอน", "2564 / 2",
				"สัมมนาการพัฒนาซอฟต์แวร์", "2564 / 1", "ปฐมนิเทศนักศึกษาใหม่ ปีการศึกษา 2564"), rows);
	}

	@Test
	public void categoryIsDoneOnceItsActivitiesReachTheNumberRequired() throws Exception {
		EdiamondHomeActivityOptimized ediamond = openEdiamond();
		// Category 0 has taken 6 against a minimum of 4 and is done. Category 1, with 2 taken, is
		// done as well, while category 3, with 1 taken, is not.
		assertEquals(R.drawable.ediamond_badge_done, badge(row(ediamond, 0)));
		assertEquals("2", text(row(ediamond, 1), R.id.take));
		assertEquals(R.drawable.ediamond_badge_done, badge(row(ediamond, 1)));
		assertEquals("1", text(row(ediamond, 3), R.id.take));
		assertEquals(R.drawable.ediamond_badge_empty, badge(row(ediamond, 3)));

		// Category 2 has nothing taken, so its summary shows 0 and an empty badge, and the no-data
		// text is visible.
		EdiamondDetailActivityOptimized none = open(ediamond, 2);
		assertEquals("0", text(row(none, 0), R.id.take));
		assertEquals(R.drawable.ediamond_badge_empty, badge(row(none, 0)));
		assertEquals(View.VISIBLE, none.findViewById(R.id.tv_nodata).getVisibility());
		assertEquals(R.drawable.ediamond_badge_done, badge(row(open(ediamond, 1), 0)));
	}

	@Test
	public void onlyAnActivityThatMeetsARequirementShowsIt() throws Exception {
		EdiamondDetailActivityOptimized detail = open(openEdiamond(), 0);
		// The last row is the oldest activity, the orientation, which meets a requirement and
		// names it. Row 2, the contest, hides both the requirement line and its English title.
		View orientation = row(detail, detail.getListAdapter().getCount() - 1);
		assertEquals(View.VISIBLE, orientation.findViewById(R.id.linear_require).getVisibility());
		assertEquals("ปฐมนิเทศนักศึกษาใหม่", text(orientation, R.id.txt_require));
		View contest = row(detail, 2);
		assertEquals(View.GONE, contest.findViewById(R.id.linear_require).getVisibility());
		assertEquals(View.GONE, contest.findViewById(R.id.titleEN).getVisibility());
	}

	@Test
	public void anActivityKeepsItsQaTimeThroughAParcel() {
		EActivity activity = new EActivity();
		activity.NameTH = "ค่ายวิทยาการคอมพิวเตอร์";
		activity.DateTimeEnd = "2022-07-02 16:00";
		activity.ActBUQATime = "12";
		// The activity takes a parcel round trip through StudentRecordsTest.parceled; its end time
		// and QA time must come back unchanged.
		EActivity back = StudentRecordsTest.parceled(activity, EActivity.CREATOR);
		assertEquals("2022-07-02 16:00", back.DateTimeEnd);
		assertEquals("12", back.ActBUQATime);
	}
}
