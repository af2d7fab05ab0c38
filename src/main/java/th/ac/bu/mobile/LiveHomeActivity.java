/*
 * Shows a live-stream schedule and opens the stream in an outside player. onCreate binds the
 * widgets, registers a package-install receiver, shows a cancellable loading dialog and starts the
 * schedule fetch. onReceiveData then stores the list, closes the dialog and attaches the adapter.
 * While drawing each row, the adapter also sets the shared status button, satellite image, live
 * text and stream-button click handler, so these widgets reflect the last row drawn. The widgets,
 * list and context are static so that the static nested adapter can reach them.
 */
package th.ac.bu.mobile;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import th.ac.bu.entity.LiveSchedule;
import th.ac.bu.mobile.util.BUMobileExceptionHandler;
import th.ac.bu.mobile.util.DateTimeUtility;
import th.ac.bu.mobile.util.DeviceUtility;
import th.ac.bu.mobile.util.OnXMLReceiverLiveSchedule;
import th.ac.bu.mobile.util.PackageInstalledReceiver;
import th.ac.bu.mobile.util.TextParserUtility;
import th.ac.bu.ui.TiltEffectAttacher;

import uk.co.chrisjenx.calligraphy.CalligraphyTypefaceSpan;
import uk.co.chrisjenx.calligraphy.TypefaceUtils;

public class LiveHomeActivity extends ListActivity implements
		OnXMLReceiverLiveSchedule {

	private static String liveURL = "http://live.example/mobile/XMLFile/Live/live.xml";
	/**
	 * Holds this activity; the adapter uses it for Glide, startActivity and font assets, since the
	 * static adapter has no activity of its own.
	 */
	private static Context mContext;
	
	private ProgressDialog loadingDialog;

	TextView tv_stream_app,tv_title_text;

	/**
	 * Its text, "ON AIR" or "OFFLINE", is set by getView and read back by DrawPlayStreamButton and
	 * getView as the live state.
	 */
	public static Button btn_status;
	static Button btn_stream;
	static TextView txt_live;
	static ImageView img_sat;

	/**
	 * Set only by onReceiveData and read by the adapter and both click handlers; the click
	 * handlers always play item 0's LiveURL, whichever row set the status.
	 */
	private static ArrayList<LiveSchedule> mLiveList;
	static GlobalVar g;
	private LinearLayout li_color_day;
	
	
	/** Adapter */
	private EfficientAdapter adapter;
	private PackageInstalledReceiver mPackageReceiver;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This handler is process-wide, so it applies to every thread and not just this screen.
		Thread.setDefaultUncaughtExceptionHandler(new BUMobileExceptionHandler(this));
		mContext = this;
		setContentView(R.layout.live_home);
		bindWidget();
		setWidgetsEventListener();

		tv_title_text.setText("Live Streaming");
		
		// Registered here and unregistered in onDestroy; the two calls must stay paired.
		mPackageReceiver = new PackageInstalledReceiver();
		IntentFilter mPackageFilter = new IntentFilter();
		mPackageFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
		mPackageFilter.addAction(Intent.ACTION_PACKAGE_INSTALL);
		// Package broadcasts carry a package: data URI, so the filter needs this scheme or it
		// matches nothing.
		mPackageFilter.addDataScheme("package");
		registerReceiver(mPackageReceiver, mPackageFilter);

		// The dialog stays up until onReceiveData closes it; cancelling it finishes the activity
		// instead.
		showLoadingDialogBox(true);
		
		new GlobalVar(getApplicationContext()).getInstance(false);

		// The URL must be set before getData; the result comes back through onReceiveData, which
		// hands the adapter created below to the list.
		XMLLiveScheduleFeeder.setXMLFeeder(liveURL);
		XMLLiveScheduleFeeder.getData(this);
		adapter = new EfficientAdapter(this);
	}
	
	/**
	 * Passing true builds and shows a new dialog; passing false dismisses and clears it, so false
	 * needs an earlier true or loadingDialog is null.
	 */
	private void showLoadingDialogBox(boolean show) {
		if(show) {
			loadingDialog = new ProgressDialog(this);
			SpannableString ss = new SpannableString("Loading live...");   
			
			CalligraphyTypefaceSpan typefaceSpan = new CalligraphyTypefaceSpan(TypefaceUtils.load(
					mContext.getAssets(), "fonts/dbadmanx.ttf"));
			
	        // 15 is the length of "Loading live...", so the font and the 1.5x size cover the whole
	        // message; change both numbers if the text changes.
	        ss.setSpan(typefaceSpan, 0, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	        RelativeSizeSpan relSpan = new RelativeSizeSpan(1.5f);
	        ss.setSpan(relSpan, 0, 15, 0);
			
			loadingDialog.setMessage(ss);
			loadingDialog.setCanceledOnTouchOutside(false);
			// Back cancels the dialog and, through onCancel, closes the screen; touches outside
			// the dialog do nothing.
			loadingDialog.setCancelable(true);
			loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					finish();
				}
			});
			
			loadingDialog.show();
		}
		else {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
		
	}

	/**
	 * The background depends on the status text that getView sets; before any row is drawn, that
	 * text is whatever the layout gives.
	 */
	private void DrawPlayStreamButton() {
		btn_stream.setText("Play stream");

		if (btn_status.getText().equals("ON AIR"))
			btn_stream.setBackgroundResource(R.drawable.bu_wed_color);
		else
			btn_stream.setBackgroundResource(R.color.BackgroundLightGrey);
	}
	
	/**
	 * Used when VLC is missing; the click handler still tries VLC and falls back to the store
	 * page, so "Watch Live" leads to the install.
	 */
	private void DrawDownloadButton() {
		btn_stream.setText("Watch Live");
		btn_stream.setBackgroundResource(R.drawable.bu_thu_color);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		li_color_day = (LinearLayout) findViewById(R.id.title_bar_day_color);
		li_color_day.setBackgroundResource(DateTimeUtility.GetDayColorDrawable());
		DrawPlayStreamButton();
		// Runs after DrawPlayStreamButton, so a missing VLC overrides the play label on every
		// resume.
		if(!DeviceUtility.isPackageExisted(mContext, "org.videolan.vlc"))
			DrawDownloadButton();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(mPackageReceiver);
		super.onDestroy();
	}

	private void setWidgetsEventListener() {
		// This is the first handler; getView replaces it once a row is ON AIR. mLiveList must be
		// loaded before a click, because item 0 is read.
		btn_stream.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				 try {
					 Intent intent = new Intent(Intent.ACTION_VIEW);
					 intent.setComponent(new ComponentName(
							 "org.videolan.vlc",
							 "org.videolan.vlc.gui.video.VideoPlayerActivity"));
					 intent.setData(Uri.parse(mLiveList.get(0).LiveURL));
					 startActivity(intent);
				 } catch(ActivityNotFoundException e) {
					   try {
					     startActivity(new Intent(Intent.ACTION_VIEW,
					    		 Uri.parse("market://details?id=org.videolan.vlc")));
					   } catch (ActivityNotFoundException e2) {
					     startActivity(new Intent(Intent.ACTION_VIEW,
					    		 Uri.parse("http://play.google.com/store/apps/details?id=org.videolan.vlc")));
					   }
					 }
			}
		});
	}

	private void bindWidget() {
		tv_title_text = (TextView) this.findViewById(R.id.tv_title_text);
		tv_stream_app = (TextView) this.findViewById(R.id.txt_StreamApp);

		btn_stream = (Button) findViewById(R.id.btn_stream); // Single Play
																// button
		btn_status = (Button) findViewById(R.id.btn_status);
		txt_live = (TextView) findViewById(R.id.txt_live_text);
		img_sat = (ImageView) findViewById(R.id.img_sat);
		
		btn_status.setTypeface(Typeface.createFromAsset(mContext.getAssets(),
				"fonts/dbadmanx.ttf"));
		btn_stream.setTypeface(Typeface.createFromAsset(mContext.getAssets(),
				"fonts/dbadmanx.ttf"));
		
		TiltEffectAttacher.attach(btn_stream);
	}
	
	@Override
	public void onReceiveData(ArrayList<LiveSchedule> data) {
		// The list is stored before setListAdapter because the adapter reads this static field for
		// count and rows.
		mLiveList = data;
		showLoadingDialogBox(false);
		setListAdapter(adapter);
	}

	/**
	 * Static, so it reaches the activity's state only through the static fields.
	 */
	private static class EfficientAdapter extends BaseAdapter {
		
		private LayoutInflater mInflater;
		static class ViewHolder {
			TextView title;
			TextView descth;
			TextView descen;
			TextView time;
			TextView date;
			ImageView liveimage;
		}
		
		public EfficientAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return mLiveList.size();
		}

		@Override
		public Object getItem(int position) {
			return mLiveList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			// Inflates and caches the child views only for new rows; recycled rows reuse the
			// holder from the tag.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.listviewrow_live, null);
				holder = new ViewHolder();
				holder.date = (TextView) convertView.findViewById(R.id.live_date);
				holder.time = (TextView) convertView.findViewById(R.id.live_time);
				holder.title = (TextView) convertView.findViewById(R.id.live_channel_title);
				holder.descth = (TextView) convertView.findViewById(R.id.live_desc_th);
				holder.descen = (TextView) convertView.findViewById(R.id.live_desc_en);
				holder.liveimage =(ImageView) convertView.findViewById(R.id.live_image);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			// An empty Image string means no picture, so Glide is skipped.
			if(!mLiveList.get(position).Image.equals("")){
				Glide.with(mContext)
					.load(mLiveList.get(position).Image)
					.placeholder(R.drawable.bu_diamond_2012_loading)
					.dontAnimate().into(holder.liveimage);
			}
			holder.title.setText(TextParserUtility.GetRemovedHTMLText(mLiveList.get(position).LiveChannel.trim()));
			holder.descth.setText(TextParserUtility.GetRemovedHTMLText(mLiveList.get(position).PrognameTH));
			holder.descen.setText(TextParserUtility.GetRemovedHTMLText(mLiveList.get(position).PrognameEN));
			holder.time.setText(TextParserUtility.GetRemovedHTMLText(mLiveList.get(position).TimeBegin + " - " + mLiveList.get(position).TimeEnd));
			
			// The pattern has no time fields, so both parsed dates fall at midnight. The en-US
			// locale lets English day and month names parse whatever the device locale is.
			SimpleDateFormat format = new SimpleDateFormat("EEEE, dd MMMM yyyy",new Locale("en", "US"));
			Date mStartDate, mEndDate;
			try {
				mStartDate = format.parse(mLiveList.get(position).StartDate);
				mEndDate = format.parse(mLiveList.get(position).EndDate);
				
				String mStartDateText,mEndDateText;
				// When start and end fall on different days, the branch shows only as much of the
				// start as differs. A different year shows the full start, a different month shows
				// day and month, and the same month shows the day alone, as in "3 - 5 <month>
				// <year>".
				if(!new SimpleDateFormat("d MMM yyyy").format(mStartDate).equals(new SimpleDateFormat("d MMM yyyy").format(mEndDate))){
					if(mStartDate.getYear() == mEndDate.getYear()){
						if(mStartDate.getMonth() == mEndDate.getMonth()){
							if(mStartDate.getDate() == mEndDate.getDate()) {
								mStartDateText = "";
								mEndDateText = 
										String.valueOf(mEndDate.getDate()) + " " + new SimpleDateFormat("MMMM").format(mEndDate) + " " + String.valueOf(mEndDate.getYear()+1900) + 
										"\n" + new SimpleDateFormat("H:mm").format(mStartDate) + " - " + new SimpleDateFormat("H:mm").format(mEndDate);
							}else{
								mStartDateText = String.valueOf(mStartDate.getDate()) + " - ";
								mEndDateText = 
										String.valueOf(mEndDate.getDate()) + " " + new SimpleDateFormat("MMMM").format(mEndDate) + " " + String.valueOf(mEndDate.getYear()+1900) + 
										"\n" + new SimpleDateFormat("H:mm").format(mStartDate) + " - " + new SimpleDateFormat("H:mm").format(mEndDate);
							}
						}else{
							mStartDateText = String.valueOf(mStartDate.getDate()) + " " + new SimpleDateFormat("MMMM").format(mStartDate) + " - ";
							mEndDateText = 
									String.valueOf(mEndDate.getDate()) + " " + new SimpleDateFormat("MMMM").format(mEndDate) + " " + String.valueOf(mEndDate.getYear()+1900) + 
									"\n" + new SimpleDateFormat("H:mm").format(mStartDate) + " - " + new SimpleDateFormat("H:mm").format(mEndDate);
						}
					}else{
						mStartDateText = String.valueOf(mStartDate.getDate()) + " " + new SimpleDateFormat("MMMM").format(mStartDate) + " " + String.valueOf(mStartDate.getYear()+1900) + " - ";
						mEndDateText = 
								String.valueOf(mEndDate.getDate()) + " " + new SimpleDateFormat("MMMM").format(mEndDate) + " " + String.valueOf(mEndDate.getYear()+1900) + 
								"\n" + new SimpleDateFormat("H:mm").format(mStartDate) + " - " + new SimpleDateFormat("H:mm").format(mEndDate);
					}
				}
				else{
					mStartDateText = "";
					mEndDateText = String.valueOf(mEndDate.getDate()) + " " + new SimpleDateFormat("MMMM").format(mEndDate) + " " + String.valueOf(mEndDate.getYear()+1900);
				}
				// Because the parsed times are midnight, the "H:mm" parts come out as "0:00 -
				// 0:00", and this replace strips them; real times would remain.
				holder.date.setText((mStartDateText + mEndDateText).replace("\n0:00 - 0:00", ""));

				Date now = new Date();
				// An end date without a time covers the whole day
				if (mEndDate.getHours() == 0 && mEndDate.getMinutes() == 0) {
					mEndDate.setHours(23);
					mEndDate.setMinutes(59);
					mEndDate.setSeconds(59);
				}
				// The start is inclusive and the end exclusive; the end was pushed to 23:59:59
				// above.
				if (now.compareTo(mStartDate) >= 0 && now.compareTo(mEndDate) < 0) {
					// Builds an hours.minutes number from the clock, minutes in two digits: 9:05 becomes
					// "9.05", 9:30 "9.30", which is 9.3. TimeBegin and TimeEnd must parse as floats too;
					// anything else throws and lands in the catch at the end.
					float mtimenow = Float.parseFloat(now.getHours() + "."
							+ (now.getMinutes() < 10 ? "0" : "") + now.getMinutes());
					float mTimeBegin = Float
							.parseFloat(mLiveList.get(position).TimeBegin);
					float mTimeEnd = Float.parseFloat(mLiveList.get(position).TimeEnd);
					// Both bounds are strict. With TimeBegin "9.00" and TimeEnd "10.30", 9:00
					// gives 9.0, which is not above 9.0, so OFFLINE. 9:15 gives 9.15, so ON AIR.
					// 10:30 gives 10.3, which is not below 10.3, so OFFLINE.
					if (mtimenow > mTimeBegin && mtimenow < mTimeEnd) {
						btn_status.setText("ON AIR");
						btn_status.setBackgroundResource(R.color.BUSunColor);
					} else {
						btn_status.setText("OFFLINE");
						btn_status.setBackgroundResource(R.color.BackgroundLightGrey);
					}
				} else {
					btn_status.setText("OFFLINE");
					btn_status.setBackgroundResource(R.color.BackgroundLightGrey);
				}

				// These widgets are shared by all rows, so each drawn row overwrites them and the
				// last one drawn decides.
				if (btn_status.getText().equals("ON AIR")) {
					btn_stream.setBackgroundResource(R.drawable.bu_wed_color);
					img_sat.setBackgroundResource(R.drawable.sat_animation);
					AnimationDrawable frameAnimation = (AnimationDrawable) img_sat
							.getBackground();
					frameAnimation.start();
					txt_live.setTextColor(Color.parseColor("#3A850E"));
					txt_live.setText("Online - " + holder.descth.getText() + " - "
							+ holder.descen.getText());
					// Replaces the onCreate handler. It routes YouTube URLs to YouTube and every
					// other URL to VLC.
					btn_stream.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View view) {
							if (mLiveList.get(0).LiveURL.contains("https://www.youtube.com")) {
								try {
									if(mLiveList.get(0).LiveURL.contains("https://www.youtube.com/watch?v=")){
										// Everything after the prefix becomes the id, including
										// any extra query parameters.
										String videoId = mLiveList.get(0).LiveURL.replace("https://www.youtube.com/watch?v=", "");
										// The YouTube app handles vnd.youtube:. If no app does,
										// ActivityNotFoundException leads to the store fallbacks.
										Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + videoId));
										mContext.startActivity(intent);
									}
									else{
										String videoUrl = mLiveList.get(0).LiveURL;
										Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(videoUrl));
										mContext.startActivity(intent);
									}
								} catch (ActivityNotFoundException ex) {
									try {
										mContext.startActivity(new Intent(Intent.ACTION_VIEW,
												Uri.parse("market://details?id=com.google.android.youtube")));
									} catch (ActivityNotFoundException e2) {
										mContext.startActivity(new Intent(
												Intent.ACTION_VIEW,
												Uri.parse("http://play.google.com/store/apps/details?id=com.google.android.youtube")));
									}
								}
							}
							else{
								try {
									Intent intent = new Intent(Intent.ACTION_VIEW);
									intent.setComponent(new ComponentName(
											"org.videolan.vlc",
											"org.videolan.vlc.gui.video.VideoPlayerActivity"));
									intent.setData(Uri.parse(mLiveList.get(0).LiveURL));
									mContext.startActivity(intent);
								} catch(ActivityNotFoundException e) {
									   try {
									     mContext.startActivity(new Intent(Intent.ACTION_VIEW,
									    		 Uri.parse("market://details?id=org.videolan.vlc")));
									   } catch (ActivityNotFoundException e2) {
									     mContext.startActivity(new Intent(Intent.ACTION_VIEW,
									    		 Uri.parse("http://play.google.com/store/apps/details?id=org.videolan.vlc")));
									   }
									 }
							}
						}
					});
				} else {
					btn_stream.setBackgroundResource(R.color.BackgroundLightGrey);
					img_sat.setBackgroundResource(R.drawable.sat1);
					txt_live.setTextColor(Color.parseColor("#FF0000"));
					txt_live.setText(mLiveList.get(position).ErrorTH + " " + mLiveList.get(position).ErrorEN);
					btn_stream.setBackgroundResource(R.color.BackgroundLightGrey);
				}

			} catch (Exception e1) {
				// Reached when a date, TimeBegin or TimeEnd fails to parse. It shows the offline
				// visuals but leaves btn_status's text unchanged.
				btn_stream.setBackgroundResource(R.color.BackgroundLightGrey);
				img_sat.setBackgroundResource(R.drawable.sat1);
				txt_live.setTextColor(Color.parseColor("#FF0000"));
				txt_live.setText(mLiveList.get(position).ErrorTH + " " + mLiveList.get(position).ErrorEN);
				btn_stream.setBackgroundResource(R.color.BackgroundLightGrey);
			}
			
			
			return convertView;
		}
		
	}
	
}
