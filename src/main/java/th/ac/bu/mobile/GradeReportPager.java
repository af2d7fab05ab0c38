/*
 * Shows a student's grades as swipeable pages, one per academic year and semester, under a tab
 * indicator. onCreate reads the grade and summary lists from the launching intent's extras. It
 * groups both by a key built as AcdYr + " / " + SemCode, and only then attaches the adapter. Each
 * page is a GradeReportFragment given that semester's grades, its summaries and the shared
 * context. onResume recolours the title bar each time the screen comes back.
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import th.ac.bu.entity.GradeInfo;
import th.ac.bu.entity.GradeSummary;
import th.ac.bu.mobile.util.BUMobileExceptionHandler;
import th.ac.bu.mobile.util.DateTimeUtility;

public class GradeReportPager extends FragmentActivity{
	private static Context mContext;
	GradeReportFragmentAdaptor mAdapter;
	ViewPager mPager;
	PageIndicator mIndicator;	
	
	private LinearLayout li_color_day;	
	
	private static GradeInfo[] mGradeFilter; 
	private static ArrayList<GradeInfo> mGradeList; 
	/**
	 * Grades grouped by the "AcdYr / SemCode" key; getCount returns the number of keys in this
	 * map.
	 */
	private HashMap<String, ArrayList<GradeInfo>> mGradeByYearSem = new HashMap<String, ArrayList<GradeInfo>>();
	
	private static ArrayList<GradeSummary> mGradeSummary; 
	private HashMap<String, ArrayList<GradeSummary>> mGradeSummaryByYearSem = new HashMap<String, ArrayList<GradeSummary>>();
    /**
     * Semester keys in page order, newest first after sorting; pager position i shows the semester
     * at entry i.
     */
    private ArrayList<String> mYearSemIndex = new ArrayList<String>();
    
    private TextView tv_title_text;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Thread.setDefaultUncaughtExceptionHandler(new BUMobileExceptionHandler(GradeReportPager.this));
        
		setContentView(R.layout.grade_report_home_pager);
		mIndicator = (TabPageIndicator)findViewById(R.id.indicator);
		((View) mIndicator).setBackgroundResource(R.drawable.bu_tab_page);
		mContext = this;
		
		// Get grade from Activity call.
		mGradeList = getIntent().getExtras().getParcelableArrayList("gradeList");
		mGradeSummary = getIntent().getExtras().getParcelableArrayList("gradeSummary");
		
		tv_title_text = (TextView)findViewById(R.id.tv_title_text);
		tv_title_text.setText("Grade Report");
		
		// Must run before the adapter is attached, because getCount, getPageTitle and getItem all
		// read the maps and index it fills.
		ProcessGradeByYearSem();
		    	
    	mAdapter = new GradeReportFragmentAdaptor(getSupportFragmentManager());    			
    	                 
        mPager = (ViewPager)findViewById(R.id.pager);
        mPager.setAdapter(mAdapter);        
        
        mIndicator = (TabPageIndicator)findViewById(R.id.indicator);
        mIndicator.setViewPager(mPager);			
	}
	
	@Override
    protected void onResume(){
    	super.onResume();    	
    	li_color_day = (LinearLayout)findViewById(R.id.title_bar_day_color);
    	li_color_day.setBackgroundResource(DateTimeUtility.GetDayColorDrawable());
    	
    } 

	public class GradeReportFragmentAdaptor extends FragmentPagerAdapter {		
		public GradeReportFragmentAdaptor(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {			
			return mGradeByYearSem.size();
		}
		
		@Override
		public CharSequence getPageTitle(int position) {
			return mYearSemIndex.get(position);
		}

		@Override
		public Fragment getItem(int position) {									
			// A new fragment is built for each position. The summary list is null when a semester
			// has grades but no summary entry, because the two maps are filled separately.
			return new GradeReportFragment(mGradeByYearSem.get(mYearSemIndex.get(position)),
					mGradeSummaryByYearSem.get(mYearSemIndex.get(position)),
					mContext);
		}		
    }
	
	/**
	 * Each grouping is built in one pass. The first time a key appears it gets a new list and is
	 * appended to mYearSemIndex; later hits add to that list, so each group keeps the input order.
	 */
	private void ProcessGradeByYearSem(){
		for (int i = 0; i < mGradeSummary.size(); i++){
    		String sem = mGradeSummary.get(i).AcdYr + " / " + mGradeSummary.get(i).SemCode;
    		if (mGradeSummaryByYearSem.get(sem) == null)
    		{   		    			
    			mYearSemIndex.add(sem);    			
    			ArrayList<GradeSummary> newGradeSum = new ArrayList<GradeSummary>();
    			newGradeSum.add(mGradeSummary.get(i));    			
    			mGradeSummaryByYearSem.put(sem, newGradeSum);
    		}
    		else
    		{
    			mGradeSummaryByYearSem.get(sem).add(mGradeSummary.get(i));
    		}			
    	}
		// Keys collected from summaries are dropped here, so the index ends up holding only
		// semesters that have grades, matching the map size used by getCount.
		mYearSemIndex.clear();
		for (int i = 0; i < mGradeList.size(); i++){
    		String sem = mGradeList.get(i).AcdYr + " / " + mGradeList.get(i).SemCode;
    		if (mGradeByYearSem.get(sem) == null)
    		{   		    			
    			mYearSemIndex.add(sem);
    			ArrayList<GradeInfo> newGrade = new ArrayList<GradeInfo>();
    			newGrade.add(mGradeList.get(i));    			
    			mGradeByYearSem.put(sem, newGrade);
    		}
    		else
    		{
    			mGradeByYearSem.get(sem).add(mGradeList.get(i));
    		}			
    	}		
		
		// Sorts in descending string order, e.g. "55 / 2", then "55 / 1", then "54 / 2"; the
		// comparison goes character by character.
		Collections.sort(mYearSemIndex, Collections.reverseOrder());
	}
	
}
