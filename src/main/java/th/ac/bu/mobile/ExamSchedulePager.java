/*
 * Takes exam entries and a semester code from the launching intent, groups the entries by their
 * Period value, and shows one ExamScheduleFragment per tab under the fixed names "Midterm" and
 * "Final". ProcessExamScheduleByPeriod must run before the pager adapter is set, because the
 * adapter's getCount, getPageTitle and getItem read the period names and the grouping map. After
 * setup, the Final tab is selected once a day has passed since the last Midterm entry's date.
 */
package th.ac.bu.mobile;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.viewpagerindicator.PageIndicator;
import com.viewpagerindicator.TabPageIndicator;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import th.ac.bu.entity.ExamSchedule;
import th.ac.bu.mobile.util.BUMobileExceptionHandler;
import th.ac.bu.mobile.util.DateTimeUtility;

public class ExamSchedulePager extends FragmentActivity {

	/**
	 * This map is per instance, but the list and the period names are static and shared by every
	 * instance.
	 */
	HashMap<String, ArrayList<ExamSchedule>> mExamScheduleByPeriod = new HashMap<String, ArrayList<ExamSchedule>>();
	
	/**
	 * Replaced from the intent on each onCreate.
	 */
	private static ArrayList<ExamSchedule> mExamScheduleList;
	private static ArrayList<String> mPeriodString = new ArrayList<String>();
	ExamScheduleFragmentAdaptor mAdapter;
	ViewPager mPager;
	PageIndicator mIndicator;
	private TextView tv_title_text;
	private String mTitleAcdYrSemCode;
	private LinearLayout li_color_day;
	private Context mContext;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Thread.setDefaultUncaughtExceptionHandler(new BUMobileExceptionHandler(this));
        setContentView(R.layout.exam_schedule_pager);
        mIndicator = (TabPageIndicator) findViewById(R.id.indicator);
        ((View) mIndicator).setBackgroundResource(R.drawable.bu_tab_page);
        mContext = this;
        // The intent must carry extras. If the list key is absent, this is null and the loop in
        // ProcessExamScheduleByPeriod throws.
        mExamScheduleList = this.getIntent().getExtras().getParcelableArrayList("examScheduleList");
		mTitleAcdYrSemCode = this.getIntent().getExtras().getString("AcdYrSemCode");
		
		tv_title_text = (TextView)findViewById(R.id.tv_title_text);
		tv_title_text.setText("Exam Schedule " + mTitleAcdYrSemCode);
		ProcessExamScheduleByPeriod();
        
        mAdapter = new ExamScheduleFragmentAdaptor(getSupportFragmentManager());
        mPager = (ViewPager)findViewById(R.id.pager);
        mPager.setAdapter(mAdapter);
        mIndicator.setViewPager(mPager);
        
        try {
        	// Null when no entry had Period "Midterm"; that case leaves the first tab selected.
        	if(mExamScheduleByPeriod.get(mPeriodString.get(0)) != null) {
    	        if(mExamScheduleByPeriod.get(mPeriodString.get(0)).size() > 0) {
    	        	// The last Midterm entry in list order is taken as the latest; nothing here
    	        	// sorts the list.
    	        	String lastClassDate = mExamScheduleByPeriod.get(mPeriodString.get(0)).get(mExamScheduleByPeriod.get(mPeriodString.get(0)).size()-1).TimeTables.get(0).Day;
    	        	
    	        	Date dateTemp = new SimpleDateFormat("EEEE, MMMM dd, yyyy",new Locale("en","US")).parse(lastClassDate);
    	        	Calendar dateTempCal = Calendar.getInstance();
    	        	dateTempCal.setTime(dateTemp);
    	        	// The parsed date is midnight at the start of that day, so adding one day
    	        	// gives midnight of the next day; from that moment on, the comparison below
    	        	// selects the Final tab.
    	        	dateTempCal.add(Calendar.DATE, 1); 
    	        	Date lastClassDateAfterClassFinish = dateTempCal.getTime();
    	        	if (new Date().compareTo(lastClassDateAfterClassFinish) >= 0) { 
    	        		// Index 1 is "Final" because of the fixed order in
    	        		// ProcessExamScheduleByPeriod.
    	        		mIndicator.setCurrentItem(1);
    	        	}
    	        	
    	        }
	        }
        } catch(ParseException e) {
			// An empty or unmatched Day lands here and leaves the first tab selected.
			e.printStackTrace();
        }
    }
	
	@Override
	protected void onResume() {
		super.onResume();
		li_color_day = (LinearLayout)findViewById(R.id.title_bar_day_color);
		// Done on every resume, so the title bar color follows the current day after the user
		// returns to the screen.
		li_color_day.setBackgroundResource(DateTimeUtility.GetDayColorDrawable());
	}
	
	public class ExamScheduleFragmentAdaptor extends FragmentPagerAdapter{
        
        public ExamScheduleFragmentAdaptor(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mPeriodString.size();
        }
        
        @Override
        public CharSequence getPageTitle(int position){return mPeriodString.get(position);}

        @Override
        public Fragment getItem(int position) {
        	// FragmentPagerAdapter calls this only when it holds no fragment for the position. A
        	// period with no entries gives a null list, which the fragment shows as an empty page.
        	return new ExamScheduleFragment(mExamScheduleByPeriod.get(mPeriodString.get(position)), mContext);
        }
    }
	
	private void ProcessExamScheduleByPeriod() {
		// The names list is static, so clearing it keeps a repeated onCreate from adding duplicate
		// tabs.
		mPeriodString.clear();
		String periodName = "";
		for(int i=0; i<mExamScheduleList.size(); i++) {
			 periodName = mExamScheduleList.get(i).Period;
			 // Order within each period follows the input. For example, Periods Midterm, Final,
			 // Midterm give Midterm [e0, e2] and Final [e1]. Entries with any other Period are
			 // grouped but get no tab.
			 if(mExamScheduleByPeriod.get(periodName) == null) {
				 ArrayList<ExamSchedule> study = new ArrayList<ExamSchedule>();
        		 study.add(mExamScheduleList.get(i));
        		 mExamScheduleByPeriod.put(periodName, study);
			 } else {
				 mExamScheduleByPeriod.get(periodName).add(mExamScheduleList.get(i));
			 }
		 }
		// The tab order is fixed regardless of the input data.
		mPeriodString.add("Midterm");
		mPeriodString.add("Final");
	}
}
