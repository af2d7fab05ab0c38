/*
 * Shows one activity category and the activities counted toward it, both passed in the launching
 * intent. onCreate stores the two lists in static fields, then ProcessData groups the activities
 * by year plus semester, newest first, feeding the adapter a header row per group followed by that
 * group's activities. The adapter puts a summary row for the first category ahead of that list,
 * with counts, a thumbnail and a badge. A shared ViewHolder and two animation helpers support the
 * rows, and DownloadImageTask fetches a bitmap off the main thread.
 */
package th.ac.bu.mobile;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.InputStream;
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

public class EdiamondDetailActivity extends ListActivity {

	public Context mContext;
	private TextView tv_title_text;
	private TextView tv_nodata;
	/**
	 * Header and activity rows in display order after the summary row; index i here is list
	 * position i+1.
	 */
	private final ArrayList<Activity> activities = new ArrayList<Activity>();
    private EfficientAdapter adapter;
	private LinearLayout li_color_day;
    public static ObjectAnimator animation;
    private ProgressDialog loadingDialog;
    /**
     * Static, so both filter lists are shared by every instance and replaced by the most recent
     * onCreate.
     */
    private static List<ECategory> ECatalogsFilter = new ArrayList<ECategory>();
	private static List<EActivity> EActivitiesFilter = new ArrayList<EActivity>();

	@Override
	protected void onResume() {
		super.onResume();
		li_color_day = (LinearLayout) findViewById(R.id.title_bar_day_color);
		li_color_day.setBackgroundResource(DateTimeUtility
				.GetDayColorDrawable());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Thread.setDefaultUncaughtExceptionHandler(new BUMobileExceptionHandler(
				this));
		
		Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // The extras must hold both lists; getExtras() returns null when the intent has none.
        EActivitiesFilter = bundle.getParcelableArrayList("Activity");
        ECatalogsFilter = bundle.getParcelableArrayList("ActivityCatalog");
		
		mContext = this;
		// The layout is set before ProcessData so tv_nodata exists when its visibility is set.
		setContentView(R.layout.ediamond_home);
		
		tv_nodata = (TextView) findViewById(R.id.tv_nodata);
		
		tv_title_text = (TextView) findViewById(R.id.tv_title_text);
		tv_title_text.setText("E-Diamond");
        // ProcessData creates the adapter, so it must run before setListAdapter.
        ProcessData();
      
        setListAdapter(adapter);        
	}

	private void ProcessData() {
	    adapter = new EfficientAdapter(mContext);
	    ArrayList<String> headerList = new ArrayList<String>();
        for (int i = 0; i < EActivitiesFilter.size(); i++) {
            // The key is the year text followed by the semester text; the splits below assume a
            // four-character year and a one-character semester, e.g. "2015" and "2" give "20152".
            String key = EActivitiesFilter.get(i).AcdYear+EActivitiesFilter.get(i).AcdSemester;
            if (!headerList.contains(key))
            {
                headerList.add(key);
            }
        }
        // Reverse string order puts the latest term first, e.g. 20152, 20151, 20142; this matches
        // numeric order only while all keys have the same length.
        Collections.sort(headerList,Collections.reverseOrder());
        for (int i = 0; i < headerList.size(); i++) {
            Activity item = new Activity();
            // The label splits the key back apart, so "20152" becomes "2015 / 2".
            adapter.addSeparatorItem(headerList.get(i).substring(0, 4)+" / "+headerList.get(i).substring(4, 5));
            // Rescans the whole list for each header, keeping input order within a group.
            for (int k = 0; k < EActivitiesFilter.size(); k++) {
                if(EActivitiesFilter.get(k).AcdYear.equals(headerList.get(i).substring(0,4)) && EActivitiesFilter.get(k).AcdSemester.equals(headerList.get(i).substring(4,5))){
                    item = new Activity();
                    item.Type = "Activity";
                    item.NameTH = EActivitiesFilter.get(k).NameTH;
                    item.NameEN = EActivitiesFilter.get(k).NameEN;
                    // Note carries ReqNameTH; getView hides the requirement line when it is "-".
                    item.Note =  EActivitiesFilter.get(k).ReqNameTH;
                    adapter.addItem(item);
                }                
            }
        }
         // No headers means no activities at all; the summary row still shows above the message.
         if(headerList.size()==0){
               tv_nodata.setVisibility(View.VISIBLE);
          }else{
              tv_nodata.setVisibility(View.GONE);
          }  
	}

	/**
	 * Non-static so it can append to the enclosing activity's activities list.
	 */
	private class EfficientAdapter extends BaseAdapter {
        private static final int TYPE_ITEM = 0;
        private static final int TYPE_SEPARATOR = 1;
        private static final int TYPE_MAX_COUNT = TYPE_SEPARATOR + 1;
        /**
         * Indices into activities, not list positions, of the header rows.
         */
        private TreeSet<Integer> mSeparatorsSet = new TreeSet<Integer>();
		private LayoutInflater mInflater;

		public EfficientAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}
		public void addItem(final Activity item) {
		    EdiamondDetailActivity.this.activities.add(item);
            // Called once per row during ProcessData, before the adapter is attached to the list.
            notifyDataSetChanged();
        }

        public void addSeparatorItem(final String item) {
            Activity header = new Activity();
            header.Type = "Header";
            header.NameTH = item;
            header.NameEN = "";
            EdiamondDetailActivity.this.activities.add(header);
            // save separator position
            mSeparatorsSet.add(EdiamondDetailActivity.this.activities.size() - 1);
            notifyDataSetChanged();
        }
        
        @Override
        public int getItemViewType(int position) {
            // Answers for an index into activities; getView passes position-1 to translate a list
            // position.
            return mSeparatorsSet.contains(position) ? TYPE_SEPARATOR : TYPE_ITEM;
        }
        
		@Override
		public int getCount() {
			// One extra row for the summary at position 0.
			return EdiamondDetailActivity.this.activities.size()+1;
		}

		@Override
		public Object getItem(int position) {
			// Position 0 returns the first category, so ECatalogsFilter must not be empty.
			return position == 0 ? ECatalogsFilter.get(0) : EdiamondDetailActivity.this.activities.get(position - 1);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public int getViewTypeCount() {
		    return TYPE_MAX_COUNT;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			// Each branch below inflates a new row and fills this holder, so a recycled view's tag
			// is read and then replaced.
			ViewHolder holder = new ViewHolder();
			
			if (convertView != null) {
				holder = (ViewHolder) convertView.getTag();
			}

		     if(position == 0)
		     {
		      convertView = mInflater.inflate(R.layout.listviewrow_ediamond_act_detail,
               null);

	          holder.titleEN = (TextView) convertView
	                  .findViewById(R.id.titleEN);
	          holder.titleTH = (TextView) convertView
	                  .findViewById(R.id.titleTH);
	          holder.total = (TextView) convertView
	                  .findViewById(R.id.minimum);
	          holder.take = (TextView) convertView
	                  .findViewById(R.id.take);
	          holder.image = (CircleImageView) convertView
	                  .findViewById(R.id.catImage);	           
		     
	          holder.badge = (ImageView) convertView
                  .findViewById(R.id.ediamond_badge);   
	          
	          holder.titleEN.setText(ECatalogsFilter.get(0).NameEN);
	          holder.titleTH.setText(ECatalogsFilter.get(0).NameTH);
	          // The taken count is the number of activities passed in; 3 taken against a
	          // requirement of 5 gets the empty badge below, 5 or more the done badge.
	          holder.take.setText(String.valueOf(EdiamondDetailActivity.EActivitiesFilter.size()));
	          holder.total.setText(String.valueOf(ECatalogsFilter.get(0).NumberOfRequire));
	          // Glide loads the thumbnail asynchronously, showing the placeholder until it
	          // arrives; dontAnimate skips the fade-in.
	          Glide.with(mContext)
	                  .load(ECatalogsFilter.get(0).Thumbnail)
	                  .placeholder(R.drawable.bu_diamond_2012_loading)
	                  .dontAnimate().into(holder.image);
	          
	          if(EdiamondDetailActivity.EActivitiesFilter.size()>=ECatalogsFilter.get(0).NumberOfRequire){
	              holder.badge.setImageResource(R.drawable.ediamond_badge_done);
	          }else{
	              holder.badge.setImageResource(R.drawable.ediamond_badge_empty);
	          }   
	          
		     }else
		     {
            switch (getItemViewType(position-1)) {
            case TYPE_ITEM:
                convertView = mInflater.inflate(R.layout.listviewrow_ediamond_done_activity_detail,
                        null);

                holder.titleEN = (TextView) convertView
                        .findViewById(R.id.titleEN);   
                holder.titleTH = (TextView) convertView
                        .findViewById(R.id.titleTH);
                holder.linear_req = (LinearLayout) convertView
                        .findViewById(R.id.linear_require);
                holder.req = (TextView) convertView
                        .findViewById(R.id.txt_require);
                
                // An empty English name hides its view instead of leaving a blank line.
                if(!activities.get(position-1).NameEN.equals("")){
                    holder.titleEN.setText(activities.get(position-1).NameEN);  
                }else{
                    holder.titleEN.setVisibility(View.GONE);  
                }                
                holder.titleTH.setText(activities.get(position-1).NameTH); 
                
                if(!activities.get(position-1).Note.equals("-")){
                    holder.linear_req.setVisibility(View.VISIBLE);
                    holder.req.setText(activities.get(position-1).Note);
                }else{
                    holder.linear_req.setVisibility(View.GONE);
                } 		   
                
                break;
            case TYPE_SEPARATOR:                

                convertView = mInflater.inflate(R.layout.listviewrow_ediamond_header, null);
                holder.titleTH = (TextView) convertView
                        .findViewById(R.id.titleTH);              
                // Headers carry their label only in NameTH.
                holder.titleTH.setText(activities.get(position-1).NameTH); 
                
                break;
            }
		     }
			
			convertView.setTag(holder);
			return convertView;
		}

		/**
		 * Counts the text from initialValue to finalValue over one second, appending a percent
		 * sign on each frame, so 0 to 80 ends showing 80%.
		 */
		public void animateTextView(int initialValue, int finalValue,
				final TextView textview) {
			ValueAnimator valueAnimator = ValueAnimator.ofInt(initialValue,
					finalValue);
			valueAnimator.setDuration(1000);
			valueAnimator
					.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
						@Override
						public void onAnimationUpdate(
								ValueAnimator animation) {
							textview.setText(animation
									.getAnimatedValue().toString()+"%");
						}
					});
			valueAnimator.start();
		}

		/**
		 * Animates the bar's progress property from min to max over one second after a 300 ms
		 * delay, slowing toward the end; the animator is kept in the static animation field.
		 */
		public void animateprogressBar(int min, int max,
				ProgressBar progressbar) {
		    EdiamondDetailActivity.animation = ObjectAnimator.ofInt(progressbar, "progress",
							min, max);
			EdiamondDetailActivity.animation.setDuration(1000).setStartDelay(300);
			EdiamondDetailActivity.animation
					.setInterpolator(new DecelerateInterpolator());
			EdiamondDetailActivity.animation.start();

		}
	}

	/**
	 * Static so the task holds no reference to the activity, only to its target view.
	 */
	private static class DownloadImageTask extends
			AsyncTask<String, Void, Bitmap> {
		ImageView bmImage;

		public DownloadImageTask(ImageView bmImage) {
			this.bmImage = bmImage;
		}

		/**
		 * Runs on a worker thread; any failure is logged and yields a null bitmap.
		 */
		protected Bitmap doInBackground(String... urls) {
			String urldisplay = urls[0];
			Bitmap bitmap = null;
			try {
				InputStream in = new URL(urldisplay).openStream();
				bitmap = BitmapFactory.decodeStream(in);
			} catch (Exception e) {
				Log.e("Error", e.getMessage());
				e.printStackTrace();
			}
			return bitmap;
		}

		protected void onPostExecute(Bitmap result) {				
			// Runs on the main thread; a null result clears the image.
			bmImage.setImageBitmap(result);
		}
	}
	
	/**
	 * One holder type for all three row layouts; each layout fills only its own subset of these
	 * fields.
	 */
	public static class ViewHolder {
        TextView titleEN;
        TextView titleTH;
        TextView total;
        TextView take;
        ImageView badge;
        TextView req;
        LinearLayout linear_req;
        CircleImageView image;
    }
}
