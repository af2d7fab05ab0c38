/*
 * Shows the main menu as a list and starts the matching screen when a row is tapped. onCreate sets
 * mContext before GenerateServiceMenu because every menu Intent is built with it, then attaches an
 * adapter over the resulting menus list. Each ServiceMenu carries two texts, an icon and a ready
 * Intent; the adapter binds them into a row, and the row's click listener starts that stored
 * Intent.
 */
package th.ac.bu.mobile;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import th.ac.bu.entity.ServiceMenu;
import th.ac.bu.mobile.util.BUMobileExceptionHandler;
import th.ac.bu.mobile.util.DateTimeUtility;

/**
 * The start: the main menu, one row a service.
 */
public class MainActivity extends ListActivity {

	/**
	 * Static and set in onCreate; the menu Intents are built from it, so it must be set before
	 * GenerateServiceMenu runs.
	 */
	public static Context mContext;
	private LinearLayout li_color_day;
	private ArrayList<ServiceMenu> menus;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Thread.setDefaultUncaughtExceptionHandler(new BUMobileExceptionHandler(this));

		setContentView(R.layout.main);
		mContext = this;

		TextView tv_title_text = (TextView) findViewById(R.id.tv_title_text);
		tv_title_text.setText("BU Mobile");

		// Must run before the adapter is attached, since getCount reads menus.
		GenerateServiceMenu();
		setListAdapter(new EfficientAdapter(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Looked up again on each resume, so the title bar background from
		// DateTimeUtility.GetDayColorDrawable can differ between visits.
		li_color_day = (LinearLayout) findViewById(R.id.title_bar_day_color);
		li_color_day.setBackgroundResource(DateTimeUtility.GetDayColorDrawable());
	}

	private void GenerateServiceMenu() {
		// The order of the adds below is the order of the rows, eleven in all.
		menus = new ArrayList<ServiceMenu>();

		menus.add(new ServiceMenu(
				"Announcements",
				"ประกาศ",
				R.drawable.main_icon_announcement,
				new Intent(mContext, AnnouncementHomeActivity.class)));

		menus.add(new ServiceMenu(
				"Events",
				"กิจกรรม",
				R.drawable.main_icon_event,
				new Intent(mContext, EventHomeActivity.class)));

		menus.add(new ServiceMenu(
				"On Tour",
				"เที่ยวชมมหาวิทยาลัย",
				R.drawable.main_icon_ontour,
				new Intent(mContext, OnTourPager.class)));

		menus.add(new ServiceMenu(
				"Live",
				"ถ่ายทอดสด",
				R.drawable.main_icon_live,
				new Intent(mContext, LiveHomeActivity.class)));

		menus.add(new ServiceMenu(
				"Videos",
				"วิดีโอ",
				R.drawable.main_icon_videos,
				new Intent(mContext, VideoHomeActivityAPI3.class)));

		menus.add(new ServiceMenu(
				"Locations",
				"สถานที่",
				R.drawable.main_icon_locations,
				new Intent(mContext, MapBrowserPager.class)));

		menus.add(new ServiceMenu(
				"Campus Map",
				"แผนที่มหาวิทยาลัย",
				R.drawable.main_icon_campus_map,
				new Intent(mContext, MapOfBusStopAPI_2.class)));

		menus.add(new ServiceMenu(
				"Phone",
				"โทรศัพท์",
				R.drawable.main_icon_phone,
				new Intent(mContext, PhoneBrowserPager.class)));

		// The only entry with an extra: LoginTermActivity receives an ErrorMessage extra, empty
		// when opened from this menu.
		menus.add(new ServiceMenu(
				"Student Services",
				"บริการนักศึกษา",
				R.drawable.main_icon_student,
				new Intent(mContext, LoginTermActivity.class).putExtra("ErrorMessage", "")));

		menus.add(new ServiceMenu(
				"Degree Plan",
				"แผนการเรียน",
				R.drawable.main_icon_degree_plan,
				new Intent(mContext, DegreePlanActivity.class)));

		menus.add(new ServiceMenu(
				"About",
				"เกี่ยวกับ",
				R.drawable.main_icon_about,
				new Intent(mContext, AboutActivity.class)));
	}

	private class EfficientAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		public EfficientAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		public int getCount() {
			return menus.size();
		}

		public Object getItem(int position) {
			return menus.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * index is final so the click listener below can capture it.
		 */
		public View getView(final int index, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.listviewrow_student_service, null);
				holder = new ViewHolder();
				holder.thumbnail = (ImageView) convertView.findViewById(R.id.newsImage);
				holder.title = (TextView) convertView.findViewById(R.id.newsTitle);
				holder.content = (TextView) convertView.findViewById(R.id.newsContent);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.title.setText(menus.get(index).mName);
			holder.content.setText(menus.get(index).mDesc);
			holder.thumbnail.setImageResource(menus.get(index).mImage);

			// The listener is rebound on each call, so a recycled row starts the Intent of the row
			// it now shows; the same Intent object is started on every tap of that row.
			convertView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					startActivity(menus.get(index).mIntent);
				}
			});
			return convertView;
		}

		class ViewHolder {
			TextView title, content;
			ImageView thumbnail;
		}
	}
}
