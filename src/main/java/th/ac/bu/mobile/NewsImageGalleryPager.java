/*
 * Shows the list of image addresses passed in the launching intent as a swipeable pager of full
 * images, with a thumbnail Gallery strip kept in step with it. The intent's "image" list and
 * "index" set the pages and the start position, and both the gallery and the pager open at that
 * index. Tapping a thumbnail moves the pager. Each page change updates the "Image n of m" title
 * and moves the gallery selection, unless the change came from a gallery tap, which the
 * isGalleryClick flag records.
 */
package th.ac.bu.mobile;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

import th.ac.bu.mobile.util.BUMobileExceptionHandler;
import th.ac.bu.mobile.util.DateTimeUtility;
import th.ac.bu.mobile.util.GalleryAdapter;
import th.ac.bu.mobile.util.ImageLoader;

import uk.co.senab.photoview.PhotoViewAttacher;

public class NewsImageGalleryPager extends FragmentActivity{

    Context mContext;
    /**
     * Set to true only when a gallery tap moves the pager to a different page, so that
     * onPageSelected does not re-select the gallery. It is cleared after every page selection. It
     * is static, so all instances share it.
     */
    private static Boolean isGalleryClick = false;    
    PhotoViewAttacher mAttacher;
    private PhotoViewAdaptor mAdapter;
    private ViewPager mPager;
    private ImageView mImageView;
    private ImageSwitcher mSwitcher;
    private TextView mTextTitle;
    private int currentPage;
    private Gallery mGallery;
    private ArrayList<String> mImageList;
    private String titleName;
    private int index;
    private static int screenWidth;
    private static int screenHeight;
    private ImageLoader imageLoader; 
    private TextView tv_title_text;
    private LinearLayout li_color_day;

   @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Thread.setDefaultUncaughtExceptionHandler(new BUMobileExceptionHandler(this));        

        mContext = this;
        setContentView(R.layout.news_image_gallery_view_pager);
        tv_title_text = (TextView) findViewById(R.id.tv_title_text);
        tv_title_text.setText("Gallery");
        // The extras must be present and "image" must be non-null, because its size is read for
        // the title and by the adapter.
        mImageList = getIntent().getExtras().getStringArrayList("image");
        index = getIntent().getExtras().getInt("index");

        bindWidget();
        
        // Any failure while filling the gallery is swallowed, so the pager still opens without
        // thumbnails.
        try
        {
            mGallery.setAdapter(new GalleryAdapter(this, mImageList));            
            mGallery.setSelection(index, true);
        }
        catch(Exception e){}
        
        mAdapter = new PhotoViewAdaptor(getSupportFragmentManager());
        // The layout's pager view must be a HackyViewPager, or this cast throws.
        mPager = (HackyViewPager) findViewById(R.id.pager);
        mPager.setAdapter(mAdapter);        
        // The page listener is attached only after this call, so the start position raises no
        // onPageSelected. The title for it is therefore set directly here; for example, index 2 of
        // 5 images gives "Image 3 of 5".
        mPager.setCurrentItem(index, true);
        tv_title_text.setText("Image "+String.valueOf(index+1)+" of "+mImageList.size());
        PageListener pageListener = new PageListener();
        mPager.setOnPageChangeListener(pageListener);    
    }
    
    private void bindWidget() {
        mGallery = (Gallery) findViewById(R.id.gallery);
    }

    @Override
    protected void onResume() {
        super.onResume();        
        li_color_day = (LinearLayout)findViewById(R.id.title_bar_day_color);                        
        li_color_day.setBackgroundResource(DateTimeUtility.GetDayColorDrawable());
        // The listener is set in onResume, so each resume replaces it with a new one.
        mGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try
                {
                    // Selecting the page already shown raises no page change. The flag is
                    // therefore true only when the position differs, or it would stay set and skip
                    // the next gallery sync.
                    isGalleryClick = position != mPager.getCurrentItem();
                    mPager.setCurrentItem(position, true);
                }
                catch(Exception e){}
            }
        });
    }
    
    
    public class PhotoViewAdaptor extends FragmentPagerAdapter {

        public PhotoViewAdaptor(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mImageList.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Builds a new fragment for each requested position from the matching address, passing
            // the activity as context.
            return new NewsImageGalleryFragment(mImageList.get(position), mContext);
        }

    }
    
    private class PageListener extends ViewPager.SimpleOnPageChangeListener {
        public void onPageSelected(int position) {
            // When the pager moved because of a thumbnail tap, the gallery already shows that
            // item.
            if(!isGalleryClick)
                mGallery.setSelection(position, true);
            
            tv_title_text.setText("Image "+(position+1)+" of "+mImageList.size());
            isGalleryClick = false;
        }

    }
}
