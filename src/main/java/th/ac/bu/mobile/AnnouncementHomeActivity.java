/*
 * Lists push announcements fetched from an XML feed, with a search box that filters them by body
 * text and a swipe-to-refresh that fetches again. onCreate shows a loading dialog and starts the
 * fetch. onReceiveData, called through OnXMLReceiverAnnouncement, stores the result in static
 * lists, reapplies the current search text, attaches the adapter and enables the search toggle.
 * The adapter reads the static filtered list, and tapping a row opens AnnouncementDetailActivity
 * with that row's topic, body and date.
 */
package th.ac.bu.mobile;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import th.ac.bu.entity.PushAnnouncement;
import th.ac.bu.mobile.util.BUMobileExceptionHandler;
import th.ac.bu.mobile.util.DateTimeUtility;
import th.ac.bu.mobile.util.ImageLoader;
import th.ac.bu.mobile.util.OnXMLReceiverAnnouncement;

import uk.co.chrisjenx.calligraphy.CalligraphyTypefaceSpan;
import uk.co.chrisjenx.calligraphy.TypefaceUtils;

public class AnnouncementHomeActivity extends ListActivity implements
		OnXMLReceiverAnnouncement {

	private ListView listView;
	private TextView tv_title_text;
	private EditText ed_search;

	public static Context mContext;
	private LinearLayout li_search;
	private ImageView img_search;
	private EfficientAdapter adapter;
	private ProgressDialog loadingDialog;
	/**
	 * Holds the last list received. An empty delivery falls back to it, so a refresh that returns
	 * nothing keeps the earlier announcements on screen.
	 */
	private static ArrayList<PushAnnouncement> mOldFilterAnnounceList;

	/**
	 * The full, unfiltered list; performFiltering always searches this one.
	 */
	private static ArrayList<PushAnnouncement> mOriginalAnnounceList;
	private static ArrayList<PushAnnouncement> mFilterAnnounceList; // ArrayList
																	// that
																	// filtered
																	// by key
																	// word for
																	// DISPLAY
	public static ImageLoader imageLoader;
	private SwipeRefreshLayout swipeContainer;
	private LinearLayout li_color_day;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Thread.setDefaultUncaughtExceptionHandler(new BUMobileExceptionHandler(
				this));
		setContentView(R.layout.announce_home);

		tv_title_text = (TextView) findViewById(R.id.tv_title_text);
		ed_search = (EditText) this.findViewById(R.id.ed_search);
		int color = Color.parseColor("#FFFFFF");
		mContext = this;
		// Tints the search box's background drawable white.
		ed_search.getBackground().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
		ed_search
				.setTypeface(Typeface.createFromAsset(
						mContext.getAssets(),
						"fonts/dbadmanx.ttf"));

		listView = getListView();

		showLoadingDialogBox(true);
		XMLAnnouncementFeeder
				.setXMLFeeder("http://announcements.example/mobile/XMLFile/Announcement/announcement.xml");
		XMLAnnouncementFeeder.getData(this);
		// onReceiveData calls adapter.getFilter(), so adapter must be assigned before that
		// callback runs.
		adapter = new EfficientAdapter(this);
		tv_title_text.setVisibility(View.VISIBLE);
		// The screen opens in title mode; the search box appears only after the search area is
		// tapped.
		ed_search.setVisibility(View.GONE);

		ed_search.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Each keystroke reruns the filter on the whole text, not just the changed range.
				adapter.getFilter().filter(ed_search.getText());
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void afterTextChanged(Editable s) {
			}
		});

		swipeContainer = (SwipeRefreshLayout) findViewById(R.id.swipeContainer);

		// Setup refresh listener which triggers new data loading
		swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			public void onRefresh() {
				// A swipe starts a new fetch, and onReceiveData stops the spinner. Any exception
				// thrown directly by getData is swallowed here.
				fetchAsync();
			}
		});

		// Configure the refreshing colors
		swipeContainer.setColorSchemeResources(R.color.BULogoOrange,
				R.color.BULogoPurple);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Indexes the filtered list because that is what the rows show. While searching,
				// position 0 is the first match, not the first announcement.
				String topic = mFilterAnnounceList.get(position).Topic;
				String body = mFilterAnnounceList.get(position).Body;
				String date = mFilterAnnounceList.get(position).Date;

				Intent intent = new Intent(AnnouncementHomeActivity.mContext,
						AnnouncementDetailActivity.class);
				intent.putExtra("topic", topic);
				intent.putExtra("body", body);
				intent.putExtra("date", date);
				AnnouncementHomeActivity.mContext.startActivity(intent);

			}
		});
	}

	public void fetchAsync() {
		try {
			XMLAnnouncementFeeder.getData(this);
		} catch (Exception e) {

		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Set day color
		li_color_day = (LinearLayout) findViewById(R.id.title_bar_day_color);
		li_color_day.setBackgroundResource(DateTimeUtility
				.GetDayColorDrawable());

		// Before the first delivery the adapter is not attached to the list, so this redraws
		// nothing. Later it rebinds the rows, which re-evaluates each "new" badge against the
		// current time.
		adapter.notifyDataSetChanged();
	}

	/**
	 * true creates and shows a new dialog; false dismisses and clears it. false does nothing when
	 * no dialog exists, so repeated calls with false are harmless.
	 */
	private void showLoadingDialogBox(boolean visible) {
		if (visible) {

			loadingDialog = new ProgressDialog(this);

			String title = "Loading notices...";
			SpannableString ss1 = new SpannableString(title);
			ss1.setSpan(new CalligraphyTypefaceSpan(TypefaceUtils.load(
					mContext.getAssets(), "fonts/dbadmanx.ttf")), 0, title.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			// Enlarges the whole message to 1.5 times its size, on top of the font span above.
			ss1.setSpan(new RelativeSizeSpan(1.5f), 0, ss1.length(), 0);

			loadingDialog.setMessage(ss1);
			loadingDialog.setCanceledOnTouchOutside(false);
			// Back cancels the dialog but touching outside does not. Cancelling finishes the
			// activity, so backing out during the first load closes the screen.
			loadingDialog.setCancelable(true);
			loadingDialog
					.setOnCancelListener(new DialogInterface.OnCancelListener() {
						public void onCancel(DialogInterface arg0) {
							AnnouncementHomeActivity.this.finish();
						}
					});

			loadingDialog.show();
		} else {
			if (loadingDialog != null) {
				loadingDialog.dismiss();
				loadingDialog = null;
			}
		}
	}

	@Override
	public void onReceiveData(ArrayList<PushAnnouncement> announceList) {
		// A non-empty delivery replaces all three lists. An empty one restores the earlier list if
		// there is one: a refresh returning 0 after a first load of 12 still shows 12. With no
		// earlier list, the empty list is installed so getCount returns 0.
		if (announceList.size() > 0) {
			mOldFilterAnnounceList = announceList;

			mOriginalAnnounceList = announceList;
			mFilterAnnounceList = announceList; // mFilterAnnounceList will display
												// on screen.

		} else {
			if (mOldFilterAnnounceList != null) {
				mOriginalAnnounceList = mOldFilterAnnounceList;
				mFilterAnnounceList = mOldFilterAnnounceList;
			} else {
				mOldFilterAnnounceList = announceList;

				mOriginalAnnounceList = announceList;
				mFilterAnnounceList = announceList; // mFilterAnnounceList will
													// display on screen.
			}
		}

		// Set Filter Textbox for find event
		adapter.getFilter().filter(ed_search.getText());
		// Filtering runs asynchronously, so publishResults may reset mFilterAnnounceList after the
		// dialog has already gone.
		showLoadingDialogBox(false);
		if (swipeContainer != null)
			swipeContainer.setRefreshing(false);
		// Runs on every delivery, so refreshes attach the same adapter again.
		setListAdapter(adapter);

		li_search = (LinearLayout) findViewById(R.id.linear_search);
		li_search.setVisibility(View.VISIBLE);

		img_search = (ImageView) findViewById(R.id.img_search);
		img_search.setVisibility(View.VISIBLE);
		// The listener is set again on each delivery, replacing the previous one. In search mode a
		// tap returns to the title and hides the keyboard; otherwise it shows, focuses and opens
		// the search box.
		li_search.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (tv_title_text.getVisibility() == View.GONE) {
					// Clearing the text fires onTextChanged and refilters with an empty string.
					// Every body contains "", so the full list comes back.
					ed_search.setText("");
					tv_title_text.setVisibility(View.VISIBLE);
					ed_search.setVisibility(View.GONE);
					imm.hideSoftInputFromWindow(ed_search.getWindowToken(), 0);
				} else {
					tv_title_text.setVisibility(View.GONE);
					ed_search.setVisibility(View.VISIBLE);
					ed_search.requestFocus();
					imm.showSoftInput(ed_search, InputMethodManager.SHOW_IMPLICIT);
				}
			}
		});
	}

	/**
	 * A static adapter over the activity's static lists. getCount, getItem and getView read the
	 * filtered list, while the filter reads the original list and replaces the filtered one.
	 */
	private static class EfficientAdapter extends BaseAdapter implements
			Filterable {
		private LayoutInflater mInflater;

		public EfficientAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		static class ViewHolder {
			TextView title;
			TextView announcedate;
			ImageView iv_new;
		}

		public int getCount() {
			return mFilterAnnounceList.size();
		}

		public Object getItem(int position) {
			return mFilterAnnounceList.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder;

			// Inflates only when no recycled row is given. The holder stored in the tag saves the
			// view lookups when a row is reused.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.announce_row, null);
				holder = new ViewHolder();
				holder.iv_new = (ImageView) convertView
						.findViewById(R.id.news_new);
				holder.title = (TextView) convertView
						.findViewById(R.id.announceTitle);
				holder.announcedate = (TextView) convertView
						.findViewById(R.id.announcedate);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// The row shows the body rather than the topic, matching the text the filter searches.
			holder.title.setText(mFilterAnnounceList.get(position).Body);

			// Parses numeric-month, 24-hour dates and re-shows them with a short month name.
			SimpleDateFormat dateFormat = new SimpleDateFormat("dd MM yyyy HH:mm", new Locale("en", "US"));
			try {
				java.util.Date date = dateFormat
						.parse(mFilterAnnounceList.get(position).Date);
				SimpleDateFormat mFormatter = new SimpleDateFormat(
						"d MMM yyyy HH:mm", new Locale("en", "US"));
				holder.announcedate.setText(mFormatter.format(date));
				// Whole days since posting, truncated: 3 days 23 hours gives 3 and still shows the
				// badge, while 4 days hides it. A future date gives a value at or below zero, so
				// the badge shows.
				int diff = (int) ((new java.util.Date().getTime() - date
						.getTime()) / (1000 * 60 * 60 * 24));
				if (diff <= 3)
					holder.iv_new.setVisibility(View.VISIBLE);
				else
					holder.iv_new.setVisibility(View.GONE);
			} catch (Exception e) {
				// On a parse failure both views are reset, so a recycled row does not keep the
				// previous row's date or badge.
				holder.announcedate.setText("");
				holder.iv_new.setVisibility(View.GONE);
			}

			return convertView;
		}

		public Filter getFilter() {
			// A new Filter is created on every call. performFiltering runs on a worker thread and
			// publishResults on the UI thread.
			return new Filter() {
				@SuppressWarnings("unchecked")
				@Override
				protected void publishResults(final CharSequence constraint,
						final FilterResults results) {
					// Swaps the displayed list for the filter result, then redraws.
					mFilterAnnounceList = (ArrayList<PushAnnouncement>) results.values;
					notifyDataSetChanged();
				}

				@Override
				protected FilterResults performFiltering(
						final CharSequence constraint) {
					final FilterResults filterResults = new Filter.FilterResults();
					final ArrayList<PushAnnouncement> filterList = new ArrayList<PushAnnouncement>();
					// A case-insensitive substring match: "Exam" matches a body containing "exam
					// schedule".
					final CharSequence lowerCaseConstraint = constraint
							.toString().toLowerCase();

					for (int i = 0; i < mOriginalAnnounceList.size(); ++i) {
						if (mOriginalAnnounceList.get(i).Body.toLowerCase()
								.contains(lowerCaseConstraint.toString())) {
							filterList.add(mOriginalAnnounceList
									.get(i));
						}
					}

					// An empty result gives count 0 and an empty list, so the list shows no rows.
					filterResults.count = filterList.size();
					filterResults.values = filterList;
					return filterResults;
				}
			};
		}
	}
}
