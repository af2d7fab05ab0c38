/*
 * Hosts a swipeable ViewPager of announcement detail fragments built from the "AnnounceList"
 * extra, opening at the "index" extra. The title bar reads "News n of total". The list, index and
 * context are static fields set in onCreate and read by the adapter and page listener, so onCreate
 * must run before either is used.
 */
package th.ac.bu.mobile;

import android.content.Context;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

import th.ac.bu.entity.Announcement;
import th.ac.bu.mobile.util.BUMobileExceptionHandler;
import th.ac.bu.mobile.util.DateTimeUtility;
import th.ac.bu.mobile.util.ImageLoader;

public class AnnounceDetailPagerActivity extends FragmentActivity {

    private ViewPager mPager;
    private AnnounceAdapter mAdapter;
    private TextView tv_title_text;
    private LinearLayout linear_header1;
    private static int mIndex;
    private static ArrayList<Announcement> mAnnounceList;
    private static Context mContext;
	public static ImageLoader imageLoader;
	private LinearLayout li_color_day;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Thread.setDefaultUncaughtExceptionHandler(new BUMobileExceptionHandler(this));
        setContentView(R.layout.announce_detail_pager);
        mContext = this;

        tv_title_text = (TextView) findViewById(R.id.tv_title_text);
        linear_header1 = (LinearLayout) findViewById(R.id.linear_header);
        // A zero-based position in the list, later turned into the one-based number shown in the
        // title.
        mIndex = this.getIntent().getExtras().getInt("index");  
        mAnnounceList = this.getIntent().getExtras().getParcelableArrayList("AnnounceList");
        
        mAdapter = new AnnounceAdapter(getSupportFragmentManager());
        mPager = (ViewPager)findViewById(R.id.pager);

        mPager.setAdapter(mAdapter);
        mPager.setCurrentItem(mIndex, true);
        
        imageLoader = new ImageLoader(this);
        // Converts to the one-based number shown: index 2 in a list of 10 gives "News 3 of 10".
        mIndex++;
        tv_title_text.setText("News " + mIndex + " of " + mAnnounceList.size());
        PageListener pageListener = new PageListener();
        mPager.setOnPageChangeListener(pageListener);
    }

    /**
     * Sets the header background to a drawable made from the first image of the announcement at
     * pos. If anything throws, such as that announcement having no images, it falls back to the
     * grey colour resource.
     */
    private void SetSamplingImageEffect(int pos, int ImageScale)
	{
		try {
			linear_header1.setBackgroundDrawable(imageLoader.GetImageDrawableFromUrl(mAnnounceList.get(pos).Images.get(0), 2, 2));
		} catch (Exception e) {
			linear_header1.setBackgroundResource( R.color.BackgroundGrey);
		}
	}

    public class AnnounceAdapter extends FragmentPagerAdapter {
        public AnnounceAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // The page count is the size of the static list, so the list must be set before the
            // adapter is attached.
            return mAnnounceList.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Each page gets a new fragment that carries its announcement in its arguments, so the
            // page can be rebuilt after recreation.
            return new AnnounceDetailFragmentActivity(mAnnounceList.get(position),mContext);
        }
    }
    
	private class PageListener extends ViewPager.SimpleOnPageChangeListener {
	    @Override
	    public void onPageSelected(int position) {
	         // Keeps the title in step with swipes: selecting position 4 of 10 shows "News 5 of
	         // 10".
	         tv_title_text.setText("News "+(position+1)+" of "+mAnnounceList.size());
	    }
	}
	
	@Override
	protected void onResume(){
		super.onResume();
		
		// Set day color 
		li_color_day = (LinearLayout) findViewById(R.id.title_bar_day_color);
		li_color_day.setBackgroundResource(DateTimeUtility.GetDayColorDrawable());
	}
}
