/*
 * Lists videos for an author chosen from a spinner, and opens the detail screen for a tapped row.
 * Each selection shows a blocking progress dialog and starts a feed download. onReceiveDataYoutube
 * stores the result in a static list, dismisses the dialog and attaches the adapter. The static
 * nested EfficientAdapter reads the list, the image loader and the context through static fields.
 * It builds each row through a recycled ViewHolder, and on click passes the whole list with the
 * row position to VideoDetailActivity.
 */
package th.ac.bu.mobile;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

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
import th.ac.bu.mobile.util.ImageLoader;
import th.ac.bu.mobile.util.OnXMLReceiverYoutube;

public class VideoHomeActivity extends ListActivity  implements
		OnXMLReceiverYoutube {

	/**
	 * FeedDataByAuthor appends the selected author to this query, which asks for up to 50 videos
	 * as RSS, ordered by publish time.
	 */
	private static String URL = "http://gdata.youtube.com/feeds/mobile/videos?max-results=50&v=2&alt=rss&orderby=published&author=";
	private LinearLayout li_color_day;	
	/**
	 * Static so the static nested adapter can read it; each completed download replaces it.
	 */
	private static ArrayList<Youtube> mYoutubeList;
	private ProgressDialog loadingDialog;
	private static int indexVideoList;
	private ArrayAdapter<CharSequence> spn_adapter;
	private Spinner  spn_youtubeAuthor;
	/**
	 * Static for the same reason, and used by the adapter as the context that starts the detail
	 * activity.
	 */
	public static Context mContext;
	private static DecimalFormat dfm;
	private EfficientAdapter adapter;
	public static ImageLoader imageLoader;	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 Thread.setDefaultUncaughtExceptionHandler(new
		 BUMobileExceptionHandler(this));
		setContentView(R.layout.video_home);
		
		mContext = this;
		
		spn_youtubeAuthor = (Spinner) findViewById(R.id.spinner);

		spn_adapter = ArrayAdapter.createFromResource(this,
				R.array.youtube_author, R.layout.spinner_item);
		spn_adapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spn_youtubeAuthor.setAdapter(spn_adapter);
		
		
		// Android also reports the spinner's initial selection once it is laid out, so the first
		// author loads without a tap.
		spn_youtubeAuthor.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int pos,
					long id) {
				FeedDataByAuthor(parent.getItemAtPosition(pos).toString());
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
		
		adapter = new EfficientAdapter(this);
		// Assigned here, before the adapter is attached in onReceiveDataYoutube, because getView
		// uses it for every row.
		imageLoader = new ImageLoader(this);
	}
	
	

	private void FeedDataByAuthor(String author)
	{
		showLoadingDialogBox(true);		
		// The static feeder must be configured before getData is called; item is passed here,
		// where the detail screen passes entry.
		XMLYoutubeFeeder.setXMLFeeder(URL + author, "item");
		XMLYoutubeFeeder.getData(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		li_color_day = (LinearLayout) findViewById(R.id.title_bar_day_color);
		li_color_day
				.setBackgroundResource(DateTimeUtility.GetDayColorDrawable());
				
	}

	private void showLoadingDialogBox(boolean isShown)
	{
		if(isShown)
		{
			loadingDialog = ProgressDialog.show(this, "", "Loading videos...", true);
			// The back key cancels the dialog and, through the listener below, closes the screen;
			// touches outside the dialog are ignored.
			loadingDialog.setCancelable(true);	
		    loadingDialog.setCanceledOnTouchOutside(false);
			loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				
				@Override
				public void onCancel(DialogInterface dialog) {
					// Leave the screen if the user does not want to wait.
					finish();
				} 
			});
			loadingDialog.show();
		}
		else
		{
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}	
@Override
public void onReceiveDataYoutube(ArrayList<Youtube> youTubeList) {
	// Assigned before setListAdapter, because the adapter's count and rows come from this field.
	mYoutubeList = youTubeList;
	showLoadingDialogBox(false);
	setListAdapter(adapter);		
}

private static class EfficientAdapter extends BaseAdapter {
	private LayoutInflater mInflater;

	public EfficientAdapter(Context context) {	    	
		
		mInflater = LayoutInflater.from(context);
		
	}

	public int getCount() {
		// The row count follows the static list, so the adapter must not be attached before a
		// download has stored one.
		return mYoutubeList.size();
	}

	public Object getItem(int position) {
		return mYoutubeList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		// A ViewHolder keeps references to children views to avoid unneccessary
		// calls
		// to findViewById() on each row.
		ViewHolder holder;

		// When convertView is not null, we can reuse it directly, there is no
		// need
		// to reinflate it. We only inflate a new View when the convertView
		// supplied
		// by ListView is null.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.video_row, null);

			// Creates a ViewHolder and stores references to the children
			// views
			// we
			// want to bind data to.
			holder = new ViewHolder();

			holder.newBadge = (ImageView) convertView
					.findViewById(R.id.news_new);
			holder.thumbnail = (ImageView) convertView
					.findViewById(R.id.newsImage);
			holder.title = (TextView) convertView
					.findViewById(R.id.newsTitle);
			holder.content = (TextView) convertView.findViewById(R.id.newsContent);
			holder.uploaded = (TextView) convertView.findViewById(R.id.newsDateTime);
			holder.newBadge = (ImageView) convertView.findViewById(R.id.news_new);
			holder.viewCount = (TextView) convertView.findViewById(R.id.newsViewCount);
			holder.duration = (TextView) convertView.findViewById(R.id.newsDuration);
			convertView.setTag(holder);
		} else {
			// Get the ViewHolder back to get fast access to the TextView
			// and the ImageView.
			holder = (ViewHolder) convertView.getTag();
		}
		indexVideoList = position;
		// Bind the data efficiently with the holder.

		holder.thumbnail.setImageResource(R.drawable.bu_diamond_2012_loading);
		// Only a non-empty thumbnail address goes to the loader. Otherwise the row keeps the
		// loading image set just above, which also replaces any thumbnail left on a recycled row.
		if (!mYoutubeList.get(position).ThumbnailDefault
				.equals(""))
			{
			imageLoader.loadImage(mYoutubeList.get(position).ThumbnailDefault,
					holder.thumbnail,
					200,
					200);
			}
		
		holder.title.setText(mYoutubeList.get(position).Title);
		holder.content.setText(mYoutubeList.get(position).Description);
		holder.duration.setText(mYoutubeList.get(position).Duration);
		dfm = new DecimalFormat("#,###,###,##0");
		// Grouped in threes, so 1234567 shows as 1,234,567 views in a locale that uses commas.
		holder.viewCount.setText(dfm.format(mYoutubeList.get(position).ViewCount) + " views");
		
		
		String YTDate = mYoutubeList.get(position).Uploaded;
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", new Locale(
				"en", "US"));
		df.setTimeZone(TimeZone.getTimeZone("UTC"));
		try {
			// The Z is literal text, so the formatter is set to read the time as UTC. On a
			// parse failure this row shows no date and no badge.
			Date date = df.parse(YTDate);
			holder.uploaded.setText(new SimpleDateFormat("d MMM yyyy", new Locale("en","US")).format(date));
			
			// Videos uploaded less than a day ago get the "new" badge
			Date now = new Date();
			// Days since upload, truncated at 86,400,000 ms per day: 23 hours gives 0 and shows
			// the badge, while 25 hours gives 1 and hides it.
			int diff = (int) ((now.getTime() - date.getTime()) / (1000*60*60*24));
			if(diff <= 0)
			{
				holder.newBadge.setVisibility(View.VISIBLE);
			}
			else
				holder.newBadge.setVisibility(View.GONE);
		} catch (Exception e) {
			// Cleared here because a recycled row would otherwise keep the date and badge of the
			// video it showed before.
			holder.uploaded.setText("");
			holder.newBadge.setVisibility(View.GONE);
		}	
		
		// A new listener is set on each bind so it captures this row's current position, since a
		// recycled view may have held another row.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(VideoHomeActivity.mContext, VideoDetailActivity.class);
				// These keys match what VideoDetailActivity reads in onCreate. The whole list is
				// sent so that the detail screen can look up the entry by index.
				intent.putExtra("index", position);
				intent.putParcelableArrayListExtra("VideoList", mYoutubeList);
				VideoHomeActivity.mContext.startActivity(intent);
			}
		});
		return convertView;
	}

	static class ViewHolder {
		ImageView thumbnail;
		ImageView newBadge;
		TextView title;
		TextView content;
		TextView uploaded;
		TextView link;
		TextView published;
		TextView viewCount;
		TextView duration;
		TextView author;
	}
}

@Override
public void onDownloadYoutubeFail(String errortype, String errormsg) {
	
}


	
}
