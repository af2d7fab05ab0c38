/*
 * Shows a full-screen pager with one page per string in the "image" list passed in the launching
 * Intent, opening at the passed "index". The activity keeps its Context and that list in static
 * fields, because the nested static SamplePagerAdapter reads them. onCreate must fill them before
 * setAdapter, since getCount is read from the list. Every page inflates the same about layout.
 */
package th.ac.bu.mobile;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

import th.ac.bu.mobile.util.ImageLoader;

public class ViewPagerActivity extends Activity {
    static Context mContext;
    private static ArrayList<String> mImageList;
    private static ImageLoader imageLoader;
    private ViewPager mViewPager;
    private int index = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;

        mViewPager = new HackyViewPager(this);
        setContentView(mViewPager);
        
        // Both extras are read unguarded; a launch without an extras Bundle or without the "image"
        // list fails here or in getCount.
        mImageList = getIntent().getExtras().getStringArrayList("image");
        index = getIntent().getExtras().getInt("index");

        mViewPager.setAdapter(new SamplePagerAdapter());
        mViewPager.setCurrentItem(index);

        imageLoader = new ImageLoader(this);
    }

    /**
     * Page count comes from mImageList; each page is a fresh about view added to the container and
     * removed again in destroyItem.
     */
    static class SamplePagerAdapter extends PagerAdapter {
        private static int[] sDrawables = { R.drawable.about_android_logo, R.drawable.bus_stop_sign_md_white_32, R.drawable.poi_bus_64,
                R.drawable.bu_menu_event, R.drawable.call_confirm, R.drawable.bu_iursa_logo };

        @Override
        public int getCount() {
            return mImageList.size();
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.about, null);
            container.addView(view, 0);

            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The object returned by instantiateItem is the page view itself, so identity
            // comparison is enough.
            return view == object;
        }
    }
}
