/*
 * Fetches the On Tour items from the URL held in GlobalVar and pages through them, one
 * OnTourFragment per item, with a circle indicator. onCreate shows a cancellable loading dialog
 * and starts the fetch. XMLOnTourFeeder then calls onReceiveDataOnTour with the list, which stores
 * it, builds the pager and indicator and dismisses the dialog. Cancelling the dialog before the
 * data arrives closes the activity.
 */
package th.ac.bu.mobile;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.viewpagerindicator.CirclePageIndicator;
import com.viewpagerindicator.PageIndicator;

import java.util.ArrayList;

import th.ac.bu.entity.OnTour;
import th.ac.bu.mobile.util.BUMobileExceptionHandler;
import th.ac.bu.mobile.util.DateTimeUtility;
import th.ac.bu.mobile.util.OnXMLReceiverOnTour;

public class OnTourPager extends FragmentActivity implements OnXMLReceiverOnTour {

	private static Context mContext;
	private NewsAdapter mAdapter;
    PageIndicator mIndicator;
    private ViewPager mPager;
    /**
     * The list is static, and the adapter reads it on every getCount and getItem call.
     */
    private static ArrayList<OnTour> mOnTourList;
    private ProgressDialog loadingDialog;
    private TextView tv_title_text;
    private LinearLayout li_color_day;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Thread.setDefaultUncaughtExceptionHandler(new BUMobileExceptionHandler(
                   this));   
           
	    setContentView(R.layout.ontour_pager);

            mContext = this;
            // The dialog must exist before the fetch starts, because the data callback dismisses
            // it.
            showLoadingDialogBox(true);
            XMLOnTourFeeder.setXMLFeeder(new GlobalVar(getApplicationContext())
                            .getInstance(false).OnTourURL);
            XMLOnTourFeeder.getData(this);    
            
            tv_title_text = (TextView)findViewById(R.id.tv_title_text);
            tv_title_text.setText("On Tour");
	}
	
	@Override
    protected void onResume() {
        super.onResume();
        li_color_day = (LinearLayout)findViewById(R.id.title_bar_day_color);        
        li_color_day.setBackgroundResource(DateTimeUtility.GetDayColorDrawable());
    }

	/**
	 * Passing true creates and shows the dialog; passing false dismisses it and drops the
	 * reference. A false call needs an earlier true call, otherwise loadingDialog is null.
	 */
	private void showLoadingDialogBox(boolean isShow) {
        if (isShow) {
            loadingDialog = ProgressDialog.show(this, "", "Loading...", true);
            loadingDialog.setCancelable(true);
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    OnTourPager.this.finish();
                }
            });
            loadingDialog.show();
        } else {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }
	
	@Override
	public void onReceiveDataOnTour(ArrayList<OnTour> onTourList) {
		// The list must be non-null, because getCount reads its size.
		mOnTourList = onTourList;
		
		mAdapter = new NewsAdapter(getSupportFragmentManager());
        mPager = (ViewPager) findViewById(R.id.pager);
        mPager.setAdapter(mAdapter);
        mIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
        // The indicator is bound only after the pager has an adapter, because it reads the page
        // count from the pager.
        mIndicator.setViewPager(mPager);
		showLoadingDialogBox(false);
	}
	
	public class NewsAdapter extends FragmentPagerAdapter {

        public NewsAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mOnTourList.size();
        }

        @Override
        public Fragment getItem(int position) {

        	// Each page gets its own fragment built from the item at that position.
        	return new OnTourFragment(mContext, mOnTourList.get(position));
        }

    }
}
