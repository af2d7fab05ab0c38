/*
 * Shows a semester class timetable as swipeable day tabs. The activity takes the course list and
 * the year/semester label from its launching intent. It flattens each course's time slots into one
 * record per slot, grouped by padded day label, and builds the ordered tab list from those groups.
 * A fragment pager adapter serves one fragment per tab from that grouping, and the tab strip's
 * background is recolored for the selected day. Tab labels live in a static list that the grouping
 * step rebuilds, so grouping must run before the adapter is created and queried.
 */
package th.ac.bu.mobile;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.viewpagerindicator.PageIndicator;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import th.ac.bu.entity.StudySchedule;
import th.ac.bu.entity.TimeTableWithCourseInfo;
import th.ac.bu.mobile.util.BUMobileExceptionHandler;
import th.ac.bu.mobile.util.DateTimeUtility;

public class StudySchedulePager extends FragmentActivity {		
	StudyScheduleFragmentAdaptor mAdapter;
	ViewPager mPager;
	PageIndicator mIndicator;
	/**
	 * Static, so it belongs to the class rather than the instance; onCreate replaces it from the
	 * intent each time.
	 */
	private static ArrayList<StudySchedule> mStudyScheduleList;
	/**
	 * Keyed by the day with two spaces on each side, e.g. "  Mon  ", matching the tab labels; a
	 * day with no slots has no key, so its lookup returns null.
	 */
	HashMap<String, ArrayList<TimeTableWithCourseInfo>> mStudyScheduleByDay = new HashMap<String, ArrayList<TimeTableWithCourseInfo>>();
	/**
	 * Ordered tab labels: an optional "  N/A  " first, Mon to Sat always, and an optional "  Sun
	 * " last; a tab's position indexes this list.
	 */
	private static ArrayList<String> mDayString = new ArrayList<String>();
	private String mTitleAcdYrSemCode;
	private TextView tv_title_text;
	private LinearLayout li_color_day;
	private Context mContext;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Setting the default handler covers every thread in the process, and doing it before
		// inflating the layout lets failures during setup reach it.
		Thread.setDefaultUncaughtExceptionHandler(new BUMobileExceptionHandler(this));		
		setContentView(R.layout.study_schedule_pager);
				
		mContext=this;
		mStudyScheduleList = getIntent().getExtras().getParcelableArrayList("studyScheduleList");
		mTitleAcdYrSemCode = getIntent().getExtras().getString("AcdYrSemCode");		
		tv_title_text = (TextView)findViewById(R.id.tv_title_text);
		tv_title_text.setText("Class Schedule " + mTitleAcdYrSemCode);
		// Runs after mTitleAcdYrSemCode is set, because it splits that value, and before the
		// adapter is built, because the adapter's count is the size of the day list built here.
		ProcessStudyScheduleByDate();
		
		mAdapter = new StudyScheduleFragmentAdaptor( getSupportFragmentManager() );
		 
	    mPager = (ViewPager)findViewById(R.id.pager);
	    mPager.setAdapter(mAdapter);
	 
	    mIndicator = (TabPageIndicator)findViewById(R.id.indicator);
	    mIndicator.setViewPager(mPager);		    	
	    Calendar c = Calendar.getInstance(); 
	    c.set(Calendar.HOUR_OF_DAY, 0);
	    // DAY_OF_WEEK runs from Sunday=1 to Saturday=7; Sunday is remapped to 8 so that it sorts
	    // after Saturday, as in the tab list.
	    int i = c.get(Calendar.DAY_OF_WEEK);
	    if((i-2)<0 )
	    	i=8;
	    	    
	    // With an N/A tab at index 0, Monday (2) lands at index 1, so the index is i-1; Sunday (8)
	    // gives 7, which exists only when a Sun tab was added, and otherwise Monday is selected.
	    if (mDayString.get(0).equals("  N/A  ")) {
	    	if (i-1 >= mDayString.size()) {
	    		// no page for the current day
	    		mIndicator.setCurrentItem(1);
	    		SetBackgroundColorTitlePager(1);
	    	}
	    	else {
	    		mIndicator.setCurrentItem(i-1);
	    		SetBackgroundColorTitlePager(i-1);
	    		// A null group means no slot carries this day's label, so the user is told there
	    		// is no class.
	    		if(mStudyScheduleByDay.get(mDayString.get(i-1)) == null) {
	    			Toast.makeText(mContext,"You have no class today." , Toast.LENGTH_SHORT).show();
	    		} 
	    	}
	    }
	    else {
				try {			
					// Without an N/A tab, Monday (2) maps to index 0. On a Sunday with no Sun tab,
					// i-2 is 6 in a six-tab list, so the label lookup throws and the catch selects
					// the first tab.
					mIndicator.setCurrentItem(i-2);
					SetBackgroundColorTitlePager(i-2);	
					if(mStudyScheduleByDay.get(mDayString.get(i-2)) == null) {
						Toast.makeText(mContext,"You have no class today." , Toast.LENGTH_SHORT).show();
					} 
			 }
			 catch(Exception ex){
				 if (!mDayString.get(0).equals("  N/A  ")) {
					// cannot find 'current' day
					mIndicator.setCurrentItem(0);
					SetBackgroundColorTitlePager(0);
				}
				else {
					mIndicator.setCurrentItem(1);					
					SetBackgroundColorTitlePager(1);
				}	    	 
			 }
	    }
	    
	    /** Defining the ViewPager Page Change Listener */
	    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
	 
	        /** This method will be invoked when the current page is scrolled */
	        @Override
	        public void onPageScrolled(int position, float positionOffset,
	                int positionOffsetPixels) {
	        }
	 
	        /** This method will be invoked when a new page becomes selected. */
	        @Override
	        public void onPageSelected(int position) {
	        	// Keeps the strip color in step with the page shown, whether it was swiped or
	        	// tapped. The listener is registered on the indicator, which relays the pager's
	        	// events once setViewPager has linked them.
	        	SetBackgroundColorTitlePager(position);
	        }
	        
	        @Override
	        public void onPageScrollStateChanged(int state) {
	        }
	    };
	 
	    /** Setting the pageChange listener to the viewPager */
	    mIndicator.setOnPageChangeListener(pageChangeListener);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The title bar color comes from DateTimeUtility.GetDayColorDrawable() and is reapplied on
		// every resume, not only on creation.
		li_color_day = (LinearLayout)findViewById(R.id.title_bar_day_color);
		li_color_day.setBackgroundResource(DateTimeUtility.GetDayColorDrawable());	
	}

	/**
	 * Labels are matched including their padding. A label that matches none of these leaves the
	 * background unchanged, and a position outside the day list throws, which onCreate's catch
	 * relies on.
	 */
	private void SetBackgroundColorTitlePager(int position) {
		View pagerTitleStrip = (View) mIndicator;	
		if (mDayString.get(position).equals("  Sun  ")){
				pagerTitleStrip.setBackgroundResource(R.drawable.bu_sun_color);
		}
		else if (mDayString.get(position).equals("  Mon  ")){
				pagerTitleStrip.setBackgroundResource(R.drawable.bu_mon_color);
		}
		else if (mDayString.get(position).equals("  Tue  ")){
				pagerTitleStrip.setBackgroundResource(R.drawable.bu_tue_color);
		}
		else if (mDayString.get(position).equals("  Wed  ")){
				pagerTitleStrip.setBackgroundResource(R.drawable.bu_wed_color);
		}
		else if (mDayString.get(position).equals("  Thu  ")){
				pagerTitleStrip.setBackgroundResource(R.drawable.bu_thu_color);
		}
		else if (mDayString.get(position).equals("  Fri  ")){
				pagerTitleStrip.setBackgroundResource(R.drawable.bu_fri_color);
		}
		else if (mDayString.get(position).equals("  Sat  ")){
				pagerTitleStrip.setBackgroundResource(R.drawable.bu_sat_color);
		}
		else if (mDayString.get(position).equals("  N/A  ")){
				pagerTitleStrip.setBackgroundResource(R.drawable.bu_noday_color);
		}
	}
	
	private void ProcessStudyScheduleByDate() {
		// The list is static, so it is emptied first; otherwise a second launch would append a
		// second set of tabs.
		mDayString.clear();
		boolean isNoDay = false;
		boolean isSunday = false;
		for (int i = 0; i<mStudyScheduleList.size();i++) {					
			for (int j = 0;j < mStudyScheduleList.get(i).TimeTables.size();j++) {
				// The padding makes the key identical to the tab label, so the adapter can look
				// groups up by title.
				String day = "  "+ mStudyScheduleList.get(i).TimeTables.get(j).Day + "  ";
				TimeTableWithCourseInfo tempCombineTimeTableCourseInfo = new TimeTableWithCourseInfo();
				tempCombineTimeTableCourseInfo.CourseCode = mStudyScheduleList.get(i).CourseCode;
				tempCombineTimeTableCourseInfo.CourseName  = mStudyScheduleList.get(i).CourseName ;
				tempCombineTimeTableCourseInfo.Section = mStudyScheduleList.get(i).Section;
				tempCombineTimeTableCourseInfo.Type  = mStudyScheduleList.get(i).Type ;					
				tempCombineTimeTableCourseInfo.AcdSemSub = mStudyScheduleList.get(i).AcdSemSub;
				tempCombineTimeTableCourseInfo.Note= mStudyScheduleList.get(i).Note ;
				// The year and semester come from the title split on " / ": "X / Y" gives AcdYr
				// "X" and SemCode "Y". A title without that separator makes index 1 throw.
				tempCombineTimeTableCourseInfo.AcdYr = mTitleAcdYrSemCode.split(" / ")[0];
				tempCombineTimeTableCourseInfo.SemCode = mTitleAcdYrSemCode.split(" / ")[1];
			
				tempCombineTimeTableCourseInfo.Day = mStudyScheduleList.get(i).TimeTables.get(j).Day;
				// Only these two values widen the tab list; any other day value is still grouped,
				// but it gets a tab only if it is one of Mon to Sat.
				if (tempCombineTimeTableCourseInfo.Day.equals("N/A"))
					isNoDay = true;
				else if (tempCombineTimeTableCourseInfo.Day.equals("Sun"))
					isSunday = true;
				tempCombineTimeTableCourseInfo.TimeStart = mStudyScheduleList.get(i).TimeTables.get(j).TimeStart;
				tempCombineTimeTableCourseInfo.TimeEnd = mStudyScheduleList.get(i).TimeTables.get(j).TimeEnd;
				tempCombineTimeTableCourseInfo.Period = mStudyScheduleList.get(i).TimeTables.get(j).Period;
				tempCombineTimeTableCourseInfo.BuildingName = mStudyScheduleList.get(i).TimeTables.get(j).BuildingName;			
				tempCombineTimeTableCourseInfo.BuildingImageURL = mStudyScheduleList.get(i).TimeTables.get(j).BuildingImageURL;
				tempCombineTimeTableCourseInfo.RoomName = mStudyScheduleList.get(i).TimeTables.get(j).RoomName;	
				tempCombineTimeTableCourseInfo.Latitude = mStudyScheduleList.get(i).TimeTables.get(j).Latitude;	
				tempCombineTimeTableCourseInfo.Longtitude = mStudyScheduleList.get(i).TimeTables.get(j).Longtitude;	
				tempCombineTimeTableCourseInfo.SeatNo = mStudyScheduleList.get(i).TimeTables.get(j).SeatNo;		
				tempCombineTimeTableCourseInfo.TimeStartClock = mStudyScheduleList.get(i).TimeTables.get(j).TimeStartClock;
				tempCombineTimeTableCourseInfo.TimeEndClock = mStudyScheduleList.get(i).TimeTables.get(j).TimeEndClock;
				tempCombineTimeTableCourseInfo.TimeExClock = mStudyScheduleList.get(i).TimeTables.get(j).TimeExClock;
							
				// Within each day, slots keep course order, then the order of each course's time
				// tables.
				if (mStudyScheduleByDay.get(day) == null) {					
					ArrayList<TimeTableWithCourseInfo> arrayItem = new ArrayList<TimeTableWithCourseInfo>();
					arrayItem.add(tempCombineTimeTableCourseInfo);
					mStudyScheduleByDay.put(day, arrayItem);
				} 
				else												
					mStudyScheduleByDay.get(day).add(tempCombineTimeTableCourseInfo);
			}
		}
		// The order here fixes the tab positions that onCreate's day-of-week arithmetic assumes.
		if (isNoDay)
			mDayString.add("  N/A  ");
		mDayString.add("  Mon  ");
		mDayString.add("  Tue  ");
		mDayString.add("  Wed  ");
		mDayString.add("  Thu  ");
		mDayString.add("  Fri  ");			
		mDayString.add("  Sat  ");
		if (isSunday)
			mDayString.add("  Sun  ");
	}//ProcessStudyScheduleByDate
	
	/**
	 * Serves one page per label in the static day list, titled with the padded label.
	 */
	public class StudyScheduleFragmentAdaptor extends FragmentPagerAdapter {
		 
	    public StudyScheduleFragmentAdaptor(FragmentManager fragmentManager) {
	        super(fragmentManager);
	    }
	 
	    @Override
	    public int getCount() {
	        return mDayString.size();
	    }
	    @Override
	    public CharSequence getPageTitle(int position) {
	        return mDayString.get(position);
	    }
	 
	    @Override
	    public Fragment getItem(int position) {
	    	// A day with no slots passes null to the fragment. FragmentPagerAdapter calls this
	    	// only when the fragment manager holds no fragment for that position yet.
	    	return new StudyScheduleFragment(mStudyScheduleByDay.get(mDayString.get(position)),mContext);
	    }
	}//StudyScheduleFragmentAdaptor
}
