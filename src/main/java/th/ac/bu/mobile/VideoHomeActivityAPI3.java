/*
 * Lists the videos of one channel, picked from a spinner filled from the youtube_author string
 * array, and opens a detail screen when a row is tapped. Choosing a channel shows a loading dialog
 * and asks XMLYoutubeFeederAPI3 to fetch that channel's items, with this activity as the receiver.
 * The result comes back through onReceiveDataYoutube or onDownloadYoutubeFail. The received list
 * is kept in the static mYoutubeList, which the static nested EfficientAdapter reads to build each
 * row with a thumbnail, title, description, upload date and a "new" badge.
 */
package th.ac.bu.mobile;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.Glide;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import th.ac.bu.entity.Youtube;
import th.ac.bu.mobile.util.BUMobileExceptionHandler;
import th.ac.bu.mobile.util.DateTimeUtility;
import th.ac.bu.mobile.util.OnXMLReceiverYoutube;

import uk.co.chrisjenx.calligraphy.CalligraphyTypefaceSpan;
import uk.co.chrisjenx.calligraphy.TypefaceUtils;

public class VideoHomeActivityAPI3 extends ListActivity implements OnXMLReceiverYoutube {
    private Spinner spn_youtubeAuthor;
    private String[] youtubeAuthorArray;

    /**
     * Static so the spinner adapter and the static EfficientAdapter can reach assets, Glide and
     * startActivity; it is set in onCreate, before any row is built.
     */
    public static Context mContext;
    private ArrayAdapter<CharSequence> spn_adapter;

    /**
     * Shared with EfficientAdapter and replaced on every successful fetch; it is null until the
     * first list arrives in this process.
     */
    private static ArrayList<Youtube> mYoutubeList;
    private static int indexVideoList;
    private static DecimalFormat dfm;

    private LinearLayout li_color_day;
    private ProgressDialog loadingDialog;
    private EfficientAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces the process-wide default handler, so uncaught exceptions on any thread go to
        // BUMobileExceptionHandler from here on.
        Thread.setDefaultUncaughtExceptionHandler(new BUMobileExceptionHandler(this));
        setContentView(R.layout.video_home);
        mContext = this;

        spn_youtubeAuthor = (Spinner) findViewById(R.id.spinner);
        youtubeAuthorArray = getResources().getStringArray(R.array.youtube_author);
        // The closed spinner and its drop-down rows both get the bundled font at size 22 in sp
        // units. The font is loaded from assets again on every call.
        spn_adapter = new ArrayAdapter<CharSequence>(this, R.layout.spinner_item, youtubeAuthorArray) {

            public View getView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);

                // custom font
                Typeface myTypeface = Typeface.createFromAsset(mContext.getAssets(), "fonts/dbadmanx.ttf");
                TextView myTextView = (TextView) v;
                myTextView.setTypeface(myTypeface);
                myTextView.setTextSize(22);

                return v;
            }

            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View v = super.getDropDownView(position, convertView, parent);

                // custom font
                Typeface myTypeface = Typeface.createFromAsset(mContext.getAssets(), "fonts/dbadmanx.ttf");
                TextView myTextView = (TextView) v;
                myTextView.setTypeface(myTypeface);
                myTextView.setTextSize(22);

                return v;
            }
        };
        spn_adapter.setDropDownViewResource(
                android.R.layout.simple_spinner_dropdown_item);
        spn_youtubeAuthor.setAdapter(spn_adapter);

        // A Spinner reports its initial selection once it is laid out, so the first channel in the
        // array is fetched without a tap; each later pick fetches again.
        spn_youtubeAuthor.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                FeedDataByAuthor(parent.getItemAtPosition(position).toString());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Built now but attached only in onReceiveDataYoutube, because getCount dereferences
        // mYoutubeList, which may still be null here.
        adapter = new EfficientAdapter(this);
    }

    private void FeedDataByAuthor(String channelName) {
        // The dialog is shown before the request starts, so either callback has a dialog to
        // dismiss.
        showLoadingDialogBox(true);
        // The feeder keeps the channel and item tag as static state, so it must be set before
        // getDataVideoList runs.
        XMLYoutubeFeederAPI3.setXMLFeeder(channelName, "item");
        XMLYoutubeFeederAPI3.getDataVideoList(this);
    }

    private void showError(String title, String msg) {
        // The title spans cover the whole title: the bundled font plus 1.5 times the normal size.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.AppCompatAlertDialogStyle);
        builder.setMessage(msg);
        builder.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        Spannable spannableTitle = new SpannableStringBuilder(title);
        spannableTitle.setSpan(new CalligraphyTypefaceSpan(TypefaceUtils.load(mContext.getAssets(), "fonts/dbadmanx.ttf")), 0, title.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableTitle.setSpan(new RelativeSizeSpan(1.5f), 0, title.length(), 0);
        builder.setTitle(spannableTitle);

        // The message and button views exist only once the dialog is shown, so the font and 22dp
        // size are applied after show().
        final AlertDialog alert = builder.show();

        //load type font here
        Typeface face = Typeface.createFromAsset(mContext.getAssets(), "fonts/dbadmanx.ttf");

        TextView messageText = (TextView) alert.findViewById(android.R.id.message);
        messageText.setTypeface(face);
        messageText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);

        Button btn_alert_positive = (Button) alert.findViewById(android.R.id.button1);
        btn_alert_positive.setTypeface(face);
        btn_alert_positive.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
        Button btn_alert_negative = (Button) alert.findViewById(android.R.id.button2);
        btn_alert_negative.setTypeface(face);
        btn_alert_negative.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
    }

    @Override
    protected void onResume() {
        super.onResume();

        li_color_day = (LinearLayout) findViewById(R.id.title_bar_day_color);
        // Set on every resume rather than once, so the title bar takes whatever drawable
        // DateTimeUtility.GetDayColorDrawable returns at that moment.
        li_color_day.setBackgroundResource(DateTimeUtility.GetDayColorDrawable());
    }

    private void showLoadingDialogBox(boolean isShowed) {
        if (isShowed) {
            // A new dialog is created for each request and stored in loadingDialog, which the
            // false branch dismisses and clears.
            loadingDialog = new ProgressDialog(this);
            Spannable spannableMessage = new SpannableString("Loading videos...");
            // The span end of 17 is the length of "Loading videos...", so the font and 1.5x size
            // cover the whole message; changing the text means changing both 17s.
            spannableMessage.setSpan(new CalligraphyTypefaceSpan(TypefaceUtils.load(mContext.getAssets(), "fonts/dbadmanx.ttf")), 0, 17,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableMessage.setSpan(new RelativeSizeSpan(1.5f), 0, 17, 0);
            loadingDialog.setMessage(spannableMessage);

            loadingDialog.setCanceledOnTouchOutside(false);
            // Back cancels the dialog but a touch outside does not; canceling closes the whole
            // screen instead of waiting for the fetch.
            loadingDialog.setCancelable(true);
            loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    finish(); //exit when it isn't finish loading
                }
            });
            loadingDialog.show();
        } else {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    public void onReceiveDataYoutube(ArrayList<Youtube> videoList) {
        // The list is stored before the adapter is attached, because the ListView asks getCount
        // right away. On later fetches the same adapter is attached again with the new list.
        mYoutubeList = videoList;
        showLoadingDialogBox(false);
        setListAdapter(adapter);
    }

    public void onDownloadYoutubeFail(String status, String msg) {
        // The dialog is dismissed whether or not the screen is closing.
        showLoadingDialogBox(false);
        // A screen closed with Back while loading shows no alert.
        if (!isFinishing()) {
            showError(status, msg);
        }
    }

    /**
     * Static, so it reads the outer class's static fields rather than an instance. Row position is
     * used as the item id.
     */
    private static class EfficientAdapter extends BaseAdapter {
        private LayoutInflater mInflater;

        public EfficientAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        public int getCount() {
            return mYoutubeList.size();
        }

        public Object getItem(int position) {
            return mYoutubeList.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(final int index, View convertView, ViewGroup parent) {
            // A ViewHolder keeps references to children views
            // to avoid unneccessary calls
            // to findViewById() on each row.
            ViewHolder holder;

            // When convertView is not null, we can reuse it directly, there is
            // no need
            // to re-inflate it. We only inflate a new View when the
            // convertView supplied
            // by ListView is null.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.video_row, null);

                // Creates a ViewHolder and store references to the children
                // views we want to bind data to.
                holder = new ViewHolder();
                holder.newBadge = (ImageView) convertView.findViewById(R.id.news_new);
                holder.thumbnail = (ImageView) convertView.findViewById(R.id.newsImage);
                holder.title = (TextView) convertView.findViewById(R.id.newsTitle);
                holder.content = (TextView) convertView.findViewById(R.id.newsContent);
                holder.uploaded = (TextView) convertView.findViewById(R.id.newsDateTime);
                holder.newBadge = (ImageView) convertView.findViewById(R.id.news_new);
                holder.viewCount = (TextView) convertView.findViewById(R.id.newsViewCount);
                holder.duration = (TextView) convertView.findViewById(R.id.newsDuration);

                convertView.setTag(holder);
            } else {
                // Get the ViewHolder back to get fast access to the TextViews.
                holder = (ViewHolder) convertView.getTag();
            }

            // Bind or set the data into the view
            indexVideoList = index;
            // Reset to the placeholder first, so a recycled row never shows the previous video's
            // thumbnail; Glide replaces it only when ThumbnailDefault is non-empty.
            holder.thumbnail.setImageResource(R.drawable.bu_diamond_2012_loading);
            if (!mYoutubeList.get(index).ThumbnailDefault.equals("")) {
                Glide.with(mContext)
                        .load(mYoutubeList.get(index).ThumbnailDefault)
                        .placeholder(R.drawable.bu_diamond_2012_loading)
                        .dontAnimate()
                        .into(holder.thumbnail);
            }
            holder.title.setText(mYoutubeList.get(index).Title);
            holder.content.setText(mYoutubeList.get(index).Description.trim());
            holder.duration.setText(mYoutubeList.get(index).Duration);
            // The duration text is bound, but the view is always hidden.
            holder.duration.setVisibility(View.GONE);

            String uploadDateTime = mYoutubeList.get(index).Uploaded;
            // The Z is matched as a literal character, so the formatter is set to read the
            // timestamp as UTC; input must carry exactly three millisecond digits.
            DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", new Locale("en", "US"));
            formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
            try {
                Date uploadDate = formatter.parse(uploadDateTime);
                DateFormat readformat = new SimpleDateFormat("d MMM yyyy", new Locale("en", "US"));
                holder.uploaded.setText(readformat.format(uploadDate));

                Date today = new Date();
                // Elapsed milliseconds divided by 86,400,000, truncated: an upload 20 hours ago
                // gives 0 and shows the badge, while one 30 hours ago gives 1 and hides it. A
                // timestamp later than the device clock gives a negative count, which also shows
                // the badge.
                int days = (int) ((today.getTime() - uploadDate.getTime()) / (1000 * 60 * 60 * 24));

                if (days <= 0) {
                    holder.newBadge.setVisibility(View.VISIBLE);
                } else {
                    holder.newBadge.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                // A recycled row must not keep the previous video's date and badge.
                holder.uploaded.setText("");
                holder.newBadge.setVisibility(View.GONE);
            }

            // The listener captures this row's index. The detail screen receives both that index
            // and the whole list, so Youtube must be Parcelable.
            convertView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Intent mVideoDetailIntent = new Intent();
                    mVideoDetailIntent.setClass(mContext, VideoDetailActivityAPI3.class);
                    mVideoDetailIntent.putExtra("index", index);
                    mVideoDetailIntent.putParcelableArrayListExtra("VideoList", mYoutubeList);
                    mContext.startActivity(mVideoDetailIntent);
                }
            });

            return convertView;
        }

        /**
         * Child views of one row, stored as the row view's tag so a recycled row can be rebound
         * without lookups.
         */
        static class ViewHolder {
            TextView link;
            TextView published;
            TextView author;
            TextView title;
            TextView uploaded;
            TextView viewCount;
            TextView duration;
            TextView content;
            ImageView newBadge;
            ImageView thumbnail;
        }
    }
}
