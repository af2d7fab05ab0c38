/*
 * Shows a list of courses with code, grade, Thai name and English name, built from sample data
 * written into onCreate. onCreate builds DegreePlan objects, groups twelve of them into one
 * DegreePlanCategory and keeps it in a static list that the inner adapter reads. The adapter reads
 * only the first category, so that category's course list alone decides the row count and content.
 * Rows use the ListView holder pattern, with the holder stored as each row's tag.
 */
package th.ac.bu.mobile;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import th.ac.bu.mobile.DegreePlanModels.DegreePlan;
import th.ac.bu.mobile.DegreePlanModels.DegreePlanCategory;
import th.ac.bu.mobile.util.BUMobileExceptionHandler;
import th.ac.bu.mobile.util.DateTimeUtility;

public class MyDegreePlanActivity extends Activity {
	public static Context mContext;
	
	private ProgressDialog loadingDialog;
	private ListView mListView;
	private EfficientAdapter adapter;
	private static ArrayList<DegreePlanCategory> listDegreePlanCategory;
	private LinearLayout li_color_day;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_degree_plan);
       
        // The arguments are a Thai name, an English name, a course code, the number 3 and a grade
        // string, in that order.
        DegreePlan dp1 = new DegreePlan("ภาษาอังกฤษเชิงปฏิบัติ", "English in Action", "EN011", 3, "A");
        DegreePlan dp2 = new DegreePlan("ภาษาอังกฤษในชีวิตประจำวัน", "English for Daily Life", "EN012", 3, "F");
        DegreePlan dp3 = new DegreePlan("ภาษาอังกฤษเพื่อการถ่ายทอดความคิด", "English for Expressing Ideas", "EN013", 3, "B+");
        
        DegreePlan dp4 = new DegreePlan("ภาษาอังกฤษเชิงปฏิบัติ", "English in Action", "EN011", 3, "A");
        DegreePlan dp5 = new DegreePlan("ภาษาอังกฤษในชีวิตประจำวัน", "English for Daily Life", "EN012", 3, "F");
        DegreePlan dp6 = new DegreePlan("ภาษาอังกฤษเพื่อการถ่ายทอดความคิด", "English for Expressing Ideas", "EN013", 3, "B+");
        
        DegreePlan dp7 = new DegreePlan("ภาษาอังกฤษเชิงปฏิบัติ", "English in Action", "EN011", 3, "A");
        DegreePlan dp8 = new DegreePlan("ภาษาอังกฤษในชีวิตประจำวัน", "English for Daily Life", "EN012", 3, "F");
        DegreePlan dp9 = new DegreePlan("ภาษาอังกฤษเพื่อการถ่ายทอดความคิด", "English for Expressing Ideas", "EN013", 3, "B+");
        
        DegreePlan dp10 = new DegreePlan("ภาษาอังกฤษเชิงปฏิบัติ", "English in Action", "EN011", 3, "A");
        DegreePlan dp11= new DegreePlan("ภาษาอังกฤษในชีวิตประจำวัน", "English for Daily Life", "EN012", 3, "F");
        DegreePlan dp12= new DegreePlan("ภาษาอังกฤษเพื่อการถ่ายทอดความคิด", "English for Expressing Ideas", "EN013", 3, "B+");
        
        DegreePlan dp13 = new DegreePlan("ภาษาอังกฤษเชิงปฏิบัติ", "English in Action", "EN011", 3, "A");
        DegreePlan dp14 = new DegreePlan("ภาษาอังกฤษในชีวิตประจำวัน", "English for Daily Life", "EN012", 3, "F");
        DegreePlan dp15 = new DegreePlan("ภาษาอังกฤษเพื่อการถ่ายทอดความคิด", "English for Expressing Ideas", "EN013", 3, "B+");
        
        // The list gets dp1 to dp12 in order, which is four repeats of the same three courses, so
        // it holds 12 entries.
        List<DegreePlan> listdp1 = new ArrayList<>();
        listdp1.add(dp1);
        listdp1.add(dp2);
        listdp1.add(dp3);
        
        listdp1.add(dp4);
        listdp1.add(dp5);
        listdp1.add(dp6);
        
        listdp1.add(dp7);
        listdp1.add(dp8);
        listdp1.add(dp9);
        
        listdp1.add(dp10);
        listdp1.add(dp11);
        listdp1.add(dp12);
        DegreePlanCategory degreePlanCategory = new DegreePlanCategory("", "", listdp1);
        
        listDegreePlanCategory = new ArrayList<DegreePlanCategory>();
        listDegreePlanCategory.add(degreePlanCategory);
        // The same category object is added twice. The adapter reads index 0 only.
        listDegreePlanCategory.add(degreePlanCategory);
        
        // The handler is installed after the sample data is built, so an exception thrown earlier
        // in onCreate does not reach it.
        Thread.setDefaultUncaughtExceptionHandler(new BUMobileExceptionHandler(this)); 
		setContentView(R.layout.activity_my_degree_plan);
		// Set before the adapter is made, because the adapter's inflater comes from the context
		// passed to it.
		mContext = this;
		
		adapter = new EfficientAdapter(mContext);
		mListView = (ListView)findViewById(R.id.listDegreePlan);
		mListView.setAdapter(adapter);
	}
	 @Override
		protected void onResume() {
		 super.onResume();
			li_color_day = (LinearLayout) findViewById(R.id.title_bar_day_color);
			// The title bar color is read again on every resume.
			li_color_day.setBackgroundResource(DateTimeUtility.GetDayColorDrawable());
		}
	 private class EfficientAdapter extends BaseAdapter {
		    private LayoutInflater mInflater;
		    public EfficientAdapter(Context context) {
		        mInflater = LayoutInflater.from(context);
		    }
		    
		    @Override
		    public int getCount() {
		        // With the sample data above, this is 12 rows.
		        return listDegreePlanCategory.get(0).mListDegreePlan.size();
		    }
		    @Override
		    public Object getItem(int position) {
		        // Whatever the position, this returns the first category's whole course list
		        // rather than one course.
		        return listDegreePlanCategory.get(0).mListDegreePlan;
		    }
		    @Override
		    public long getItemId(int position) {
		        return position;
		    }
		    @Override
		    public View getView(final int position, View convertView, ViewGroup parent) {
		    	class ViewHolder{
		    		TextView courseCode;
		    		TextView courseNameTH;
		    		TextView coursenameEN;
		    		TextView credit;
		    		TextView grade;
		    	}

		        final ViewHolder holder ;
		        
		        // When convertView is not null, we can reuse it directly, there is no need
		        // to re-inflate it. We only inflate a new View when the view supplied by ListView is null.
		        if (convertView == null) {
		        	 convertView = mInflater.inflate(R.layout.listviewrow_degreeplan, null);
		             holder = new ViewHolder();
		               
		        } else {
		        	holder = (ViewHolder) convertView.getTag();
		        }
		        
		        // The course at this position fills the row. Position runs from 0 to getCount() -
		        // 1, so it always falls within the list.
		        DegreePlan mDegreePlan = listDegreePlanCategory.get(0).mListDegreePlan.get(position);
		        
		        // The views are looked up on every call, for new and recycled rows alike, so the
		        // holder's fields are set before use. The course code goes into the view with id
		        // mCourseNameAndCredit.
		        holder.courseCode = (TextView) convertView.findViewById(R.id.mCourseNameAndCredit);
		        holder.coursenameEN = (TextView) convertView.findViewById(R.id.mCourseNameEN);
		        holder.courseNameTH = (TextView) convertView.findViewById(R.id.mCourseNameTH);
		        holder.grade = (TextView) convertView.findViewById(R.id.mGrade);
		        		
		        holder.courseCode.setText(mDegreePlan.mCourseCode);
		        holder.grade.setText(mDegreePlan.mGrade);
		        holder.courseNameTH.setText(mDegreePlan.mNameTH);
		        holder.coursenameEN.setText(mDegreePlan.mNameEN);

		        // Saving the holder as the tag is what lets a recycled row reach it in the else
		        // branch above.
		        convertView.setTag(holder);
		        
		        
		        return convertView;
		    }
		    
		  
		}
}
