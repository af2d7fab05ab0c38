package th.ac.bu.mobile;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.ListFragment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import th.ac.bu.entity.SortTimeStart;
import th.ac.bu.entity.TimeTableWithCourseInfo;
import th.ac.bu.mobile.util.BUMobileExceptionHandler;
import th.ac.bu.mobile.util.DateTimeUtility;
import th.ac.bu.mobile.util.DeviceUtility;
import th.ac.bu.mobile.util.ImageLoader;
import th.ac.bu.mobile.util.TextParserUtility;

public class StudyScheduleFragment extends ListFragment{

	private List<HashMap<String, String>> mDataList;
	private EfficientAdapter adapter;
	private ImageLoader imageLoader;

	private ProgressDialog loadingDialog;
	private Context mContext;
	private ArrayList<TimeTableWithCourseInfo> mStudyScheduleFilter;
	private static Boolean isFirstLoad = true;
	
	public StudyScheduleFragment()
	{
		
	}
	/**
	 * Sorts the caller's list in place with SortTimeStart, so row positions, getItem and clicks
	 * all index the same sorted order. A null list is kept as is and shows zero rows. The list also
	 * goes into the arguments, so a fragment the system rebuilds through the empty constructor
	 * reads it back, and its context from its activity, in onCreate.
	 */
	public StudyScheduleFragment(ArrayList<TimeTableWithCourseInfo> studyScheduleFilter, Context context)
	{
		mContext = context;
		if(studyScheduleFilter != null){
			Collections.sort(studyScheduleFilter, new SortTimeStart());
		}
		this.mStudyScheduleFilter = studyScheduleFilter;
		Bundle args = new Bundle();
		args.putParcelableArrayList("studyScheduleFilter", studyScheduleFilter);
		setArguments(args);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		mStudyScheduleFilter = getArguments().getParcelableArrayList("studyScheduleFilter");
		mContext = getActivity();
	
		// Installs a process-wide default handler each time this fragment is created, replacing
		// whatever handler was set before.
		Thread.setDefaultUncaughtExceptionHandler(new BUMobileExceptionHandler(mContext));
		
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState){
		super.onActivityCreated(savedInstanceState);

	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		View view = inflater.inflate(R.layout.schedule_home, container, false);
			
		adapter = new EfficientAdapter(mContext);
		setListAdapter(adapter);
		
		return view;
	}
	
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		
		Intent i = new Intent(mContext,ClassDetailActivity.class);
		// The whole item is put in the extra, so TimeTableWithCourseInfo must be Serializable or
		// Parcelable for this overload to apply.
		i.putExtra("item", mStudyScheduleFilter.get(position));
		mContext.startActivity(i);
		
	}
	
	private class EfficientAdapter extends BaseAdapter {
	    private LayoutInflater mInflater;
		
	    public EfficientAdapter(Context context) {
	        // Cache the LayoutInflate to avoid asking for a new one each time.
	        mInflater = LayoutInflater.from(context);
	        notifyDataSetChanged();
	    }

	    /**
	     * The number of items in the list is the number of scheduled classes.
	     *
	     * @see android.widget.ListAdapter#getCount()
	     */
	    public int getCount() {
	    	if(mStudyScheduleFilter == null){
	    		return 0;
	    	}
	        return mStudyScheduleFilter.size();
	    }
	 
	    /**
	     * Returns the scheduled class at the given position.
	     *
	     * @see android.widget.ListAdapter#getItem(int)
	     */
	    public Object getItem(int position) {
	        return mStudyScheduleFilter.get(position);
	    }
	 
	    /**
	     * Use the array index as a unique id.
	     *
	     * @see android.widget.ListAdapter#getItemId(int)
	     */
	    public long getItemId(int position) {
	        return position;
	    }

	    /**
	     * Make a view to hold each row.
	     *
	     * @see android.widget.ListAdapter#getView(int, android.view.View,
	     *      android.view.ViewGroup)
	     */
	    public View getView(final int position, View convertView, ViewGroup parent) {
	        // A ViewHolder keeps references to children views to avoid unneccessary calls
	        // to findViewById() on each row.
	        ViewHolder holder;

	        // When convertView is not null, we can reuse it directly, there is no need
	        // to reinflate it. We only inflate a new View when the convertView supplied
	        // by ListView is null.
	        if (convertView == null) {
	            convertView = mInflater.inflate(R.layout.listviewrow_class_schedule, null);
		    	
	            // Creates a ViewHolder and store references to the children views
	            // we want to bind data to.
	            holder = new ViewHolder();
	            holder.start= (TextView) convertView.findViewById(R.id.study_time_start);
	            holder.end= (TextView) convertView.findViewById(R.id.study_time_end);
	            holder.title= (TextView) convertView.findViewById(R.id.study_time_title);
	            holder.course_name= (TextView) convertView.findViewById(R.id.study_time_course_name);
	            holder.room_and_no= (TextView) convertView.findViewById(R.id.study_room_and_no);
	            holder.duration= (TextView) convertView.findViewById(R.id.study_time_duration);
	            holder.study_type= (TextView) convertView.findViewById(R.id.study_time_type);
	            holder.note= (TextView) convertView.findViewById(R.id.study_note);
	            holder.linear_class_date_time = (LinearLayout) convertView.findViewById(R.id.linear_class_date_time);
	            holder.linear_progress = (LinearLayout) convertView.findViewById(R.id.linear_progress);
	                        
	        } else {
	            // Get the ViewHolder back to get fast access to the TextViews.
	            holder = (ViewHolder) convertView.getTag();
	        }
	        
	        // Bind the data efficiently with the holder.
	        convertView.setTag(holder);
	        // A reused row may have shown the class in progress, so its highlight and bar are reset.
	        convertView.setBackgroundResource(R.color.white);
	        holder.linear_class_date_time.setBackgroundResource(R.color.BULogoPurple);
	        holder.linear_progress.getLayoutParams().width = 0;
	        holder.start.setText(mStudyScheduleFilter.get(position).TimeStart);
	        holder.end.setText(mStudyScheduleFilter.get(position).TimeEnd);
	        holder.title.setText(mStudyScheduleFilter.get(position).CourseCode + " / " + mStudyScheduleFilter.get(position).Section);
	        // A non-empty Type is appended in parentheses after the decoded course name, which is
	        // why the separate type view below stays hidden.
	        if(!mStudyScheduleFilter.get(position).Type.equals("")){
		        holder.course_name.setText(TextParserUtility.DecodeDOMText(mStudyScheduleFilter.get(position).CourseName) + " (" + mStudyScheduleFilter.get(position).Type.trim() + ")");
	        }else{
		        holder.course_name.setText(TextParserUtility.DecodeDOMText(mStudyScheduleFilter.get(position).CourseName));
	        }
	        
	        // An empty SeatNo is shown as "No. 0".
	        if(mStudyScheduleFilter.get(position).SeatNo.equals(""))
	        	holder.room_and_no.setText("Room " + mStudyScheduleFilter.get(position).RoomName.trim() + " / No. 0");
	        else
	        	holder.room_and_no.setText("Room " + mStudyScheduleFilter.get(position).RoomName.trim() + " / No. " + mStudyScheduleFilter.get(position).SeatNo);
	        // Note may be null. Blank or whitespace-only notes hide the note view, and visibility
	        // is reset both ways because rows are reused.
	        if(mStudyScheduleFilter.get(position).Note != null  && !mStudyScheduleFilter.get(position).Note.trim().equals("")){
	        	holder.note.setVisibility(View.VISIBLE);
		        holder.note.setText(TextParserUtility.DecodeDOMText(mStudyScheduleFilter.get(position).Note));
	        }else{
	        	holder.note.setVisibility(View.GONE);
	        }
	        holder.study_type.setVisibility(View.GONE);
	        
	        String time_start 	= mStudyScheduleFilter.get(position).TimeStart.trim();
	        String time_end 	= mStudyScheduleFilter.get(position).TimeEnd.trim();
	        
	        // Day "N/A" marks a class without a fixed slot: it gets no duration, its start shows
	        // "00:00" and its room shows N/A. Any other Day requires both times in "HH.mm" form;
	        // without a dot, substring or parseInt throws.
	        if(!mStudyScheduleFilter.get(position).Day.equals("N/A")){
	        	// Times are given as "HH.mm"
	        	int hs 		= Integer.parseInt(time_start.substring(0, time_start.indexOf(".")));
		        int ms 		= Integer.parseInt(time_start.substring(time_start.indexOf(".") + 1, time_start.length()));

		        int he 		= Integer.parseInt(time_end.substring(0, time_end.indexOf(".")));
		        int me 		= Integer.parseInt(time_end.substring(time_end.indexOf(".") + 1, time_end.length()));
		 
		        // Both times sit on the same fixed day, so only hours and minutes differ. For
		        // example, "09.30" to "12.00" is 150 minutes, shown as "2h 30m", while "08.00" to
		        // "11.00" is 180 minutes, shown as "3 hr".
		        Date d1 	= new Date(0, 0, 1, hs, ms);
		        Date d2 	= new Date(0, 0, 1, he, me);
		 
		        long diff 			= d2.getTime() - d1.getTime();
		        
		        // Milliseconds to whole minutes.
		        long timeActual = diff / 60000;
		        
		        if((timeActual % 60) > 0){
		        	holder.duration.setText(String.valueOf((timeActual / 60)) + "h " + String.valueOf((timeActual % 60)) + "m");
		        }else{
		        	holder.duration.setText(String.valueOf((timeActual / 60)) + " hr");
		        }
		        
		        Calendar c 			= Calendar.getInstance();
		        c.set(Calendar.HOUR_OF_DAY, 0);
		        // The highlight applies only when DateTimeUtility's name for today equals the
		        // item's Day string exactly.
		        String strDayName 	= DateTimeUtility.GetDayName(c.get(Calendar.DAY_OF_WEEK));
		        if(strDayName.equals(mStudyScheduleFilter.get(position).Day)){
		        	Date d3 = new Date();
			        // Current time is placed on the same fixed day at minute precision, so it
			        // compares directly with d1 and d2.
			        Date current = new Date(0, 0, 1, d3.getHours(), d3.getMinutes());
			        
			        // Highlight the class in progress and show how far it has run
			        if(current.compareTo(d1) >= 0 && current.compareTo(d2) < 0){
			        	convertView.setBackgroundResource(R.color.BUPurple);
			        	holder.linear_class_date_time.setBackgroundColor(0xFFFF9F00);
			        	
			        	DisplayMetrics displaymetrics = new DisplayMetrics();
			        	getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
			        	
			        	// Bar width is the screen width in dp minus 60. For example, a 360 dp
			        	// screen gives 300 dp, and a 150-minute class gives 2 dp per minute. At 45
			        	// minutes in, that is 90 dp, converted back to pixels for the layout
			        	// width. timeActual is at least 1 here because current lies in [d1, d2).
			        	// Elapsed minutes use integer division, so the bar grows in whole minutes.
			        	float maxDpWidth 	= DeviceUtility.ConvertPixelsToDip(displaymetrics.widthPixels, mContext) - 60;
			        	float widthPer 		= maxDpWidth / timeActual;
			        	float nowWidth 		= widthPer * ((current.getTime() - d1.getTime()) / 60000);
			        	holder.linear_progress.getLayoutParams().width = Math.round(DeviceUtility.ConvertDipToPixel(nowWidth, mContext));
			        }
		        }
	        }else{
	        	holder.duration.setText("");
	        	holder.start.setText("00:00");
	        	
		        holder.room_and_no.setText("Room N/A / No. " + mStudyScheduleFilter.get(position).SeatNo);

	        }
	        return convertView;
	    }
	 
	    
	    
	    class ViewHolder {
	        
	        TextView start;
	        TextView end;
	        TextView title;
	        TextView course_name;
	        TextView room_and_no;
	        TextView duration;
	        TextView study_type;
	        TextView note;
	        Button   btnDetail;
	        LinearLayout linear_class_date_time;
	        LinearLayout linear_progress;
	    }
		
	    


	}
	
	
	
	
	
}
