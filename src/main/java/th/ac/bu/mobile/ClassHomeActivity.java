/*
 * Lists the student's graded courses passed in through the launching intent, one row per grade
 * showing course code, course name and grade. onCreate binds the header widgets, reads the grade
 * list into a static field, builds a parallel list of course codes, then attaches a static adapter
 * that reads those same static lists. Two helpers fill the student header from a list of maps and
 * show or hide a loading dialog. onResume recolors the title bar each time the screen returns.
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
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import th.ac.bu.entity.GradeInfo;
import th.ac.bu.mobile.util.BUMobileExceptionHandler;
import th.ac.bu.mobile.util.DateTimeUtility;
import th.ac.bu.mobile.util.ImageLoader;

public class ClassHomeActivity extends ListActivity {

    private TextView tv_stu_name_en, tv_stu_ID, tv_stu_name_th, tv_stu_gpa,
            tv_school, tv_department;
    private ImageView iv_image;
    private ListView lv_service;
    private LinearLayout li_color_day;

    private ProgressDialog loadingDialog;

    public static Context mContext;
    public static ImageLoader imageLoader;
    /**
     * Static so the static EfficientAdapter can read it; each onCreate replaces it, so every
     * adapter sees the list of the most recently created instance.
     */
    private static ArrayList<GradeInfo> mGradeList;
    private EfficientAdapter adapter;

    public final String studentURL = "http://rspublic.bu.ac.th/mservices/IRestServiceImpl.svc/xml/aa/pp";
    private static List<HashMap<String, String>> mDataList;

    /**
     * Course codes copied from mGradeList in the same order, so one row position indexes both
     * lists; the row click handler compares these against menu titles.
     */
    private static ArrayList<String> menuName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces the process-wide default handler for uncaught exceptions with one bound to this
        // activity; it stays installed until another call replaces it.
        Thread.setDefaultUncaughtExceptionHandler(new BUMobileExceptionHandler(
                this));
        setContentView(R.layout.class_home);
        bindWidget();
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // getExtras() returns null when the intent has no extras, and the loop below fails on a
        // null list, so the launcher must supply gradeList.
        mGradeList = bundle.getParcelableArrayList("gradeList");
        menuName = new ArrayList<String>();
        for (GradeInfo grade : mGradeList) {
            menuName.add(grade.CourseCode);
        }

        // Created after mGradeList is set because getCount reads it as soon as the list binds the
        // adapter.
        adapter = new EfficientAdapter(this);
        setListAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        li_color_day = (LinearLayout) findViewById(R.id.title_bar_day_color);
        // Re-applied on every resume, so the title bar picks up whatever drawable
        // GetDayColorDrawable returns at that moment.
        li_color_day.setBackgroundResource(DateTimeUtility
                .GetDayColorDrawable());
    }

    /**
     * Fills the student header from the first map in mDataList by keys such as FullNameEN and GPA;
     * a null or empty list throws here.
     */
    private void LoadDataToUI() {
        this.tv_stu_name_en.setText(mDataList.get(0).get("FullNameEN"));
        this.tv_stu_ID.setText(mDataList.get(0).get("Id"));
        this.tv_stu_name_th.setText(mDataList.get(0).get("FullNameTH"));

        this.tv_stu_gpa.setText(mDataList.get(0).get("GPA"));

        this.tv_school.setText(mDataList.get(0).get("SchoolNameEN"));

        this.tv_department.setText(mDataList.get(0).get("DepartmentNameEN"));

    }

    /**
     * Must run after setContentView, since findViewById searches the inflated class_home layout.
     */
    private void bindWidget() {
        tv_stu_ID = (TextView) findViewById(R.id.tv_stu_id);
        tv_stu_name_th = (TextView) findViewById(R.id.tv_stu_name_th);
        tv_stu_name_en = (TextView) findViewById(R.id.tv_stu_name_en);
        tv_stu_gpa = (TextView) findViewById(R.id.tv_stu_gpa);
        iv_image = (ImageView) findViewById(R.id.iv_image);
        tv_school = (TextView) findViewById(R.id.tv_school);
        tv_department = (TextView) findViewById(R.id.tv_department);
    }

    /**
     * true shows an indeterminate, cancelable dialog whose cancel finishes the activity; false
     * dismisses and clears it, so it needs a dialog created by an earlier true call.
     */
    private void showLoadingDialogBox(boolean isShow) {
        // Show the dialog box
        if (isShow) {
            loadingDialog = ProgressDialog.show(this, "", "Loading data...",
                    true);
            loadingDialog.setCancelable(true);
            loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    finish();
                }
            });
            loadingDialog.show();
        }

        // Hide the dialog box
        else {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * Static nested adapter, so it holds no reference to the activity and reads the static
     * mGradeList and menuName directly.
     */
    private static class EfficientAdapter extends BaseAdapter {
        private LayoutInflater mInflater;

        public EfficientAdapter(Context context) {
            // Cache the LayoutInflate to avoid asking for a new one each time.
            mInflater = LayoutInflater.from(context);
        }

        /**
         * The number of items in the list is the number of grades.
         */
        public int getCount() {
            return mGradeList.size();
        }

        /**
         * Returns the grade shown in the given row.
         */
        public Object getItem(int position) {
            return mGradeList.get(position);
        }

        /**
         * Use the array index as a unique id.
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
        public View getView(final int position, View convertView,
                ViewGroup parent) {

            ViewHolder holder;

            // Recycled rows come back as convertView carrying their ViewHolder tag, so inflation
            // and findViewById run only for new rows.
            if (convertView == null) {
                convertView = mInflater.inflate(
                        R.layout.listviewrow_grade_report, null);

                holder = new ViewHolder();
                holder.title = (TextView) convertView
                        .findViewById(R.id.courseTitle);

                holder.desc = (TextView) convertView
                        .findViewById(R.id.courseDesc);

                holder.grade = (TextView) convertView
                        .findViewById(R.id.gradeCode);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.title.setText(mGradeList.get(position).CourseCode);
            holder.desc.setText(mGradeList.get(position).CourseName);
            holder.grade.setText(mGradeList.get(position).GradeName);

            // A new listener is set on every bind so the captured position matches the row's
            // current data; course codes other than the two menu titles do nothing.
            convertView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    if (menuName.get(position).equals("Class Schedule")) {
                        // Starts activities through the static mContext, not the context given to
                        // the adapter.
                        Intent i = new Intent(mContext, ClassHomeActivity.class);
                        mContext.startActivity(i);
                    } else if (menuName.get(position).equals("Exam Schedule")) {
                        Intent i = new Intent(mContext, ExamSchedulePager.class);
                        mContext.startActivity(i);
                    }

                }

            });
            return convertView;
        }

        static class ViewHolder {
            TextView title;
            TextView desc;
            TextView grade;

        }
    }
}
