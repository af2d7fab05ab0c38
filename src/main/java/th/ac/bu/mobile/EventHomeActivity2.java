/*
 * Shows a list titled "News" using the same feed loading flow as EventHomeActivity: a cancellable
 * loading dialog, XMLEvent2Feeder pointed at the event URL, and the adapter attached when
 * onReceiveData hands over the list. Rows are inflated from event_row, and their child views are
 * gathered into a holder, but no event data is written into them. The list is kept in a static
 * field that the adapter reads for its count.
 */
package th.ac.bu.mobile;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import th.ac.bu.entity.EventDetail;
import th.ac.bu.mobile.util.BUMobileExceptionHandler;
import th.ac.bu.mobile.util.DateTimeUtility;
import th.ac.bu.mobile.util.ImageLoader;
import th.ac.bu.mobile.util.OnXMLReceiverEvent;

import uk.co.chrisjenx.calligraphy.CalligraphyTypefaceSpan;
import uk.co.chrisjenx.calligraphy.TypefaceUtils;

public class EventHomeActivity2 extends ListActivity implements
	OnXMLReceiverEvent {
	private static ArrayList<EventDetail> eventList;
	private ProgressDialog loadingDialog;

	public static Context mContext;
	private TextView tv_title_text;
	private LinearLayout li_color_day;
	private EfficientAdapter adapter;

	public static ImageLoader imageLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        Thread.setDefaultUncaughtExceptionHandler(new BUMobileExceptionHandler(this));

		setContentView(R.layout.event_home2);
		tv_title_text = (TextView) findViewById(R.id.tv_title_text);
		tv_title_text.setText("News");

		mContext = this;
		// mContext is assigned first because the dialog loads its typeface through it.
		showLoadingDialogBox(true);

		// GlobalVar is built from the application context, not from the activity.
		GlobalVar gvar = new GlobalVar(getApplicationContext());

		XMLEvent2Feeder.setXMLFeeder(gvar.getInstance(false).EventURL);
		XMLEvent2Feeder.getData(this);
		adapter = new EfficientAdapter(this);
	}

	@Override
	protected void onResume() {
		super.onResume();

		li_color_day = (LinearLayout) findViewById(R.id.title_bar_day_color);
		li_color_day.setBackgroundResource(DateTimeUtility.GetDayColorDrawable());
	}

	private void showLoadingDialogBox(boolean isShow) {
		if (isShow) {
			loadingDialog = new ProgressDialog(this);
			SpannableString s = new SpannableString("Loading events...");
			Typeface tf = TypefaceUtils.load(mContext.getAssets(), "fonts/dbadmanx.ttf");
			s.setSpan(new CalligraphyTypefaceSpan(tf), 0, 17, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			s.setSpan(new RelativeSizeSpan(1.5f), 0, 17, 0);
			loadingDialog.setMessage(s);
			loadingDialog.setCanceledOnTouchOutside(false);
			loadingDialog.setCancelable(true);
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
		EventHomeActivity2.eventList = eventList;

		if (eventList.size() == 0) {

		} else {

		}

		// Dismisses the dialog made in onCreate; this relies on that dialog still being stored in
		// loadingDialog.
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
			// A whole-number size passes through the ceiling unchanged, so the row count equals
			// the list size.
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
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;

			// Inflate a new row only when no view is supplied for reuse.
			if (convertView == null) {
				// The parent is passed only to resolve layout params; false keeps the inflater
				// from adding the row to it.
				convertView = mInflater.inflate(R.layout.event_row, parent,
						false);
				holder = null;
			} else {
				holder = (ViewHolder) convertView.getTag();

			}

			// A fresh holder is built for every row; no data is bound.
			holder = new ViewHolder();
			holder.thumbnail = (ImageView) convertView
					.findViewById(R.id.newsImage);
			holder.title = (TextView) convertView.findViewById(R.id.lblTitle);
			holder.newstype = (TextView) convertView
					.findViewById(R.id.lblSubtitle);
			holder.newsDate = (TextView) convertView.findViewById(R.id.lblDate);

			// Stores the new holder in the tag, replacing any earlier one.
			convertView.setTag(holder);
			return convertView;
		}

		static class ViewHolder {
			ImageView thumbnail;
			TextView title;
			TextView newstype;
			TextView newsDate;
		}
	}
}
