/*
 * Fetches a phone directory from the URL held in GlobalVar and shows it in two tabs, one per
 * campus. onCreate styles the tab indicator, shows a cancellable loading dialog and starts
 * XMLPhoneFeeder. onReceiveDataPhone then splits the list by Campus code, builds the adapter,
 * binds the indicator and dismisses the dialog. Tab 0, "Main Campus", gets the entries coded "R",
 * and tab 1, "City Campus", gets the entries coded "K".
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

import th.ac.bu.entity.Phone;
import th.ac.bu.mobile.util.BUMobileExceptionHandler;
import th.ac.bu.mobile.util.DateTimeUtility;
import th.ac.bu.mobile.util.OnXMLReceiverPhone;

import uk.co.chrisjenx.calligraphy.CalligraphyTypefaceSpan;
import uk.co.chrisjenx.calligraphy.TypefaceUtils;

public class PhoneBrowserPager extends FragmentActivity implements
	OnXMLReceiverPhone {	
	
	private static Context mContext;
	private NewsAdapter mAdapter;
    PageIndicator mIndicator;
    private ViewPager mPager;
    /**
     * The full list and the two per-campus lists are static, and the adapter's fragments are built
     * from the per-campus ones.
     */
    private static ArrayList<Phone> mPhoneList;
    private static ArrayList<Phone> mPhoneListK;    
    private static ArrayList<Phone> mPhoneListR;
    private static int mIndex;
    private ProgressDialog loadingDialog;
    private int currentPage;
    private LinearLayout li_color_day;
    private TextView tv_title_text;	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Thread.setDefaultUncaughtExceptionHandler(new BUMobileExceptionHandler(
                      
                   this));
		setContentView(R.layout.phone_browse_pager);
		// The layout's indicator view must be a TabPageIndicator, or this cast throws.
		mIndicator = (TabPageIndicator) findViewById(R.id.indicator);
        ((View) mIndicator).setBackgroundResource(R.drawable.bu_tab_page);
		
		// mContext must be set before showLoadingDialogBox, because that method loads the font
		// through mContext.getAssets().
		mContext = this;
		showLoadingDialogBox(true);
		XMLPhoneFeeder.setXMLFeeder(new GlobalVar(getApplicationContext())
				.getInstance(false).PhoneURL);
		XMLPhoneFeeder.getData(this);
		
		tv_title_text = (TextView)findViewById(R.id.tv_title_text);
        tv_title_text.setText("Phone");
	}
	
	@Override
    protected void onResume() {
        super.onResume();
        li_color_day = (LinearLayout)findViewById(R.id.title_bar_day_color);        
        li_color_day.setBackgroundResource(DateTimeUtility.GetDayColorDrawable());
    }
	
	
	private void showLoadingDialogBox(boolean isShow) {
        if (isShow) {
            loadingDialog = new ProgressDialog(this);

            SpannableString ss1=  new SpannableString("Loading phone...");
            // The span runs from 0 to 16, which is the whole message: "Loading" (7), a space (1),
            // "phone" (5) and "..." (3). If the text changes, both end indexes must match its
            // length, or setSpan throws.
            ss1.setSpan(new CalligraphyTypefaceSpan(TypefaceUtils.load(mContext.getAssets(), "fonts/dbadmanx.ttf")), 0,16, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Draws the message at 1.5 times the normal text size.
            ss1.setSpan(new RelativeSizeSpan(1.5f), 0,16, 0); // set size            
            loadingDialog.setMessage(ss1);            
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.setCancelable(true);
            loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                	PhoneBrowserPager.this.finish();
                }
            });
            loadingDialog.show();
        } else {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }
	
	@Override
	public void onReceiveDataPhone(ArrayList<Phone> phoneList) {
		mPhoneList = phoneList;
		// Both campus lists are rebuilt on each callback, so a second delivery does not add
		// entries twice.
		mPhoneListK = new ArrayList<Phone>();
		mPhoneListR = new ArrayList<Phone>();
		for (int i = 0; i < mPhoneList.size(); i++) {			
			// Each entry's Campus must be non-null. Entries whose code is neither "K" nor "R"
			// appear in neither tab.
			if (mPhoneList.get(i).Campus.equals("K")) {
				mPhoneListK.add(mPhoneList.get(i));
			} else if (mPhoneList.get(i).Campus.equals("R")) {
				mPhoneListR.add(mPhoneList.get(i));
			}
		}	
		
		// The adapter is built only after both campus lists are filled, because getItem hands
		// those lists to the fragments.
		mAdapter = new NewsAdapter(getSupportFragmentManager());
        mPager = (ViewPager) findViewById(R.id.pager);
        mPager.setAdapter(mAdapter);
        mIndicator.setViewPager(mPager);
		showLoadingDialogBox(false);
	}
	
	public class NewsAdapter extends FragmentPagerAdapter {

        public NewsAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
        	// The titles follow the same order as getItem: "R" entries under "Main Campus", "K"
        	// entries under "City Campus".
        	if (position == 0) {
                return "Main Campus";
        	} else if (position == 1) {
        		return "City Campus";
        	}
            return "";
        }

        @Override
        public int getCount() {
            // There are always two pages, whatever the data holds. An empty campus list still gets
            // its tab.
            return 2;
        }

        @Override
        public Fragment getItem(int position) {

        	// Position 0 pairs the "R" list with PhoneRangsitBrowserFragment, and position 1 pairs
        	// the "K" list with PhoneCityBrowserFragment.
        	if (position == 0) {                
                return new PhoneRangsitBrowserFragment(mContext, mPhoneListR);
        	} else if (position == 1) {
        		return new PhoneCityBrowserFragment(mContext, mPhoneListK);
        	}
            // Since getCount returns 2, the pager asks only for positions 0 and 1, so this line is
            // not reached.
            return null;
        }

    }
	private class PageListener extends ViewPager.SimpleOnPageChangeListener {

        @Override
		public void onPageSelected(int position) {
        }

    }
}
