/*
 * Shows one semester's courses, each with code, name and grade, under a summary of term and
 * cumulative credits and GPA. The three-argument constructor keeps the course and summary lists
 * and also stores them in the fragment's arguments. onCreate reads them back from there, so a page
 * re-created through the empty constructor gets the same lists. onCreateView fills the summary
 * from the first summary entry and attaches an adapter that reads mGradeFilter on every call.
 */
package th.ac.bu.mobile;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.fragment.app.ListFragment;

import java.util.ArrayList;

import th.ac.bu.entity.GradeInfo;
import th.ac.bu.entity.GradeSummary;
import th.ac.bu.mobile.util.BUMobileExceptionHandler;

/**
 * One page of the grade report pager: the courses of one semester with their grades, under the
 * semester's summary (credits and GPA of the term and cumulative). A null summary list hides it.
 */
public class GradeReportFragment extends ListFragment {

	private Context mContext;
	private EfficientAdapter adapter;
	private ArrayList<GradeInfo> mGradeFilter;
	private ArrayList<GradeSummary> mGradeSummary;

	/**
	 * Used when the framework re-creates the page; its lists then come from the arguments stored
	 * by the other constructor.
	 */
	public GradeReportFragment() {

		super();
	}

	public GradeReportFragment(ArrayList<GradeInfo> gradeFilter, ArrayList<GradeSummary> gradeSummary, Context context) {

		super();
		this.mGradeFilter = gradeFilter;
		this.mGradeSummary = gradeSummary;
		this.mContext = context;
		// The lists go into the arguments so onCreate can restore them after re-creation; onCreate
		// overwrites the fields set just above with these copies.
		Bundle args = new Bundle();
		args.putParcelableArrayList("gradeFilter", gradeFilter);
		args.putParcelableArrayList("gradeSummary", gradeSummary);
		setArguments(args);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mGradeFilter = getArguments().getParcelableArrayList("gradeFilter");
		mGradeSummary = getArguments().getParcelableArrayList("gradeSummary");
		// From here on the host activity, not the constructor's context, is used, so the adapter
		// inflates rows with the current host.
		mContext = getActivity();
		// Replaces the process-wide default handler each time a page is created.
		Thread.setDefaultUncaughtExceptionHandler(new BUMobileExceptionHandler(mContext));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.grade_report_fragment, container, false);

		// An empty list hides the summary just as a null one does; with several entries only the
		// first is shown.
		if (mGradeSummary == null || mGradeSummary.size() == 0) {
			view.findViewById(R.id.linear_grade_summary).setVisibility(View.GONE);
		} else {
			GradeSummary summary = mGradeSummary.get(0);
			((TextView) view.findViewById(R.id.tv_term_summary)).setText("Term: " + summary.CurrentCredit + " credits, GPA " + summary.CurrentGPA);
			((TextView) view.findViewById(R.id.tv_cum_summary)).setText("Cumulative: " + summary.CumCredit + " credits, GPA " + summary.CumGPA);
		}

		adapter = new EfficientAdapter(mContext);
		setListAdapter(adapter);
		return view;
	}

	private class EfficientAdapter extends BaseAdapter {

		private LayoutInflater mInflater;

		public EfficientAdapter(Context c) {

			mInflater = LayoutInflater.from(c);
		}

		public int getCount() {

			// A null course list gives an empty page instead of a failure in the list.
			if (mGradeFilter == null) {
				return 0;
			}
			return mGradeFilter.size();
		}

		public Object getItem(int position) {

			return mGradeFilter.get(position);
		}

		public long getItemId(int position) {

			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder;

			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.listviewrow_grade_report, null);

				holder = new ViewHolder();
				holder.title = (TextView) convertView.findViewById(R.id.courseTitle);
				holder.desc = (TextView) convertView.findViewById(R.id.courseDesc);
				holder.grade = (TextView) convertView.findViewById(R.id.gradeCode);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Each row shows the course code as title, the course name below it, and the grade
			// name.
			holder.title.setText(mGradeFilter.get(position).CourseCode);
			holder.desc.setText(mGradeFilter.get(position).CourseName);
			holder.grade.setText(mGradeFilter.get(position).GradeName);

			return convertView;
		}

		class ViewHolder {
			TextView title;
			TextView desc;
			TextView grade;
		}
	}
}
