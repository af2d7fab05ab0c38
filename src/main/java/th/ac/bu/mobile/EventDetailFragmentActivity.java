/*
 * Shows the detail page of one event as a fragment. The event goes into the fragment's arguments
 * under "event", either through the two-argument constructor or through SetInstance. onCreate
 * reads it back from there, then onCreateView fills in the title, an HTML body in a WebView, an
 * author and date line, and a thumbnail. onCreate must run before onCreateView, because
 * onCreateView uses the field that onCreate restores. mContext is static, so every instance shares
 * it, and each constructor call and each onCreate overwrites it.
 */
package th.ac.bu.mobile;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import th.ac.bu.entity.EventDetail;
import th.ac.bu.mobile.util.BUMobileExceptionHandler;
import th.ac.bu.mobile.util.ImageLoader;
import th.ac.bu.mobile.util.TextParserUtility;

public class EventDetailFragmentActivity extends Fragment {
	public static Context mContext;
	private static ImageLoader imageLoader;
	private EventDetail ed;

	public EventDetailFragmentActivity() {
	}

	/**
	 * Stores the event the same way the two-argument constructor does, for instances made with the
	 * no-argument constructor; it has to be called before the fragment is attached, since onCreate
	 * reads the "event" argument.
	 */
	public void SetInstance(EventDetail ed, Context ctx) {
		this.ed = ed;
		mContext = ctx;
		Bundle args = new Bundle();
		args.putParcelable("event", ed);
		setArguments(args);
	}

	public EventDetailFragmentActivity(EventDetail ed, Context ctx) {
		this.ed = ed;
		mContext = ctx;
		Bundle args = new Bundle();
		args.putParcelable("event", ed);
		setArguments(args);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		// Reading the event from the arguments, not only from the field, lets a fragment rebuilt
		// by the framework through the no-argument constructor still get its event; with no
		// arguments set, getArguments() returns null and this line throws.
		ed = getArguments().getParcelable("event");
		// Installs a process-wide default handler for uncaught exceptions each time one of these
		// fragments is created.
		Thread.setDefaultUncaughtExceptionHandler(new BUMobileExceptionHandler(
				mContext));
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.event_detail2, container, false);
		TextView tv_title = (TextView) v.findViewById(R.id.tv_title);
		WebView wv_news = (WebView) v.findViewById(R.id.wv_news);
		TextView tv_author = (TextView) v.findViewById(R.id.tv_author);
		ImageView iv_news = (ImageView) v.findViewById(R.id.iv_news);
		TextView tv_total_image = (TextView) v
				.findViewById(R.id.tv_total_image);
		ImageView news_new = (ImageView) v.findViewById(R.id.news_new);

		tv_title.setText(TextParserUtility.DecodeDOMText(ed.Title));
		String html = "<html><head><style type='text/css'> html{margin:0; padding:0;} "
				+ ".wrap {word-wrap:break-word;}"
				+ "@font-face {font-family: MyFont;src: url(\"file:///android_asset/fonts/dbadmanx.ttf\")}"
				+ "body {margin:0; padding:0;font-family: MyFont;font-size: 22px;text-align: justify;}</style></head>"
				+ "<body><div class=\"wrap\">" + ed.Content
				+ "</div></body></html>";
		
		
		wv_news.setBackgroundColor(Color.TRANSPARENT);
		wv_news.getSettings().setJavaScriptEnabled(true);
		wv_news.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);

		// Overrides the transparent background set above with an alpha of 1 out of 255, which is
		// almost but not fully transparent.
		wv_news.setBackgroundColor(Color.argb(1, 0, 0, 0));

		tv_author.setText(TextParserUtility.DecodeDOMText(ed.Owner));
		// Date Format

		DateFormat readFormat = new SimpleDateFormat("dd MMMM yyyy", Locale.US);
		try {
			Date dateObj = readFormat.parse(ed.Date);
			SimpleDateFormat stringFormat = new SimpleDateFormat(
					"EEEE, d MMM yyyy", Locale.US);

			tv_author.setText(stringFormat.format(dateObj) + " · " + TextParserUtility.DecodeDOMText(ed.Owner));
			// The news_new badge is hidden only when the date parses; on a parse failure it keeps
			// its layout visibility.
			news_new.setVisibility(View.GONE);
		} catch (Exception e) {
			Log.v("jdoe", ">>>> " + e.getMessage());
		}

		imageLoader = new ImageLoader(mContext);
		// Show thumbnail
		if (ed.Thumbnail != null && !ed.Thumbnail.isEmpty()) {
			tv_total_image.setVisibility(View.GONE);

			Glide.with(mContext)
					.load(ed.Thumbnail)
					.override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
					.centerCrop()
					.placeholder(R.drawable.bu_diamond_2012_loading)
					.dontAnimate()
					.into(iv_news);

		} else {
			iv_news.setVisibility(View.GONE);
			tv_total_image.setVisibility(View.GONE);
		}
		return v;
	}
}
