/*
 * Shows one exam period's entries as list rows, each with a date block, time, room and seat, and
 * course title. The entries come in through the constructor, are kept in the fragment arguments
 * and are read back in onCreate, which runs before onCreateView builds the adapter. The inner
 * adapter reads the fragment's list field directly and uses only the first element of each entry's
 * TimeTables. For each row it picks one of several fixed placeholder layouts or a parsed date by
 * testing TimeEnd and Day in a fixed order.
 */
package th.ac.bu.mobile;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.ListFragment;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import th.ac.bu.entity.ExamSchedule;
import th.ac.bu.mobile.util.BUMobileExceptionHandler;
import th.ac.bu.mobile.util.DateTimeUtility;
import th.ac.bu.mobile.util.ImageLoader;

public class ExamScheduleFragment extends ListFragment {

	private List<HashMap<String, String>> mDataList;
	private ProgressDialog loadingDialog;
	private ImageLoader imageLoader;
	
	private Context mContext;
	private EfficientAdapter adapter;
	/**
	 * Read by the adapter on every call; null means zero rows.
	 */
	private ArrayList<ExamSchedule> mExamScheduleFilter;

	public ExamScheduleFragment() {
		
		super();
	}
	
	/**
	 * A null list is allowed and shows as an empty page. The list also goes into the arguments,
	 * so a fragment the system rebuilds through the no-argument constructor reads it back, and its
	 * context from its activity, in onCreate.
	 */
	public ExamScheduleFragment(ArrayList<ExamSchedule> examScheduleFilter, Context context) {
		
		super();
		this.mExamScheduleFilter = examScheduleFilter;
		this.mContext = context;
		Bundle args = new Bundle();
		args.putParcelableArrayList("examScheduleFilter", mExamScheduleFilter);
		setArguments(args);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The adapter created later in onCreateView reads this field, so it always sees the list
		// from the arguments rather than the constructor's copy.
		mExamScheduleFilter = getArguments().getParcelableArrayList("examScheduleFilter");
		// The adapter inflates its rows with this context.
		mContext = getActivity();
		// This replaces the process-wide default handler each time a fragment is created, so the
		// handler set last is the one in force.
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
		
		View view = inflater.inflate(R.layout.schedule_home, container, false);
		
		// mContext must already be set by onCreate, because the inflater is taken from it here.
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
			
			// A count of zero means the list view asks for no items, so getItem and getView never
			// touch a null list.
			if(mExamScheduleFilter == null) {
				return 0;
			} else {
				return mExamScheduleFilter.size();
			}
		}

		public Object getItem(int position) {
			
			return mExamScheduleFilter.get(position);
		}

		public long getItemId(int position) {
			
			return position;
		}
		
		public View getView(final int position, View convertView, ViewGroup parent) {
			
			ViewHolder holder;
			
			// A new row is inflated and its views are looked up once, with the holder stored in
			// the tag; a recycled row gets its holder back from the tag. A recycled row still
			// shows the previous position's text, so every branch below sets the time, room, date,
			// month, year, weekday and background.
			if (convertView == null) {
				
				// With a null parent, layout_* attributes on the row's root element are not
				// applied.
				convertView = mInflater.inflate(R.layout.listviewrow_exam_schedule, null);
				
				holder = new ViewHolder();
				
				holder.linear_exam_date_time = (LinearLayout) convertView.findViewById(R.id.linear_exam_date_time);
				holder.exam_date = (TextView) convertView.findViewById(R.id.exam_date);
				holder.exam_month = (TextView) convertView.findViewById(R.id.exam_month);
				holder.exam_year = (TextView) convertView.findViewById(R.id.exam_year);
				holder.exam_day_in_week = (TextView) convertView.findViewById(R.id.exam_day_in_week);
				holder.time_start_end = (TextView) convertView.findViewById(R.id.study_time_begin_end);
				holder.title = (TextView) convertView.findViewById(R.id.study_time_title);
				holder.course_name = (TextView) convertView.findViewById(R.id.study_time_course_name);
				holder.room_and_no = (TextView) convertView.findViewById(R.id.study_room_and_no);
				holder.duration = (TextView) convertView.findViewById(R.id.study_time_duration);
				
				convertView.setTag(holder);
			}else {
				
				holder = (ViewHolder) convertView.getTag();
			}
			
			// Stays 0 unless the dated branch below parses TimeEnd.
			int timeEnd = 0;

			// Every branch reads TimeTables.get(0), which throws when an entry has an empty
			// TimeTables list. The order matters: the two specific TimeEnd strings are tested with
			// an empty Day first, so they get their own labels, and any other entry with an empty
			// Day falls through to the "Not on schedule" case.
			if(mExamScheduleFilter.get(position).TimeTables.get(0).TimeEnd.equals("0") && 
					mExamScheduleFilter.get(position).TimeTables.get(0).Day.equals("")) {
				
				 holder.time_start_end.setText("");
				
				 holder.room_and_no.setText("No exam");

				 holder.exam_date.setText("");
				 holder.exam_month.setText("");
				 holder.exam_year.setText("");
				 holder.exam_day_in_week.setText("No\nexam");
				
				holder.linear_exam_date_time.setBackgroundResource(R.drawable.bu_grey_color);
			} else if(mExamScheduleFilter.get(position).TimeTables.get(0).TimeEnd.equals("255") && 
					mExamScheduleFilter.get(position).TimeTables.get(0).Day.equals("")) {
				
				 holder.time_start_end.setText("");
				
				 holder.room_and_no.setText("To be announced");

				 holder.exam_date.setText("");
				 holder.exam_month.setText("");
				 holder.exam_year.setText("");
				 holder.exam_day_in_week.setText("TBA");
				 
				 holder.room_and_no.setText("Room " + mExamScheduleFilter.get(position).TimeTables.get(0).RoomName.trim() + 
							" / No. " + mExamScheduleFilter.get(position).TimeTables.get(0).SeatNo);
				 
				holder.linear_exam_date_time.setBackgroundResource(R.drawable.bu_grey_color);
			} else if(mExamScheduleFilter.get(position).TimeTables.get(0).Day.equals("")) {

				 // if Day not in schedule
				 holder.time_start_end.setText("");
				 holder.room_and_no.setText("Not on schedule");

				holder.exam_date.setText("");
				holder.exam_month.setText("");
				holder.exam_year.setText("");
				holder.exam_day_in_week.setText("N/A");
				
				holder.linear_exam_date_time.setBackgroundResource(R.drawable.bu_grey_color);
			} else {

				String timeStartString = mExamScheduleFilter.get(position).TimeTables.get(0).TimeStart.trim();
				String timeEndString = mExamScheduleFilter.get(position).TimeTables.get(0).TimeEnd.trim();
				
				// Integer.parseInt throws NumberFormatException on a non-numeric value; nothing in
				// getView catches it. For example, " 3 " trims to "3" and yields 3.
				timeEnd = Integer.parseInt(timeEndString);
				
				// When TimeStartClock is "0", both time and room show N/A, but the seat number is
				// still shown.
				if(mExamScheduleFilter.get(position).TimeTables.get(0).TimeStartClock.equals("0")) {
					
					holder.time_start_end.setText("N/A");
					
					holder.room_and_no.setText("Room N/A / No. " + mExamScheduleFilter.get(position).TimeTables.get(0).SeatNo);
				} else {
					
					holder.room_and_no.setText("Room " + mExamScheduleFilter.get(position).TimeTables.get(0).RoomName.trim() + 
							" / No. " + mExamScheduleFilter.get(position).TimeTables.get(0).SeatNo);
					
					// For example, with timeEnd 3 this shows TimeExClock followed by " (3 Hrs.)".
					holder.time_start_end.setText(mExamScheduleFilter.get(position).TimeTables.get(0).TimeExClock+" ("+String.valueOf(timeEnd)+" Hrs.)");	
				}

				String dayOfWeek = mExamScheduleFilter.get(position).TimeTables.get(0).Day;
				// Day must match this pattern: a full English weekday, a month name, a two-digit
				// day and a four-digit year. The fixed US-English locale means names parse the
				// same whatever the device language is.
				DateFormat dateFormat = new SimpleDateFormat("EEEE, MMMM dd, yyyy", new Locale("en", "US"));

				try {

					Date tempStudyDate = dateFormat.parse(dayOfWeek);

					Calendar tempStudyCalen = Calendar.getInstance();
					tempStudyCalen.setTime(tempStudyDate);

					holder.exam_date.setText(String.valueOf(tempStudyCalen.get(Calendar.DAY_OF_MONTH)));
					// Calendar.MONTH is zero-based, so March gives 2 + 1 = 3 before the name
					// lookup.
					holder.exam_month.setText(DateTimeUtility.GetMonthName(tempStudyCalen.get(Calendar.MONTH)+1));
					holder.exam_year.setText(String.valueOf(tempStudyCalen.get(Calendar.YEAR)));

					// All seven weekday constants are covered, so a parsed date always gets a
					// label and a background.
					switch (tempStudyCalen.get(Calendar.DAY_OF_WEEK)) {
					case Calendar.MONDAY:
						holder.exam_day_in_week.setText("Mon");
						holder.linear_exam_date_time.setBackgroundResource(R.drawable.bu_mon_color);
						break;
					case Calendar.TUESDAY:
						holder.exam_day_in_week.setText("Tue");
						holder.linear_exam_date_time.setBackgroundResource(R.drawable.bu_tue_color);
						break;
					case Calendar.WEDNESDAY:
						holder.exam_day_in_week.setText("Wed");
						holder.linear_exam_date_time.setBackgroundResource(R.drawable.bu_wed_color);
						break;
					case Calendar.THURSDAY:
						holder.exam_day_in_week.setText("Thu");
						holder.linear_exam_date_time.setBackgroundResource(R.drawable.bu_thu_color);
						break;
					case Calendar.FRIDAY:
						holder.exam_day_in_week.setText("Fri");
						holder.linear_exam_date_time.setBackgroundResource(R.drawable.bu_fri_color);
						break;
					case Calendar.SATURDAY:
						holder.exam_day_in_week.setText("Sat");
						holder.linear_exam_date_time.setBackgroundResource(R.drawable.bu_sat_color);
						break;
					case Calendar.SUNDAY:
						holder.exam_day_in_week.setText("Sun");
						holder.linear_exam_date_time.setBackgroundResource(R.drawable.bu_sun_color);
						break;
					}

				} catch (ParseException e) {
					
					// An unparseable Day gets the same grey N/A date block as an empty Day. The
					// time and room text set above stay in place.
					e.printStackTrace();
					holder.exam_date.setText("");
					holder.exam_month.setText("");
					holder.exam_year.setText("");
					holder.exam_day_in_week.setText("N/A");
					holder.linear_exam_date_time.setBackgroundResource(R.drawable.bu_grey_color);
				}
			}

			// Set on every path, as "CourseCode / Section".
			holder.title.setText(mExamScheduleFilter.get(position).CourseCode + " / " + mExamScheduleFilter.get(position).Section);
			holder.course_name.setText(mExamScheduleFilter.get(position).CourseName);
			
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
	            }
			});

			return convertView;
		}

		/**
		 * Holds the views found at inflate time, so rebinding a recycled row needs no findViewById
		 * calls.
		 */
		class ViewHolder {
			
			LinearLayout linear_exam_date_time;
			TextView exam_date;
			TextView exam_month;
			TextView exam_year;
			TextView exam_day_in_week;
			TextView time_start_end;
			TextView title;
			TextView course_name;
			TextView room_and_no;
			TextView duration;
			TextView no;
		}
	}
}
