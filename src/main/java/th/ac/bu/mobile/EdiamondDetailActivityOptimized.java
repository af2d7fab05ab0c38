/*
 * Shows one E-Diamond activity category as a list: a summary row for the category, then the
 * student's activities grouped under year and semester headers, newest group first. onCreate reads
 * two parcelable lists from the launching intent into static fields, and ProcessData turns them
 * into a flat list of header and activity rows in the EfficientAdapter. getView builds every row
 * from one layout with three sections and shows only the section the row needs. Adapter positions
 * are shifted by one, because position 0 is the summary and is not stored in the activities list.
 */
package th.ac.bu.mobile;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TreeSet;

import th.ac.bu.entity.Activity;
import th.ac.bu.entity.EActivity;
import th.ac.bu.entity.ECategory;
import th.ac.bu.mobile.util.BUMobileExceptionHandler;
import th.ac.bu.mobile.util.DateTimeUtility;

public class EdiamondDetailActivityOptimized extends ListActivity {

    /**
     * Flat row list for the adapter: header entries (Type "Header") and activity entries in
     * display order. The summary row at adapter position 0 is not in it, so adapter position p
     * maps to index p - 1.
     */
    private final ArrayList<Activity> activities = new ArrayList<Activity>();
    /**
     * Static, so the values from the last onCreate stay shared by every instance of this screen.
     * The summary row's "taken" count is the size of this list.
     */
    private static List<EActivity> EActivitiesFilter = new ArrayList<EActivity>();
    /**
     * Only the first element is read; getItem and the summary row need at least one category here.
     */
    private static List<ECategory> ECatalogsFilter = new ArrayList<ECategory>();
    public Context mContext;
    private EfficientAdapter adapter;
    private ProgressDialog loadingDialog;
    private TextView tv_nodata;

    private TextView tv_title_text;
    private LinearLayout li_color_day;

    private SwipeRefreshLayout swipeContainer;


    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, so the title bar colour follows DateTimeUtility's choice for the
        // current day even when the screen is returned to later. It relies on onCreate having
        // already set the content view.
        li_color_day = (LinearLayout) findViewById(R.id.title_bar_day_color);
        li_color_day.setBackgroundResource(DateTimeUtility.GetDayColorDrawable());
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Android Exception
        Thread.setDefaultUncaughtExceptionHandler(new BUMobileExceptionHandler(this));
        // getExtras() must be non-null and both keys present; a missing list leaves the static
        // field null and ProcessData would then fail.
        EActivitiesFilter = getIntent().getExtras().getParcelableArrayList("Activity");
        ECatalogsFilter = getIntent().getExtras().getParcelableArrayList("ActivityCatalog");
        mContext = this;

        setContentView(R.layout.ediamond_home);
        tv_nodata = (TextView) findViewById(R.id.tv_nodata);

        tv_title_text = (TextView) findViewById(R.id.tv_title_text);
        tv_title_text.setText("E-Diamond");

        swipeContainer = (SwipeRefreshLayout) findViewById(R.id.swipeContainer);
        // Pull-to-refresh is turned off because the data comes only from the intent and is not
        // reloaded.
        swipeContainer.setEnabled(false);

        // ProcessData creates the adapter, so it has to run before setListAdapter, or a null
        // adapter would be set.
        ProcessData();
        setListAdapter(adapter);


    }



    /**
     * Builds the adapter rows in two passes. The first pass collects distinct year+semester keys.
     * The second pass walks the keys, adds a header, then adds every activity with that year and
     * semester. Each key pass scans all activities, so the cost is keys × activities.
     */
    private void ProcessData() {
        adapter = new EfficientAdapter(mContext);
        // Distinct year + semester keys, newest first
        List<String> MYList = new ArrayList<String>();

        for (int i = 0; i < EActivitiesFilter.size(); i++) {
            // The key is the two strings joined, e.g. AcdYear "1234" and AcdSemester "2" give
            // "12342". Later substring(0, 4) and substring(4, 5) split it again, so the year must
            // be four characters and the semester must be read from the fifth character.
            String YearSem = EActivitiesFilter.get(i).AcdYear + EActivitiesFilter.get(i).AcdSemester;
            if (!MYList.contains(YearSem)) {
                MYList.add(YearSem);
            }
        }

        // Plain reverse string order puts "12342" before "12341", and a higher year before a lower
        // one, as long as all keys have the same length.
        Collections.sort(MYList, Collections.<String>reverseOrder());

        for (int plistItem = 0; plistItem < MYList.size(); plistItem++) {
            // The header text for key "12342" is "1234 / 2". addSeparatorItem records its index so
            // the row is drawn as a header.
            adapter.addSeparatorItem(MYList.get(plistItem).substring(0, 4) + " / " + MYList.get(plistItem).substring(4, 5));

            for (int i = 0; i < EActivitiesFilter.size(); i++) {
                if (EActivitiesFilter.get(i).AcdYear.equals(MYList.get(plistItem).substring(0, 4)) && EActivitiesFilter.get(i).AcdSemester.equals(MYList.get(plistItem).substring(4, 5))) {
                    Activity data = new Activity();
                    data.Type = "Activity";
                    data.NameTH = EActivitiesFilter.get(i).NameTH;
                    data.NameEN = EActivitiesFilter.get(i).NameEN;
                    // The requirement name is stored in Note. getView hides the requirement line
                    // when this is exactly "-".
                    data.Note = EActivitiesFilter.get(i).ReqNameTH;
                    adapter.addItem(data);
                }
            }
        }
        // With no activities there are no keys and no rows, so the "no data" text is shown. The
        // summary row is still counted by getCount.
        if (MYList.size() == 0) {
            tv_nodata.setVisibility(View.VISIBLE);
        }else{
            tv_nodata.setVisibility(View.GONE);
        }

    }

    /**
     * Static and overwritten by each animateprogressBar call, so it only ever holds the most
     * recently started progress animation.
     */
    public static ObjectAnimator animation;

    /**
     * Adapter over the outer activities list with one extra leading summary row. It reports two
     * view types, item and separator, but inflates the same layout for both and switches sections
     * by visibility.
     */
    private class EfficientAdapter extends BaseAdapter {
        private static final int TYPE_ITEM = 0;
        private static final int TYPE_SEPARATOR = 1;
        private static final int TYPE_MAX_COUNT = TYPE_SEPARATOR + 1;
        /**
         * Holds indices into the activities list, not adapter positions. Header index 0 matches
         * adapter position 1.
         */
        private TreeSet<Integer> mSeparatorsSet = new TreeSet();

        private LayoutInflater mInflater;

        public EfficientAdapter(Context pContext) {
            mInflater = LayoutInflater.from(pContext);
        }

        public void addItem(final Activity pData) {
            activities.add(pData);
            notifyDataSetChanged();
        }

        public void addSeparatorItem(final String pString) {
            Activity data = new Activity();
            data.Type = "Header";
            data.NameTH = pString;
            data.NameEN = "";
            activities.add(data);
            // The index is taken after the add, so it is that header's own position in activities.
            mSeparatorsSet.add(activities.size() - 1);
            notifyDataSetChanged();
        }

        @Override
        public int getItemViewType(int position) {
            // Checks an index in activities. getView passes position - 1 so that the stored header
            // indices line up.
            return mSeparatorsSet.contains(position) ? TYPE_SEPARATOR : TYPE_ITEM;
        }

        @Override
        public int getViewTypeCount() {
            return TYPE_MAX_COUNT;
        }

        @Override
        public int getCount() {
            // One extra row for the category summary at position 0
            return activities.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            // Position 0 returns the first category object, not an Activity, so callers must not
            // assume a single item type.
            return position == 0 ? ECatalogsFilter.get(0) : activities.get(position - 1);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Counts the text from initialValue to finalValue over 1000 ms, showing each integer step
         * followed by "%". For example, going from 0 to 75 shows "0%" … "75%".
         */
        public void animateTextView(int initialValue, int finalValue, final TextView textview) {
            ValueAnimator valueAnimator = ValueAnimator.ofInt(initialValue, finalValue);
            valueAnimator.setDuration(1000);

            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    textview.setText(valueAnimator.getAnimatedValue().toString() + "%");
                }
            });

            valueAnimator.start();
        }

        /**
         * Animates the ProgressBar's "progress" property through its setter after a 300 ms delay,
         * over 1000 ms, slowing down near the end.
         */
        public void animateprogressBar(int from, int to, ProgressBar progress) {
            animation = ObjectAnimator.ofInt(progress, "progress", from, to);
            animation.setDuration(1000).setStartDelay(300);
            animation.setInterpolator(new DecelerateInterpolator());
            animation.start();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            final View v;
            // For position 0 this is getItemViewType(-1), which is not in the set and so gives
            // TYPE_ITEM. The value is only used in the non-summary branch.
            final int type = getItemViewType(position - 1);
            if (convertView == null) {
                // Every row type uses this same layout. A recycled view can therefore come from
                // any row, and each branch below sets all three section visibilities so that no
                // earlier state shows through.
                convertView = mInflater.inflate(R.layout.listviewrow_ediamond_done_activity_detail_with_header, null);
                v = convertView;
                holder = new ViewHolder();

            } else {
                v = convertView;
                holder = (ViewHolder) convertView.getTag();
            }

            if (position == 0) {

                // The holder's views are looked up again on every bind rather than reused from the
                // tag, so a recycled holder always points at this view's children.
                holder.linear_detail = (LinearLayout) v.findViewById(R.id.linear_detail);
                holder.linear_header = (LinearLayout) v.findViewById(R.id.linear_header);
                holder.linear_activity = (LinearLayout) v.findViewById(R.id.linear_activity);
                holder.detailTitleEN = (TextView) v.findViewById(R.id.detailTitleEN);
                holder.detailTitleTH = (TextView) v.findViewById(R.id.detailTitleTH);
                holder.total = (TextView) v.findViewById(R.id.minimum);
                holder.take = (TextView) v.findViewById(R.id.take);
                holder.image = (CircleImageView) v.findViewById(R.id.catImage);
                holder.badge = (ImageView) v.findViewById(R.id.ediamond_badge);


                holder.linear_header.setVisibility(View.GONE);
                holder.linear_activity.setVisibility(View.GONE);
                holder.linear_detail.setVisibility(View.VISIBLE);


                holder.detailTitleEN.setText(ECatalogsFilter.get(0).NameEN);
                holder.detailTitleTH.setText(ECatalogsFilter.get(0).NameTH);

                // "Taken" is the number of activities passed in, and "minimum" is the category's
                // NumberOfRequire. For example, 5 taken against 4 required meets the goal below.
                holder.take.setText(String.valueOf(EActivitiesFilter.size()));
                holder.total.setText(String.valueOf(ECatalogsFilter.get(0).NumberOfRequire));

                // Glide first loads a 10%-size thumbnail, shows the loading drawable until the
                // image arrives, and skips its cross-fade so the circle image does not flicker.
                Glide
                        .with(mContext)
                        .load(ECatalogsFilter.get(0).Thumbnail)
                        .thumbnail(0.1f)
                        .placeholder(R.drawable.bu_diamond_2012_loading)
                        .dontAnimate()
                        .into(holder.image);

                if (EActivitiesFilter.size() >= ECatalogsFilter.get(0).NumberOfRequire) {

                    holder.badge.setImageResource(R.drawable.ediamond_badge_empty);

                    Animation fadeIn = new AlphaAnimation(0.0f, 1.0f);
                    fadeIn.setInterpolator(new DecelerateInterpolator());
                    fadeIn.setDuration(800);

                    // The scale goes from 1.8× down to 1×, centred on the badge, starting 200 ms
                    // after the fade. With a deceleration factor of 3, most of the shrinking
                    // happens early.
                    Animation scale = new ScaleAnimation(1.8f, 1.0f, 1.8f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    scale.setDuration(800);
                    scale.setStartOffset(200);
                    scale.setInterpolator(new DecelerateInterpolator(3f));

                    // The false argument lets each child keep its own interpolator instead of
                    // sharing the set's interpolator.
                    AnimationSet animSet = new AnimationSet(false);
                    animSet.addAnimation(fadeIn);
                    animSet.addAnimation(scale);
                    animSet.setRepeatCount(1);

                    // setAnimation only attaches the set. It runs when the badge is next drawn,
                    // which by then shows the "done" image set just below.
                    holder.badge.setAnimation(animSet);

                    holder.badge.setImageResource(R.drawable.ediamond_badge_done);


                } else {
                    holder.badge.setImageResource(R.drawable.ediamond_badge_empty);

                }


            } else {

                holder.linear_detail = (LinearLayout) v.findViewById(R.id.linear_detail);
                holder.linear_header = (LinearLayout) v.findViewById(R.id.linear_header);
                holder.linear_activity = (LinearLayout) v.findViewById(R.id.linear_activity);


                switch (type) {
                    case TYPE_ITEM:

                        holder.titleEN = (TextView) v.findViewById(R.id.titleEN);
                        holder.titleTH = (TextView) v.findViewById(R.id.titleTH);
                        holder.linear_req = (LinearLayout) v.findViewById(R.id.linear_require);
                        holder.req = (TextView) v.findViewById(R.id.txt_require);

                        holder.linear_header.setVisibility(View.GONE);
                        holder.linear_activity.setVisibility(View.VISIBLE);
                        holder.linear_detail.setVisibility(View.GONE);

                        // NameEN must not be null here, because equals is called on it. An empty
                        // English name hides its TextView, so the Thai name stands alone.
                        if (!activities.get(position - 1).NameEN.equals("")) {
                            holder.titleEN.setVisibility(View.VISIBLE);
                            holder.titleEN.setText(activities.get(position - 1).NameEN);
                        } else {
                            // Hide empty English name
                            holder.titleEN.setVisibility(View.GONE);
                        }

                        holder.titleTH.setText(activities.get(position - 1).NameTH);

                        // The comparison is exact: only a Note of "-" hides the requirement line.
                        // Any other text, including an empty string, is shown.
                        if (!activities.get(position - 1).Note.equals("-")) {
                            holder.linear_req.setVisibility(View.VISIBLE);
                            holder.req.setText(activities.get(position - 1).Note);
                        } else {
                            holder.linear_req.setVisibility(View.GONE);
                        }


                        break;

                    case TYPE_SEPARATOR:
                        holder.linear_header.setVisibility(View.VISIBLE);
                        holder.linear_activity.setVisibility(View.GONE);
                        holder.linear_detail.setVisibility(View.GONE);

                        holder.yearsem = (TextView) v.findViewById(R.id.yearsem);

                        // Header text is the "year / semester" string stored in NameTH by
                        // addSeparatorItem.
                        holder.yearsem.setText(activities.get(position - 1).NameTH);


                        break;
                }
            }
            // The holder is tagged after binding, so the next time this view is recycled getTag
            // returns it.
            v.setTag(holder);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }

            });
            return v;
        }

    }


    /**
     * Cached child views for one row. The fields used depend on which section the row shows, and
     * getView refills them on each bind.
     */
    public static class ViewHolder {
        TextView titleEN;
        TextView titleTH;

        TextView req;
        TextView yearsem;

        LinearLayout linear_detail;
        LinearLayout linear_header;
        LinearLayout linear_activity;
        LinearLayout linear_req;
        ImageView badge;
        TextView detailTitleEN;
        TextView detailTitleTH;
        CircleImageView image;
        TextView total;
        TextView take;
    }

    /**
     * Loads a bitmap from a URL on a background thread and puts it into the given ImageView on the
     * UI thread.
     */
    private static class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
        ImageView bmImage;

        public DownloadImageTask(ImageView bmImage) {
            this.bmImage = bmImage;
        }

        @Override
        protected Bitmap doInBackground(String... urls) {
            String urldisplay = urls[0];
            Bitmap bitmap = null;
            try {
                // Any failure, such as a bad URL, a network error or an undecodable stream, is
                // logged, and null is returned.
                bitmap = BitmapFactory.decodeStream(new URL(urldisplay).openStream());
            } catch (Exception e) {
                Log.e("Error", e.getMessage());
                e.printStackTrace();
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            // A null result clears the image, because setImageBitmap(null) removes any drawable.
            bmImage.setImageBitmap(result);
        }
    }
}
