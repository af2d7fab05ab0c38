/*
 * Pages through a list of events, one EventDetailFragmentActivity per page. It needs the "index"
 * and "EventList" intent extras, opens at that index, and keeps an "Event n of total" title in
 * step with the selected page. The list, the starting index and the context are static, so they
 * are shared by the adapter and by any other instance of this activity.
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

import th.ac.bu.entity.EventDetail;
import th.ac.bu.mobile.util.BUMobileExceptionHandler;
import th.ac.bu.mobile.util.DateTimeUtility;

public class EventDetailPagerActivity extends FragmentActivity {

    private ViewPager mPager;
    private static ArrayList<EventDetail> mEventList;
    private static Context mContext;
    private EventAdapter mAdapter;
    private TextView tv_title_text;
    private LinearLayout li_color_day;
    private static int mIndex;

    private int currentPage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Thread.setDefaultUncaughtExceptionHandler(new BUMobileExceptionHandler(this));
        setContentView(R.layout.event_detail_pager);
        mContext = this;

        tv_title_text = (TextView) findViewById(R.id.tv_title_text);

        // Both extras must be present; with no extras bundle, getExtras() returns null and this
        // line throws.
        mIndex = getIntent().getExtras().getInt("index");
        mEventList = getIntent().getExtras().getParcelableArrayList("EventList");

        mAdapter = new EventAdapter(getSupportFragmentManager());
        mPager = (ViewPager) findViewById(R.id.pager);
        mPager.setAdapter(mAdapter);

        // Must come after setAdapter, because the pager can only move to a page its adapter
        // provides.
        mPager.setCurrentItem(mIndex, true);

        // The passed index is zero-based, so it is bumped for display: index 2 in a list of 5
        // gives "Event 3 of 5". After this line the static mIndex holds the one-based value.
        ++mIndex;
        tv_title_text.setText("Event " + mIndex + " of " + mEventList.size());


        PageListener pageListener = new PageListener();
        mPager.setOnPageChangeListener(pageListener);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Looked up again on each resume so the title bar color follows the current day.
        li_color_day = (LinearLayout) findViewById(R.id.title_bar_day_color);
        li_color_day.setBackgroundResource(DateTimeUtility.GetDayColorDrawable());
    }


    public class EventAdapter extends FragmentPagerAdapter {
        public EventAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mEventList.size();
        }

        @Override
        public Fragment getItem(int position)
        {
            // FragmentPagerAdapter calls getItem only for a position whose fragment is not already
            // in the fragment manager; the new fragment carries its event in its arguments.
            return new EventDetailFragmentActivity(
                    mEventList.get(position), mContext);
        }
    }


    private class PageListener extends ViewPager.SimpleOnPageChangeListener {
        @Override
        public void onPageSelected(int position) {
            // The position is zero-based, hence the +1, which matches the title set in onCreate.
            tv_title_text.setText("Event " + (1+position) + " of " + mEventList.size());
        }
    }
}
