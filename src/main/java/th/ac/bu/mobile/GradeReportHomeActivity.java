package th.ac.bu.mobile;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import th.ac.bu.entity.GradeInfo;
import th.ac.bu.mobile.util.BUMobileExceptionHandler;
import th.ac.bu.mobile.util.DateTimeUtility;
import th.ac.bu.mobile.util.ImageLoader;

/**
 * Shows only the grades from academic year "54", semester "1". Rows come from the static
 * mGradeFilter array that onCreate builds.
 */
public class GradeReportHomeActivity extends ListActivity{
	
    private ProgressDialog loadingDialog;	
       
	public static ImageLoader imageLoader;
	public static Context mContext;	

    private EfficientAdapter adapter;
    
    private TextView tv_stu_name_th;
    private TextView tv_stu_ID, tv_stu_name_en, tv_stu_gpa, tv_school, tv_department;
    
	private LinearLayout li_color_day;
	/**
	 * These are static, so all instances share them, and each onCreate overwrites them. The static
	 * EfficientAdapter can read them only because they are static.
	 */
	private static List<HashMap<String, String>> mDataList;
	private static ArrayList<GradeInfo> mGradeList; 
	private static GradeInfo[] mGradeFilter; 
	
    public GradeReportHomeActivity(){

    }		
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {    	
        super.onCreate(savedInstanceState);
          
        // This sets the process-wide default handler. Uncaught exceptions on any thread, not only
        // this activity's, go to BUMobileExceptionHandler, replacing any earlier default handler.
        Thread.setDefaultUncaughtExceptionHandler(
                new BUMobileExceptionHandler(GradeReportHomeActivity.this));        
        setContentView(R.layout.class_home);
                
        bindWidget();        

        // The launching intent must carry extras with a "gradeList" list. Without one, getExtras()
        // or the list is null, and size() below throws NullPointerException.
        mGradeList = getIntent().getExtras().getParcelableArrayList("gradeList");
        Vector<GradeInfo> vec = new Vector<GradeInfo>(mGradeList.size());
        		
        //Keep only semester 54/1
        
        for (int i = 0; i < mGradeList.size(); i++){
        	// This is an exact string match, so "054" or " 1" is dropped. A null AcdYr or SemCode
        	// throws.
        	if (mGradeList.get(i).AcdYr.equals("54") && mGradeList.get(i).SemCode.equals("1")){
        		vec.addElement(mGradeList.get(i));
        	}        	
        }        
        
        //convert vector to array
        mGradeFilter = new GradeInfo[vec.size()];
        // Matches keep their intent-list order. With no matches the array has length 0 and the
        // list shows no rows.
        vec.copyInto(mGradeFilter);
        
        adapter = new EfficientAdapter(this);        
        this.setListAdapter(adapter);                                   
    }
    
    @Override
    protected void onResume(){
    	super.onResume();    	
    	// Re-applied on every resume, so a drawable that GetDayColorDrawable returns differently
    	// after a pause is picked up.
    	li_color_day = (LinearLayout)findViewById(R.id.title_bar_day_color);
    	li_color_day.setBackgroundResource(DateTimeUtility.GetDayColorDrawable()); 
    }  
    
    private void bindWidget(){
    	tv_stu_ID = (TextView)findViewById(R.id.tv_stu_id);
    	tv_stu_name_th = (TextView)findViewById(R.id.tv_stu_name_th);
    	tv_stu_name_en = (TextView)findViewById(R.id.tv_stu_name_en);
    	tv_stu_gpa = (TextView)findViewById(R.id.tv_stu_gpa);
    	tv_school = (TextView)findViewById(R.id.tv_school);
    	tv_department = (TextView)findViewById(R.id.tv_department);
    }
    
/**
 * Static nested class, so it holds no reference to the activity. Every row is read from the shared
 * static mGradeFilter.
 */
private static class EfficientAdapter extends BaseAdapter {
	    	        
		private LayoutInflater mInflater;
		
	    public EfficientAdapter(Context c) {
		// Cache the LayoutInflate to avoid asking for a new one each time.
		    mInflater = LayoutInflater.from(c);	    
	    }
	
		/**
		 * Make a view to hold each row.
		 * 
		 * @see android.widget.ListAdapter#getView(int, android.view.View,
		 *      android.view.ViewGroup)
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			// A ViewHolder keeps references to children views to avoid unneccessary calls
			// to findViewById() on each row.
			ViewHolder holder;
	
			// When convertView is not null, we can reuse it directly, there is no need
			// to re-inflate it. We only inflate a new View when the convertView supplied
			// by ListView is null.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.listviewrow_grade_report, null);
								
				// Creates a ViewHolder and store references to the children views
				// we want to bind data to.
				holder = new ViewHolder();			
				holder.title = (TextView) convertView.findViewById(R.id.courseTitle);
				holder.desc = (TextView) convertView.findViewById(R.id.courseDesc);
				holder.grade = (TextView) convertView.findViewById(R.id.gradeCode);
				
				convertView.setTag(holder);
			} else {
				// Get the ViewHolder back to get fast access to the TextViews.
				holder = (ViewHolder) convertView.getTag();
			}
			
			// Indexing is safe because getCount returns mGradeFilter.length, so position stays
			// within 0..length-1.
			holder.title.setText(mGradeFilter[position].CourseCode);
			holder.desc.setText(mGradeFilter[position].CourseName);
			holder.grade.setText(mGradeFilter[position].GradeName);			
			
			convertView.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {					
				}				
			});			
			
			return convertView;
		}

		static class ViewHolder {
			TextView title;
			TextView desc;
			TextView grade;
		}

		public int getCount() {
			return mGradeFilter.length;
		}

		public Object getItem(int position) {
			return mGradeFilter[position];
		}

		public long getItemId(int position) {
			// The id is just the array index, so it only matches the same course while
			// mGradeFilter is unchanged.
			return position;
		}
    }    
}
