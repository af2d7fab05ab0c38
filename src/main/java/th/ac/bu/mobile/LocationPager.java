/*
 * Hosts one location's screen: a title bar with the location's English name and first image, over
 * a tabbed pager of Detail, Images and Direction pages. mContentPage holds the tab titles and sets
 * the page count, while the adapter maps positions to fragments and skips Images when the location
 * has none.
 */
package th.ac.bu.mobile;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.viewpagerindicator.PageIndicator;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;

import th.ac.bu.mobile.util.BUMobileExceptionHandler;
import th.ac.bu.mobile.util.DateTimeUtility;

public class LocationPager  extends FragmentActivity {

	
	LocationDetailFragmentAdaptor mAdapter;
	ViewPager mPager;
	PageIndicator mIndicator;
	private th.ac.bu.entity.LocationDetail mLocation;
	private Context mContext;
	private ArrayList<String> mContentPage = new ArrayList<String>();
	private TextView tv_title_text,tv_building_text;

	private LinearLayout li_color_day;
	 private ImageView iv_building;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Thread.setDefaultUncaughtExceptionHandler(new BUMobileExceptionHandler(this));
		setContentView(R.layout.location_pager);
		mIndicator = (TabPageIndicator)findViewById(R.id.indicator);
		((View) mIndicator).setBackgroundResource(R.drawable.bu_tab_page);
		// The intent must carry the Location parcelable; it drives the title, the header image and
		// every page.
		mLocation = getIntent().getExtras().getParcelable("Location");

		mContext = this;

		 tv_title_text = (TextView)findViewById(R.id.tv_title_text);

		tv_building_text = (TextView)findViewById(R.id.tv_building);
		iv_building = (ImageView) findViewById(R.id.iv_building);
		tv_title_text.setText("Location");
		tv_building_text.setText(mLocation.NameEN);
		// Only the first image is used in the header; the full list goes to the Images page.
		if (mLocation.Images.size() > 0){
            Glide.with(mContext).load(mLocation.Images.get(0)).placeholder(R.drawable.bu_diamond_2012_loading).dontAnimate().into( iv_building);

		}
		 // Titles are added in page order, so with no images the list is Detail, Direction and the
		 // pager has two pages.
		 mContentPage.add("Detail");
		 if (mLocation.Images.size() > 0)
		 mContentPage.add("Images");
		 mContentPage.add("Direction");
		mAdapter = new LocationDetailFragmentAdaptor(getSupportFragmentManager());

		mPager = (ViewPager)findViewById(R.id.pager);
		mPager.setAdapter(mAdapter);
		mIndicator.setViewPager(mPager);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		 // Applied again on each resume rather than once in onCreate, so a different drawable from
		 // GetDayColorDrawable is picked up on return.
		 li_color_day =(LinearLayout) findViewById(R.id.title_bar_day_color);
		 li_color_day.setBackgroundResource(DateTimeUtility.GetDayColorDrawable());
		
		
	   
	}
	

	public class LocationDetailFragmentAdaptor extends FragmentPagerAdapter {
		public LocationDetailFragmentAdaptor(FragmentManager fm) {
			super(fm);
		}

		/**
		 * FragmentPagerAdapter calls this only when it has no stored fragment for a position, so
		 * each page is normally built once and then kept.
		 */
		@Override
		public Fragment getItem(int position) {
			// Each fragment receives the context and location through its constructor, which also
			// puts the location into its arguments. Without images, page 1 is Direction.
			if (position == 1 && mLocation.Images.size() == 0)
				position = 2;
			switch(position){
			case 0 :
				return new LocationDetailFragment(mContext,mLocation);
				
			case 1 :
				return new LocationImageFragment(mContext,mLocation.Images);
				
			case 2 :
				return new LocationDirectionFragment(mContext,mLocation);
			// getCount never exceeds three, so paging only asks for positions 0 to 2 and this
			// fallback is not reached that way.
			default : 
				return new LocationDetailFragment(mContext,mLocation);
			
			}
			
		}

		@Override
		public int getCount() {
			// Must match the titles list, since getPageTitle indexes that same list by position.
			return  mContentPage.size();
		}

		
				
				@Override
				public CharSequence getPageTitle(int position) {
					return mContentPage.get(position);
				}
	
	}
	
	
}
