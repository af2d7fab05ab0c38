/*
 * Lists events loaded from an XML feed. onCreate shows a cancellable loading dialog, points
 * XMLEvent2Feeder at the configured event URL and asks it for data, with this activity as the
 * receiver. onReceiveData stores the list in a static field, shows or hides the no-data label,
 * closes the dialog and attaches the adapter. The adapter reads that static list, so it only has
 * items once onReceiveData has run. Tapping a row opens EventDetailPagerActivity with the whole
 * list and the tapped index.
 */
package th.ac.bu.mobile;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import th.ac.bu.entity.EventDetail;
import th.ac.bu.mobile.util.BUMobileExceptionHandler;
import th.ac.bu.mobile.util.DateTimeUtility;
import th.ac.bu.mobile.util.ImageLoader;
import th.ac.bu.mobile.util.OnXMLReceiverEvent;

import uk.co.chrisjenx.calligraphy.CalligraphyTypefaceSpan;
import uk.co.chrisjenx.calligraphy.TypefaceUtils;

public class EventHomeActivity extends ListActivity implements
	OnXMLReceiverEvent {
	private static ArrayList<EventDetail> eventList;
	private ProgressDialog loadingDialog;

	public static Context mContext;
	private TextView tv_title_text;
	private LinearLayout li_color_day;
	private EfficientAdapter adapter;
	private TextView tv_nodata;

	public static ImageLoader imageLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        Thread.setDefaultUncaughtExceptionHandler(new BUMobileExceptionHandler(this));

		setContentView(R.layout.event_home);
		tv_title_text = (TextView) findViewById(R.id.tv_title_text);
		tv_title_text.setText("Event");
		tv_nodata = (TextView) findViewById(R.id.tv_nodata);
		mContext = this;
		// mContext must be set first, because showLoadingDialogBox loads its typeface through
		// mContext.
		showLoadingDialogBox(true);

		GlobalVar gvar = new GlobalVar(this);

		// The feed URL has to be set before getData, which fetches from it and reports back
		// through onReceiveData.
		XMLEvent2Feeder.setXMLFeeder(gvar.getInstance(false).EventURL);
		XMLEvent2Feeder.getData(this);
		// Created here but attached to the list only in onReceiveData, once eventList holds data.
		adapter = new EfficientAdapter(this);
		imageLoader = new ImageLoader(this);
	}

	@Override
	protected void onResume() {
		super.onResume();

		li_color_day = (LinearLayout) findViewById(R.id.title_bar_day_color);
		li_color_day.setBackgroundResource(DateTimeUtility.GetDayColorDrawable());
	}
	
	/**
	 * true builds and shows a new dialog; false dismisses the stored dialog and clears it, so a
	 * false call must follow a true one.
	 */
	private void showLoadingDialogBox(boolean isShow) {
		if (isShow) {
			loadingDialog = new ProgressDialog(this);
			SpannableString s = new SpannableString("Loading events...");
			Typeface tf = TypefaceUtils.load(mContext.getAssets(), "fonts/dbadmanx.ttf");
			// 17 is the length of "Loading events...", so the font and size spans cover the whole
			// message.
			s.setSpan(new CalligraphyTypefaceSpan(tf), 0, 17, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			s.setSpan(new RelativeSizeSpan(1.5f), 0, 17, 0);
			loadingDialog.setMessage(s);
			loadingDialog.setCanceledOnTouchOutside(false);
			loadingDialog.setCancelable(true);
			// Cancelling the dialog, for example with the back key, closes the activity instead of
			// leaving an empty list.
			loadingDialog.setOnCancelListener(new OnCancelListener() {
				
				@Override
				public void onCancel(DialogInterface dialog) {
					finish();
				}
			});
			loadingDialog.show();
		} else {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

	@Override
	public void onReceiveData(ArrayList<EventDetail> eventList) {
		// Replaces the static list that the adapter and the row click handlers read.
		EventHomeActivity.eventList = eventList;

		// Show no data Text View
		if (eventList.size() == 0) {
			tv_nodata.setVisibility(View.VISIBLE);
		} else {
			tv_nodata.setVisibility(View.GONE);
		}

		showLoadingDialogBox(false);
		setListAdapter(adapter);
	}

	private static class EfficientAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		public EfficientAdapter(Context context) {
			// Cache the LayoutInflate to avoid asking for a new one each time.
			mInflater = LayoutInflater.from(context);
		}

		/**
		 * The number of items in the list is the number of events.
		 * 
		 * @see android.widget.ListAdapter#getCount()
		 */
		@Override
		public int getCount() {
			// The size is a whole number, so the ceiling returns it unchanged: 12 becomes 12.0 and
			// then 12.
			float data = eventList.size();
			return (int) Math.ceil(data);
		}

		/**
		 * Returns the index itself as the item.
		 * 
		 * @see android.widget.ListAdapter#getItem(int)
		 */
		@Override
		public Object getItem(int position) {
			return position;
		}

		/**
		 * Use the array index as a unique id.
		 * 
		 * @see android.widget.ListAdapter#getItemId(int)
		 */
		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Make a view to hold each row.
		 * 
		 * @see android.widget.ListAdapter#getView(int, android.view.View,
		 *      android.view.ViewGroup)
		 */
		@Override
		public View getView(final int index, View convertView, ViewGroup parent) {
			// A ViewHolder keeps references to children views to avoid
			// unneccessary calls
			// to findViewById() on each row.
			ViewHolder holder;

			// When convertView is not null, we can reuse it directly, there is
			// no need
			// to reinflate it. We only inflate a new View when the
			// convertView supplied
			// by ListView is null.
			if (convertView == null) {
				// A new row is inflated only when the list supplies no view to reuse, and its
				// child views are cached in the tag.
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.event_new_home_item,
						parent, false);

				holder.title = (TextView) convertView
						.findViewById(R.id.lblTitle);
				holder.subtitle = (TextView) convertView
						.findViewById(R.id.lblDate);

				holder.imgThumbnail = (ImageView) convertView
						.findViewById(R.id.imgThumbnail);

				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();

			}

			// Bind the data efficiently with the holder.
			EventDetail ed = eventList.get(index);
			holder.title.setText(eventList.get(index).Title);
			holder.subtitle.setText(eventList.get(index).Subtitle);

			// A load is started for every row, including rows with no thumbnail URL, and the
			// placeholder shows until it finishes.
			Glide.with(mContext)
					.load(ed.Thumbnail)
					.override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
					.centerCrop()
					.placeholder(R.drawable.bu_diamond_2012_loading)
					.dontAnimate()
					.into(holder.imgThumbnail);

			// Date Format
			DateFormat readFormat = new SimpleDateFormat(
					"dd MMM yyyy HH:mm", Locale.US);
			try {
				Date dateObj = readFormat.parse(eventList.get(index).Date);
				SimpleDateFormat stringFormat = new SimpleDateFormat(
						"EEE, d MMM yyyy", Locale.US);

				holder.subtitle.setText(String.format("%s · %s", stringFormat.format(dateObj), ed.Owner.trim()));
			} catch (Exception e) {
				Log.e("EventHomeActivity", ">>> " + e.getMessage().toString());
			}

			// The listener is set again on every bind and captures this row's index, so a recycled
			// view opens the event it currently shows.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext,
							EventDetailPagerActivity.class);

					intent.putExtra("index", index);
					intent.putParcelableArrayListExtra("EventList", eventList);
					mContext.startActivity(intent);
				}
			});

			return convertView;
		}

		/**
		 * getView only fills in title, subtitle and imgThumbnail.
		 */
		static class ViewHolder {
			TextView title;
			TextView subtitle;
			TextView location;
			TextView date;
			TextView category;
			ImageView imgThumbnail;
			TextView month;
			TextView year;
			TextView day_in_week;
			TextView time;
			ImageView diamond;
			ImageView now;
			LinearLayout date_time_bg;
		}
	}
}
