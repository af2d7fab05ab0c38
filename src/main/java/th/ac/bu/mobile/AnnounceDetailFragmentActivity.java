/*
 * A fragment that renders one Announcement: decoded title and author, the HTML body in a WebView,
 * a reformatted date with a "new" badge, and the first image, which opens a gallery of all images
 * when tapped. The announcement travels in the fragment arguments under "announcement", so
 * onCreate can restore it when the framework rebuilds the fragment with the empty constructor.
 * onCreateView depends on onCreate having set ad and mContext first.
 */
package th.ac.bu.mobile;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import th.ac.bu.entity.Announcement;
import th.ac.bu.mobile.util.BUMobileExceptionHandler;
import th.ac.bu.mobile.util.ImageLoader;
import th.ac.bu.mobile.util.TextParserUtility;

public class AnnounceDetailFragmentActivity extends Fragment{

    private Announcement ad;
    /**
     * Static, so every instance shares one context. Each onCreate overwrites it with the latest
     * host activity, and the image tap handler uses whatever it holds at tap time.
     */
    public static Context mContext;
	private static ImageLoader imageLoader;

    // Empty constructor, required as per Fragment docs
    public AnnounceDetailFragmentActivity() {}

    /**
     * Besides setting the fields, this stores the announcement in the arguments bundle, which is
     * the copy onCreate reads back.
     */
    public AnnounceDetailFragmentActivity(Announcement mAnnounce, Context context)
    {
    	ad = mAnnounce;
    	mContext = context;
    	Bundle args = new Bundle();
    	args.putParcelable("announcement", mAnnounce);
    	setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        // Reading from the arguments keeps the announcement when the fragment is rebuilt through
        // the no-argument constructor, which leaves ad unset.
        ad = getArguments().getParcelable("announcement");

        Thread.setDefaultUncaughtExceptionHandler(new BUMobileExceptionHandler(mContext));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    
    // Inflate the view for the fragment based on news_detail.xml
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.news_detail, container, false);

        TextView tvTitle = (TextView)view.findViewById(R.id.tv_title);
        WebView wvBody = (WebView)view.findViewById(R.id.wv_news);
        TextView tvAuthor = (TextView)view.findViewById(R.id.tv_author);
        TextView tvDate = (TextView)view.findViewById(R.id.tv_date);
        ImageView ivImage = (ImageView)view.findViewById(R.id.iv_news);
        TextView tvTotalImage = (TextView)view.findViewById(R.id.tv_total_image);
        ImageView ivNewStatus = (ImageView)view.findViewById(R.id.news_new);

        tvTitle.setText(TextParserUtility.DecodeDOMText(ad.Title));
        
        // Wraps the body in a page with zero margins and a word-wrapping div, so long words break
        // inside the WebView width. ad.Content is inserted as it is.
        String str_body = "<html><head><style type='text/css'> html{margin:0; padding:0;} body{margin:0; padding:0}  .wrap {word-wrap:break-word;}</style></head><body><div class=\"wrap\">" + ad.Content + "</div></body></html>";
        wvBody.setBackgroundColor(Color.TRANSPARENT);
        wvBody.getSettings().setJavaScriptEnabled(true);
        wvBody.loadDataWithBaseURL(null, str_body, "text/html", "utf-8", null);
        // Replaces the fully transparent background with an almost transparent one (alpha 1 of
        // 255) after the load is started.
        wvBody.setBackgroundColor(Color.argb(1, 0, 0, 0));
        tvAuthor.setText(TextParserUtility.DecodeDOMText(ad.Author));
     
        // Expects a full weekday name, two-digit day, full month name and four-digit year. The
        // date is then re-shown with an unpadded day and a short month name.
        SimpleDateFormat dateFormat = new SimpleDateFormat("EEEE, dd MMMM yyyy", new Locale("en", "US"));
        try {
        	Date date = dateFormat.parse(ad.Date);
			SimpleDateFormat mFormatter = new SimpleDateFormat("d MMM yyyy", new Locale("en", "US"));  
			tvDate.setText(mFormatter.format(date));
			// Counts whole days elapsed, truncated toward zero. An announcement dated today,
			// viewed 18 hours after midnight, gives 64800000 / 86400000 = 0, so the badge shows.
			// Any date a full day or more back gives 1 or more and hides it.
			int diff =  (int) ((new Date().getTime()-date.getTime())/(1000 * 60 * 60 * 24));
			if(diff<=0) 
				ivNewStatus.setVisibility(View.VISIBLE);
			else ivNewStatus.setVisibility(View.GONE);
		} catch (Exception e) {
		}
        
        // A new loader is made each time the view is created and stored in the static field shared
        // by all instances.
        imageLoader = new ImageLoader(mContext); 
       
        if(ad.Images.size()>0)
        {
	
        	// The count label appears only for two or more images; for exactly one it is hidden.
        	if (ad.Images.size() > 1) 
        		tvTotalImage.setText("" + ad.Images.size() + " images");
        	else
        		tvTotalImage.setVisibility(View.GONE);
        	
        	// Only the first image is displayed, requested at 800 by 800.
        	imageLoader.loadImage(ad.Images.get(0), ivImage, 800, 800);	
        	ivImage.setOnClickListener(new View.OnClickListener(){
        		@Override
				public void onClick(View v) {
        			Intent intent = new Intent(mContext, NewsImageGalleryPager.class);
        			// The images are copied into an ArrayList because putStringArrayListExtra
        			// takes that type. The gallery opens at index 0.
        			intent.putStringArrayListExtra("image", new ArrayList<>(ad.Images));
        			intent.putExtra("index", 0);
        			mContext.startActivity(intent);
        		}
			});
        	
        
        } else {
        	// With no images, both the picture and the count label are hidden.
        	ivImage.setVisibility(View.GONE);
        	tvTotalImage.setVisibility(View.GONE);
        }
        return view;
    }

	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
    }
	

}
