/*
 * Test the student record screens: the grade report, class schedule and exam schedule pagers, the
 * class detail screen, two list homes and the Parcelable entities. Some tests reach a screen
 * through the student menu after sign-in. Others build a pager straight from an Intent holding
 * hand-made StudySchedule, ExamSchedule or GradeInfo lists, so tab choice and row marks can be
 * checked against the current clock. page selects a ViewPager page and finds its ListFragment by
 * tag, line inflates one row and title reads a page title; RotationTest reuses page and line.
 * Tests that depend on time derive today's day name and hour at run time, so they hold on any day.
 */
package th.ac.bu.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static th.ac.bu.mobile.StudentServicesTest.row;
import static th.ac.bu.mobile.StudentServicesTest.signIn;
import static th.ac.bu.mobile.StudentServicesTest.started;
import static th.ac.bu.mobile.TestSupport.restored;
import static th.ac.bu.mobile.TestSupport.text;
import static th.ac.bu.mobile.TestSupport.until;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.ListFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import th.ac.bu.entity.AcrYrSchedule;
import th.ac.bu.entity.ExamSchedule;
import th.ac.bu.entity.GradeInfo;
import th.ac.bu.entity.StudySchedule;
import th.ac.bu.entity.TimeTable;
import th.ac.bu.mobile.util.DateTimeUtility;

@RunWith(RobolectricTestRunner.class)
public class StudentRecordsTest {

	/** Opens the student menu's row of that name and the screen it starts. */
	private static <T extends Activity> T open(String name, Class<T> screen) throws Exception {
		// The account chosen here has records behind every expected semester, summary and schedule
		// row below.
		StudentHomeActivity home = signIn("somchai.rakr@university.example");
		row(home, name).performClick();
		return Robolectric.buildActivity(screen, started(home)).setup().get();
	}

	/** The list of the pager's page at that position, once the page is made. */
	static ListView page(FragmentActivity pager, int position) {
		((ViewPager) pager.findViewById(R.id.pager)).setCurrentItem(position);
		// Selecting the page first makes the adapter create it; FragmentPagerAdapter tags each
		// page android:switcher:<pager id>:<item id>, and the item id is the position unless
		// getItemId is overridden.
		String tag = "android:switcher:" + R.id.pager + ":" + position;
		until(() -> pager.getSupportFragmentManager().findFragmentByTag(tag) != null);
		return ((ListFragment) pager.getSupportFragmentManager().findFragmentByTag(tag)).getListView();
	}

	private static String title(FragmentActivity pager, int position) {
		return ((ViewPager) pager.findViewById(R.id.pager)).getAdapter().getPageTitle(position).toString();
	}

	static View line(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	@Test
	public void gradeReportShowsEachSemesterNewestFirstWithItsSummary() throws Exception {
		GradeReportPager grades = open("Grade Report", GradeReportPager.class);
		// Page 0 is the newest semester, so the titles run 68 / 2 then 68 / 1.
		assertEquals("68 / 2", title(grades, 0));
		assertEquals("68 / 1", title(grades, 1));
		ListView second = page(grades, 0);
		assertEquals(3, second.getAdapter().getCount());
		View oop = line(second, 0);
		assertEquals("CS102 Object-Oriented Programming A", text(oop, R.id.courseTitle) + " "
				+ text(oop, R.id.courseDesc) + " " + text(oop, R.id.gradeCode));
		// The term and cumulative summaries sit in the page layout around the list, so they are
		// read from the ListView's parent.
		View page = (View) second.getParent();
		assertEquals("Term: 9 credits, GPA 3.17", text(page, R.id.tv_term_summary));
		// The figures agree: the first term's 9 credits at 3.50 (31.5 points) and this term's 9 at
		// 3.17 (28.5 points) give 60 points over 18 credits, which is 3.33.
		assertEquals("Cumulative: 18 credits, GPA 3.33", text(page, R.id.tv_cum_summary));
		ListView first = page(grades, 1);
		assertEquals("B+", text(line(first, 1), R.id.gradeCode));
		assertEquals("Cumulative: 9 credits, GPA 3.50", text((View) first.getParent(), R.id.tv_cum_summary));
	}

	@Test
	public void classDetailShowsTheClassItsBuildingAndItsWeekPlan() throws Exception {
		StudySchedulePager schedule = open("Class Schedule", StudySchedulePager.class);
		assertEquals("Class Schedule 2569 / 1", text(schedule, R.id.tv_title_text));
		// Page 0, padded with two spaces on each side like the other tab titles, holds classes
		// whose day is N/A and comes ahead of the weekdays.
		assertEquals("  N/A  ", title(schedule, 0));
		assertEquals("  Mon  ", title(schedule, 1));
		ListView monday = page(schedule, 1);
		// Clicking through the ListView runs its item click listener, which starts the detail
		// intent read next.
		monday.performItemClick(line(monday, 0), 0, 0);
		ClassDetailActivity detail = Robolectric.buildActivity(ClassDetailActivity.class,
				shadowOf(schedule).getNextStartedActivity()).setup().get();
		assertEquals("Monday", text(detail, R.id.mDay));
		assertEquals("9.30 - 12.20", text(detail, R.id.mTime));
		assertEquals("CS201 - Data Structures", text(detail, R.id.mCourseName));
		assertEquals("A5 / A5-305", text(detail, R.id.mBuilding));
		ImageView building = (ImageView) detail.findViewById(R.id.imageView);
		// Only the presence of a building drawable is checked, awaited through until.
		until(() -> building.getDrawable() != null);

		RecyclerView plan = (RecyclerView) detail.findViewById(R.id.mStudyPlanRecyclerView);
		until(() -> plan.getAdapter() != null);
		assertEquals(4, plan.getAdapter().getItemCount());
		assertEquals(View.VISIBLE, detail.findViewById(R.id.StudyPlanTitle).getVisibility());
		// A fresh holder is created and bound by hand for item 0, so its texts can be read without
		// the RecyclerView laying out children.
		RecyclerView.ViewHolder week = plan.getAdapter().createViewHolder(plan, plan.getAdapter().getItemViewType(0));
		plan.getAdapter().bindViewHolder(week, 0);
		assertEquals("No. 1", text(week.itemView, R.id.mStudyPlanWeek));
		assertEquals("Arrays and linked lists", text(week.itemView, R.id.mStudyPlanTitle));

		detail.findViewById(R.id.mBtnGetDirection).performClick();
		Intent direction = shadowOf(detail).getNextStartedActivity();
		assertEquals("com.google.android.apps.maps", direction.getPackage());
		// Only the package and the start of the daddr destination are checked, so any parameters
		// after the coordinates may vary.
		assertTrue(direction.getDataString().startsWith("http://maps.google.com/maps?daddr=14.0393,100.6107"));
	}

	@Test
	public void examScheduleShowsMidtermAndFinalTabsWithTheirRows() throws Exception {
		ExamSchedulePager exams = open("Exam Schedule", ExamSchedulePager.class);
		assertEquals("Exam Schedule 2569 / 1", text(exams, R.id.tv_title_text));
		assertEquals("Midterm", title(exams, 0));
		ListView midterm = page(exams, 0);
		assertEquals(4, midterm.getAdapter().getCount());
		// Row 0 has no exam date, so its day field shows a two-line placeholder in place of a
		// weekday.
		assertEquals("No\nexam", text(line(midterm, 0), R.id.exam_day_in_week));
		View networks = line(midterm, 2);
		assertEquals("Wed 7 Oct 2026", text(networks, R.id.exam_day_in_week) + " " + text(networks, R.id.exam_date)
				+ " " + text(networks, R.id.exam_month) + " " + text(networks, R.id.exam_year));
		assertEquals("13:00-15:00 (2 Hrs.)", text(networks, R.id.study_time_begin_end));
		assertEquals("Room B3-101 / No. 8", text(networks, R.id.study_room_and_no));
		// Row 3 has no time or room, so N/A fills both while its seat number still shows.
		assertEquals("N/A", text(line(midterm, 3), R.id.study_time_begin_end));
		assertEquals("Room N/A / No. 21", text(line(midterm, 3), R.id.study_room_and_no));

		assertEquals("Final", title(exams, 1));
		ListView finals = page(exams, 1);
		assertEquals("CS201 / 1721", text(line(finals, 0), R.id.study_time_title));
		assertEquals("TBA", text(line(finals, 2), R.id.exam_day_in_week));
	}

	@Test
	public void gradeReportOfAnUndocumentedStudentIsLockedWithACallToTheContact() throws Exception {
		StudentHomeActivity home = signIn("somying.jaid@university.example");
		row(home, "Grade Report").performClick();
		// After idling, no started activity and a lock dialog mean this account cannot open the
		// report.
		ShadowLooper.idleMainLooper();
		assertNull(shadowOf(home).peekNextStartedActivity());
		AlertDialog lock = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Grade report locked", ((TextView) lock.findViewById(R.id.alertTitle)).getText().toString());
		assertEquals("เอกสารไม่ครบ: ติดต่อสำนักทะเบียน\nDocuments missing: Contact the Registrar",
				((TextView) lock.findViewById(android.R.id.message)).getText().toString());

		// Both permissions are granted before the positive button is pressed, so the call goes out
		// in this run as an ACTION_CALL intent to the number checked below.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE,
				Manifest.permission.READ_CONTACTS);
		lock.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		Intent call = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:024073888", call.getDataString());
	}

	/**
	 * Builds a course with one slot; CourseName repeats the code, and the blank type, building,
	 * room and seat leave the title as code / section, e.g. course("NOW", ...) shows NOW / 1.
	 */
	private static StudySchedule course(String code, String day, String start, String end) {
		StudySchedule course = new StudySchedule();
		course.CourseCode = code;
		course.CourseName = code;
		course.Section = "1";
		course.Type = "";
		TimeTable slot = new TimeTable();
		slot.Day = day;
		slot.TimeStart = start;
		slot.TimeEnd = end;
		slot.BuildingName = slot.RoomName = slot.SeatNo = "";
		course.TimeTables.add(slot);
		return course;
	}

	private static Intent scheduleIntent(StudySchedule... courses) {
		// These are the extras the schedule pager reads: the semester label for its title and the
		// courses under studyScheduleList.
		return new Intent().putExtra("AcdYrSemCode", "2569 / 1")
				.putParcelableArrayListExtra("studyScheduleList", new ArrayList<StudySchedule>(java.util.Arrays.asList(courses)));
	}

	private static StudySchedulePager schedule(StudySchedule... courses) {
		return Robolectric.buildActivity(StudySchedulePager.class, scheduleIntent(courses)).setup().get();
	}

	/**
	 * Read right after setup, getCurrentItem gives the tab the pager chose to show first.
	 */
	private static int shown(FragmentActivity pager) {
		return ((ViewPager) pager.findViewById(R.id.pager)).getCurrentItem();
	}

	/** Today's schedule: a class that runs all day, and one that starts or ended hours from now. */
	private static StudySchedulePager todayWithAClassRunning() {
		// GetDayName maps Calendar's DAY_OF_WEEK to the short name the tab titles use, such as
		// Mon.
		String today = DateTimeUtility.GetDayName(Calendar.getInstance().get(Calendar.DAY_OF_WEEK));
		// Before noon LATER runs 13.00-14.00, and from noon on it ran 8.00-9.00, so it is never
		// running; NOW spans 0.00-24.00 and always is.
		boolean morning = Calendar.getInstance().get(Calendar.HOUR_OF_DAY) < 12;
		return schedule(course("LATER", today, morning ? "13.00" : "8.00", morning ? "14.00" : "9.00"),
				course("NOW", today, "0.00", "24.00"));
	}

	@Test
	public void todaysTabComesFirstWithTheRunningClassMarked() {
		StudySchedulePager pager = todayWithAClassRunning();
		String today = DateTimeUtility.GetDayName(Calendar.getInstance().get(Calendar.DAY_OF_WEEK));
		assertEquals("  " + today + "  ", title(pager, shown(pager)));
		// No toast appears, because today has classes.
		assertNull(ShadowToast.getLatestToast());

		ListView list = page(pager, shown(pager));
		int purple = RuntimeEnvironment.getApplication().getColor(R.color.BUPurple);
		// NOW starts at 0.00, before LATER's 13.00 or 8.00, so it sorts to row 0 whatever time the
		// test runs.
		View now = line(list, 0);
		assertEquals("NOW / 1", text(now, R.id.study_time_title));
		assertEquals(purple, ((ColorDrawable) now.getBackground()).getColor());
		// The running row also gets the 0xFFFF9F00 color on its date-time strip, and the other row
		// keeps a non-purple background.
		assertEquals(0xFFFF9F00, ((ColorDrawable) now.findViewById(R.id.linear_class_date_time).getBackground()).getColor());
		assertNotEquals(purple, ((ColorDrawable) line(list, 1).getBackground()).getColor());
	}

	@Test
	public void dayWithoutClassesSaysSo() {
		String today = DateTimeUtility.GetDayName(Calendar.getInstance().get(Calendar.DAY_OF_WEEK));
		// The only class falls on another day: Tue when today is Mon, otherwise Mon.
		StudySchedulePager pager = schedule(course("OTHER", today.equals("Mon") ? "Tue" : "Mon", "9.00", "10.00"));
		if (today.equals("Sun")) {
			// no Sunday tab without a Sunday class: the week's first day is shown
			assertEquals("  Mon  ", title(pager, shown(pager)));
		} else {
			assertEquals("  " + today + "  ", title(pager, shown(pager)));
			assertEquals("You have no class today.", ShadowToast.getTextOfLatestToast());
		}
	}

	private static ExamSchedule exam(String period, int daysAgo) {
		// daysAgo counts back from today, and a negative value sets a future date, e.g. -30 is
		// thirty days ahead.
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DATE, -daysAgo);
		ExamSchedule exam = new ExamSchedule();
		exam.CourseCode = exam.CourseName = exam.Section = "X";
		exam.Period = period;
		TimeTable slot = new TimeTable();
		// Locale.US keeps English day and month names in the long date form whatever the default
		// locale is.
		slot.Day = new SimpleDateFormat("EEEE, MMMM dd, yyyy", Locale.US).format(day.getTime());
		slot.TimeStart = "9.00";
		slot.TimeEnd = "3";
		slot.TimeStartClock = slot.TimeExClock = "09:00-12:00";
		slot.RoomName = slot.SeatNo = "1";
		exam.TimeTables.add(slot);
		return exam;
	}

	private static Intent examIntent(ExamSchedule... exams) {
		ArrayList<ExamSchedule> list = new ArrayList<ExamSchedule>(java.util.Arrays.asList(exams));
		return new Intent().putExtra("AcdYrSemCode", "2569 / 1").putParcelableArrayListExtra("examScheduleList", list);
	}

	private static int examTabShown(ExamSchedule... exams) {
		return shown(Robolectric.buildActivity(ExamSchedulePager.class, examIntent(exams)).setup().get());
	}

	@Test
	public void finalTabIsShownFromTheDayAfterTheLastMidterm() {
		// Trace: midterms 3 days ago and today keep tab 0; with the last midterm yesterday, today
		// is the day after, so tab 1 shows; with only a final the pager stays on tab 0.
		assertEquals(0, examTabShown(exam("Midterm", 3), exam("Midterm", 0), exam("Final", -30)));
		assertEquals(1, examTabShown(exam("Midterm", 3), exam("Midterm", 1), exam("Final", -30)));
		assertEquals(0, examTabShown(exam("Final", -30)));
	}

	@Test
	public void aRowReusedForAnotherClassLosesTheRunningClassMark() {
		StudySchedulePager pager = todayWithAClassRunning();
		ListView list = page(pager, shown(pager));
		// Passing row 0's view as convertView makes the adapter rebind the running class's row for
		// LATER, so every mark must be reset: white background, another strip color and a progress
		// width of 0.
		View reused = list.getAdapter().getView(1, line(list, 0), list);
		assertEquals("LATER / 1", text(reused, R.id.study_time_title));
		assertEquals(pager.getColor(R.color.white), ((ColorDrawable) reused.getBackground()).getColor());
		assertNotEquals(0xFFFF9F00, ((ColorDrawable) reused.findViewById(R.id.linear_class_date_time).getBackground()).getColor());
		assertEquals(0, reused.findViewById(R.id.linear_progress).getLayoutParams().width);
	}

	@Test
	public void aClassWithoutAStartTimeComesFirstOnItsPage() {
		// A has an empty start and end, B starts at 13.00 and C at 9.00; the order A, C, B shows
		// that an empty start sorts ahead of any time.
		ListView noDay = page(schedule(course("B", "N/A", "13.00", "14.00"), course("A", "N/A", "", ""),
				course("C", "N/A", "9.00", "10.00")), 0);
		assertEquals("A / 1, C / 1, B / 1", text(line(noDay, 0), R.id.study_time_title) + ", "
				+ text(line(noDay, 1), R.id.study_time_title) + ", " + text(line(noDay, 2), R.id.study_time_title));
	}

	@Test
	public void recordPagesRebuiltByTheSystemKeepTheirData() throws Exception {
		String today = DateTimeUtility.GetDayName(Calendar.getInstance().get(Calendar.DAY_OF_WEEK));
		// Each pager goes through restored, and its page must still show the row built from the
		// intent extras.
		StudySchedulePager classes = restored(Robolectric.buildActivity(StudySchedulePager.class,
				scheduleIntent(course("CS201", today, "9.30", "12.20"))).setup());
		assertEquals("CS201 / 1", text(line(page(classes, shown(classes)), 0), R.id.study_time_title));
		// exam("Midterm", -3) puts the midterm three days ahead, and its row is read from page 0.
		ExamSchedulePager exams = restored(Robolectric.buildActivity(ExamSchedulePager.class, examIntent(exam("Midterm", -3))).setup(),
				ExamScheduleFragment.class);
		assertEquals("X / X", text(line(page(exams, 0), 0), R.id.study_time_title));
		StudentHomeActivity home = signIn("somchai.rakr@university.example");
		row(home, "Grade Report").performClick();
		GradeReportPager grades = restored(Robolectric.buildActivity(GradeReportPager.class, started(home)).setup(),
				GradeReportPager.class, GradeReportFragment.class);
		assertEquals("B+", text(line(page(grades, 1), 1), R.id.gradeCode));
	}

	/**
	 * One grade in the gradeList extra is enough for both homes to list a row.
	 */
	private static Intent grades() {
		GradeInfo grade = new GradeInfo();
		grade.CourseCode = "CS102";
		grade.CourseName = "Object-Oriented Programming";
		grade.GradeName = "A";
		grade.AcdYr = "54";
		grade.SemCode = "1";
		return new Intent().putParcelableArrayListExtra("gradeList", new ArrayList<GradeInfo>(java.util.Arrays.asList(grade)));
	}

	@Test
	public void gradeReportHomeListsTheSemestersGrades() {
		GradeReportHomeActivity report = Robolectric.buildActivity(GradeReportHomeActivity.class, grades()).setup().get();
		assertEquals("CS102", text(line(report.getListView(), 0), R.id.courseTitle));
	}

	@Test
	public void tappingAGradeOnTheClassHomeOpensNothing() {
		ClassHomeActivity home = Robolectric.buildActivity(ClassHomeActivity.class, grades()).setup().get();
		line(home.getListView(), 0).performClick();
		// The tap must start nothing, so the next started activity is null.
		assertNull(shadowOf(home).getNextStartedActivity());
	}

	@SuppressWarnings("unchecked")
	static <T> T parceled(Parcelable item, Parcelable.Creator<?> creator) {
		Parcel parcel = Parcel.obtain();
		item.writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		return (T) creator.createFromParcel(parcel);
	}

	@Test
	public void aScheduleKeepsItsSemesterThroughAParcel() {
		AcrYrSchedule schedule = new AcrYrSchedule();
		schedule.DisplayAcdYr = "2569 / 1";
		schedule.Semester = "1";
		schedule.StudySchedules.add(course("CS201", "Mon", "9.30", "12.20"));
		// Passes only if writeToParcel and the CREATOR handle the fields, including the nested
		// course list, in the same order.
		AcrYrSchedule back = parceled(schedule, AcrYrSchedule.CREATOR);
		assertEquals("1", back.Semester);
		assertEquals("CS201", back.StudySchedules.get(0).CourseCode);
	}

	@Test
	public void studyPlanFromAServerThatCannotBeReachedIsNull() {
		// An unreachable host must yield null from getJSONFromUrl, with no exception escaping.
		assertNull(new XMLStudyPlanFeeder().getJSONFromUrl("http://nowhere.example/api/studyplan"));
	}
}
