/*
 * Shows one student's personal record. onCreate inflates the layout, binds the text views, then
 * copies the fields of the Student parcel from the starting intent into them. onResume repaints
 * the title bar's background each time the screen comes back to the front. The student data is
 * read only once, so showing a changed record needs a new launch of the screen.
 */
package th.ac.bu.mobile;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import th.ac.bu.entity.Student;
import th.ac.bu.mobile.util.BUMobileExceptionHandler;
import th.ac.bu.mobile.util.DateTimeUtility;

/** Personal Data: what the signed-in Student ("studentInfo") holds of the student. */
public class StudentInfoHomeActivity extends Activity {

	private TextView tv_title_text, tv_stu_id, tv_stu_name_th, tv_stu_name_en, tv_school_th, tv_school_en,
			tv_department_th, tv_department_en, tv_account, tv_email, tv_gpa;
	private LinearLayout li_color_day;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before any view work, so a crash while inflating or filling the screen also reaches
		// the app's handler.
		Thread.setDefaultUncaughtExceptionHandler(new BUMobileExceptionHandler(this));
		setContentView(R.layout.student_info_home);
		// Must run after setContentView: until the layout is set, findViewById finds nothing and
		// every field would stay null.
		bindWidget();

		tv_title_text.setText("Personal Data");

		// The starting intent must carry this extra. With none, mStudent is null and the first
		// setText below throws.
		Student mStudent = getIntent().getParcelableExtra("studentInfo");
		tv_stu_id.setText(mStudent.ID);
		tv_stu_name_th.setText(mStudent.FullNameTH);
		tv_stu_name_en.setText(mStudent.FullNameEN);
		tv_school_th.setText(mStudent.SchoolNameTH);
		tv_school_en.setText(mStudent.SchoolNameEN);
		tv_department_th.setText(mStudent.DepartmentNameTH);
		tv_department_en.setText(mStudent.DepartmentNameEN);
		tv_account.setText(mStudent.AccountName);
		tv_email.setText(mStudent.EmailAccount);
		tv_gpa.setText(mStudent.GPA);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Looked up here and re-read on every resume, so the drawable is chosen again whenever the
		// user comes back.
		li_color_day = (LinearLayout) findViewById(R.id.title_bar_day_color);
		li_color_day.setBackgroundResource(DateTimeUtility.GetDayColorDrawable());
	}

	private void bindWidget() {
		tv_title_text = (TextView) findViewById(R.id.tv_title_text);
		tv_stu_id = (TextView) findViewById(R.id.tv_stu_id);
		tv_stu_name_th = (TextView) findViewById(R.id.tv_stu_name_th);
		tv_stu_name_en = (TextView) findViewById(R.id.tv_stu_name_en);
		tv_school_th = (TextView) findViewById(R.id.tv_school_th);
		tv_school_en = (TextView) findViewById(R.id.tv_school_en);
		tv_department_th = (TextView) findViewById(R.id.tv_department_th);
		tv_department_en = (TextView) findViewById(R.id.tv_department_en);
		tv_account = (TextView) findViewById(R.id.tv_account);
		tv_email = (TextView) findViewById(R.id.tv_email);
		tv_gpa = (TextView) findViewById(R.id.tv_gpa);
	}
}
