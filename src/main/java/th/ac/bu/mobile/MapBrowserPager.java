/*
 * Fetches the location feed, splits it by campus and shows the two groups as tabs of a pager with
 * a tab indicator on top. onCreate shows a cancellable loading dialog and starts the fetch with
 * this activity as the receiver. onReceiveData fills the static lists, attaches the adapter and
 * closes the dialog. The adapter's fragments are built from those static lists, so the lists must
 * be filled before the adapter is set. Cancelling the dialog finishes the activity.
 */
package th.ac.bu.mobile;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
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

import th.ac.bu.entity.LocationDetail;
import th.ac.bu.mobile.util.BUMobileExceptionHandler;
import th.ac.bu.mobile.util.DateTimeUtility;
import th.ac.bu.mobile.util.OnXMLReceiverLocation;

import uk.co.chrisjenx.calligraphy.CalligraphyTypefaceSpan;
import uk.co.chrisjenx.calligraphy.TypefaceUtils;

public class MapBrowserPager extends FragmentActivity implements OnXMLReceiverLocation{

	private NewsAdapter mAdapter;
	private ViewPager mPager;
	PageIndicator mIndicator;
	private static ArrayList<LocationDetail> mLocationList;
	private static ArrayList<LocationDetail> mLocationListK;
	private static ArrayList<LocationDetail> mLocationListR;
	private int currentPage;
	private ProgressDialog loadingDialog;
	private static Context mContext;
	private static int mIndex;
	private TextView tv_title_text;
	private LinearLayout li_color_day;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Installs the handler as the default for uncaught exceptions on every thread of the
		// process, not only for this activity.
		Thread.setDefaultUncaughtExceptionHandler(new BUMobileExceptionHandler(this)); 
		setContentView(R.layout.map_location_browse_pager);
		mIndicator = (TabPageIndicator)findViewById(R.id.indicator);
        ((View) mIndicator).setBackgroundResource(R.drawable.bu_tab_page);

		// Must be set before showLoadingDialogBox, which loads the dialog font through mContext's
		// assets.
		mContext = this;
		//Show loading dialog
		showLoadingDialogBox(true);
		GlobalVar global = new GlobalVar(getApplicationContext());
		global = global.getInstance(false);
		// The feed URL is set before getData is called; the results come back through
		// onReceiveData.
		XMLLocationFeeder.setXMLFeeder(global.LocationURL);
		XMLLocationFeeder.getData(this);

		tv_title_text = (TextView)findViewById(R.id.tv_title_text);
		tv_title_text.setText("Location");

	}
	@Override
	protected void onResume() {
		super.onResume();
		li_color_day = (LinearLayout) findViewById(R.id.title_bar_day_color);
		// The title bar color is read again each time the activity resumes.
		li_color_day.setBackgroundResource(DateTimeUtility.GetDayColorDrawable());
	}
	private void showLoadingDialogBox(boolean show){
		if(show){
			loadingDialog = new ProgressDialog(this);
			SpannableString ss1 = new SpannableString("Loading locations...");
			// The message "Loading locations..." is 20 characters long, so both spans from 0 to 20
			// cover the whole text.
			ss1.setSpan(new CalligraphyTypefaceSpan(TypefaceUtils.load(mContext.getAssets(), "fonts/dbadmanx.ttf")), 0, 20, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			ss1.setSpan(new RelativeSizeSpan(1.5f), 0, 20, 0);
			loadingDialog.setMessage(ss1);
			loadingDialog.setCanceledOnTouchOutside(false);
			// Back can cancel the dialog, which finishes the activity through the listener below;
			// a touch outside the dialog does not cancel it.
			loadingDialog.setCancelable(true);
			loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					MapBrowserPager.this.finish();
				}
			});
			loadingDialog.show();
		}else
		{
			// Only valid after a call with true, because this dismisses the dialog that call
			// created.
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}
	@Override
	public void onReceiveData(ArrayList<LocationDetail> mResponseDetail) {
		mLocationList = mResponseDetail;  
		mLocationListK =  new ArrayList<LocationDetail>();
		mLocationListR =  new ArrayList<LocationDetail>();
		// Entries whose Campus is neither "K" nor "R" go into neither list and are not shown on
		// any tab.
		for(int i = 0; i< mLocationList.size(); i++)
		{
			if(mLocationList.get(i).Campus.equals("K"))
				mLocationListK.add(mLocationList.get(i));
			else if(mLocationList.get(i).Campus.equals("R"))
				mLocationListR.add(mLocationList.get(i));
		}
		// The adapter is created only here, after both lists are filled, because its fragments are
		// built from them.
		mAdapter= new NewsAdapter(getSupportFragmentManager());
		mPager = (ViewPager)findViewById(R.id.pager);
		mPager.setAdapter(mAdapter);
		mIndicator.setViewPager(mPager);
		showLoadingDialogBox(false);
	}
	private class PageListener extends ViewPager.SimpleOnPageChangeListener {

		@Override
		public void onPageSelected(int position) {
		}

	}
	public class NewsAdapter extends FragmentPagerAdapter {
		public NewsAdapter(FragmentManager fm) {
			super(fm);
		}
		@Override
		public Fragment getItem(int position) {
			// Position 0 gets the "R" list and position 1 gets the "K" list, matching the titles
			// that getPageTitle returns.
			if(position == 0){			
				return (new MapBrowserRangsitCampusFragment(mContext, mLocationListR));	
			}
			else if(position == 1){
				return (new MapBrowserCityCampusFragment(mContext, mLocationListK));	
			}

			// getCount returns 2, so only positions 0 and 1 are requested.
			return null;
		}

		@Override
		public int getCount() {
			return 2;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			if(position == 0)
				return "Main Campus";
			else if(position == 1)
				return "City Campus";
			else return "";
		}


	}
}
