/*
 * Shows one video chosen from a list passed in the starting Intent. onCreate fills title, author
 * and upload date from that entry, then starts two independent asynchronous jobs. One is an XML
 * feed download, whose result lands in onReceiveDataYoutube and fills the description. The other
 * is player setup, whose onInitializationSuccess loads the video. Fullscreen and configuration
 * changes both go through doLayout, which shows or hides the header and details according to the
 * fullscreen field.
 */
package th.ac.bu.mobile;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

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

public class VideoDetailActivity extends YouTubeFailureRecoveryActivity implements OnXMLReceiverYoutube,YouTubePlayer.OnFullscreenListener{

	/**
	 * FeedDataByVideoID appends the ID and a version query to this base, so an ID of abc123
	 * becomes the base followed by abc123?v=2.
	 */
	private static String URL = "https://gdata.youtube.com/feeds/api/videos/";
	
    private boolean fullscreen;	
    private static final int PORTRAIT_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
	
	public Context mContext;
	private ArrayList<Youtube> mYoutubeList;
	private ArrayList<Youtube> mVideoList;
	int mIndex;
	private TextView tv_title,tv_desc,tv_author,tv_upload;
	private ImageView iv_new;
	private LinearLayout linear_header;
	private static DecimalFormat dfm;
	private ScrollView scrv;
	private LinearLayout li_color_day;
	private YouTubePlayerView ytplayer;
	private YouTubePlayerView youTubeView;
	
	TextView tv_title_text;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		 // Set first so that an uncaught error later in onCreate, on any thread of the process,
		 // reaches the app's handler.
		 Thread.setDefaultUncaughtExceptionHandler(new
		 BUMobileExceptionHandler(this));
		
		mContext = this;
		setContentView(R.layout.video_detail);
				
		// The starter must put an int under index and a parcelable list under VideoList, and index
		// must be a valid position in that list.
		mIndex = getIntent().getExtras().getInt("index");
		mVideoList = getIntent().getExtras().getParcelableArrayList("VideoList");
		BindWidget();
		
		tv_title_text.setText("Video");	
		
		FeedDataByVideoID(mVideoList.get(mIndex).VideoID);
		
		// Lets the screen rotate to landscape, where the player's landscape flag turns on
		// fullscreen; doLayout requests portrait again once fullscreen ends.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		
		youTubeView.initialize("YOUR_YOUTUBE_API_KEY", this);		
		
		tv_title.setText(mVideoList.get(mIndex).Title);
		tv_author.setText(mVideoList.get(mIndex).Author);
		dfm = new DecimalFormat("#,###,###,##0");
				
		// The trailing Z is matched as literal text, so the formatter is set to read the time as
		// UTC. If parsing fails, the upload label and badge keep their layout defaults.
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", new Locale(
				"en", "US"));
		df.setTimeZone(TimeZone.getTimeZone("UTC"));
		try {
			Date date = df.parse(mVideoList.get(mIndex).Uploaded);
			tv_upload.setText(new SimpleDateFormat("d MMM yyyy", new Locale("en","US")).format(date));
			
			// Videos uploaded less than a day ago get the "new" badge
			Date now = new Date();
			// Counts whole days elapsed, truncated. Twenty hours gives 0 and shows the badge,
			// thirty hours gives 1 and hides it, and an upload time in the future also shows it.
			int diff = (int) ((now.getTime() - date.getTime()) / (1000*60*60*24));
			if(diff <= 0)
			{
				iv_new.setVisibility(View.VISIBLE);
			}
			else
				iv_new.setVisibility(View.GONE);
		} catch (Exception e) {
		}	
		
	}
    
    private void FeedDataByVideoID(String videoId)
    {
		// The feeder is configured through static calls, so setXMLFeeder must come before getData;
		// this activity is passed as the receiver of the result.
		XMLYoutubeFeeder.setXMLFeeder(URL + videoId + "?v=2","entry");
    	XMLYoutubeFeeder.getData(this);
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
    	
    	li_color_day = (LinearLayout) findViewById(R.id.title_bar_day_color);
    	li_color_day.setBackgroundResource(DateTimeUtility.GetDayColorDrawable());
    	
        
    }
	
	private void BindWidget() {
		tv_title = (TextView)findViewById(R.id.vd_title);
		tv_desc = (TextView)findViewById(R.id.vd_desc);
		tv_author = (TextView)findViewById(R.id.vd_author);
		tv_upload = (TextView)findViewById(R.id.vd_upload);
		iv_new = (ImageView)findViewById(R.id.vd_new);
		tv_title_text = (TextView)findViewById(R.id.tv_title_text);
		linear_header = (LinearLayout)findViewById(R.id.linear_header);
		scrv = (ScrollView)findViewById(R.id.scr_view_video_detail); 
		youTubeView = (YouTubePlayerView)findViewById(R.id.youtube_view);
		
	}
	@Override
	public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player,
			boolean wasRestored) {
		{
			// With the custom-layout flag, the player leaves the surrounding layout to this
			// activity while in fullscreen, which is what doLayout handles.
			player.addFullscreenControlFlag(YouTubePlayer.FULLSCREEN_FLAG_CUSTOM_LAYOUT);
            // ORs the landscape flag into the current flags, so the custom-layout flag set just
            // above is kept.
            player.setFullscreenControlFlags(player.getFullscreenControlFlags() |
            		YouTubePlayer.FULLSCREEN_FLAG_ALWAYS_FULLSCREEN_IN_LANDSCAPE);
            // The chromeless style hides the player's own controls.
            player.setPlayerStyle(YouTubePlayer.PlayerStyle.CHROMELESS);            
            player.setOnFullscreenListener(this);
            // A restored player already holds its video and position, and loading it again would
            // restart playback.
            if (!wasRestored) {
                player.loadVideo(mVideoList.get(mIndex).VideoID);
            }
		}
		
	}
	@Override
	protected YouTubePlayer.Provider getYouTubePlayerProvider() {
		return (YouTubePlayerView) findViewById(R.id.youtube_view);
	}
	@Override
	public void onReceiveDataYoutube(ArrayList<Youtube> youTubeList) {
		mYoutubeList = youTubeList;
		// Only the first entry is read; an empty list (a failed download) leaves the description
		// blank.
		if (!mYoutubeList.isEmpty())
			tv_desc.setText(mYoutubeList.get(0).Description);	
	}
	
	@Override  
    public void onFullscreen(boolean isFullscreen) {  
        // Stored so that a later configuration change lays out the same mode.
        fullscreen = isFullscreen;  
        doLayout();  
    }	
	
    @Override  
    public void onConfigurationChanged(Configuration newConfig) {  
        super.onConfigurationChanged(newConfig);  
        doLayout();  
    }  
      
    // Hides the header and details while the player is fullscreen
    private void doLayout() {  
        if (fullscreen) {  
            linear_header.setVisibility(View.GONE);  
            scrv.setVisibility(View.GONE);
        } else { 
            setRequestedOrientation(PORTRAIT_ORIENTATION);
            linear_header.setVisibility(View.VISIBLE);
            scrv.setVisibility(View.VISIBLE);
        }  
      
    }

	@Override
	public void onDownloadYoutubeFail(String errortype, String errormsg) {
		
	}
	
	
}
