package th.ac.bu.mobile.util;

import java.util.Calendar;

import th.ac.bu.mobile.R;

/**
 * Day and month helpers. Each weekday has its Thai colour, shown in the title bar.
 */
public class DateTimeUtility {

	private static final String[] DAY_NAMES = { "Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat" };
	private static final String[] MONTH_NAMES = { "Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul",
			"Aug", "Sep", "Oct", "Nov", "Dec" };

	/**
	 * The colour drawable of today's weekday.
	 */
	public static int GetDayColorDrawable() {
		return GetDayColorDrawable(Calendar.getInstance().get(Calendar.DAY_OF_WEEK));
	}

	/**
	 * The colour drawable of a Calendar.DAY_OF_WEEK value; bu_noday_color for any other value.
	 */
	public static int GetDayColorDrawable(int dayOfWeek) {
		switch (dayOfWeek) {
		case Calendar.SUNDAY:
			return R.drawable.bu_sun_color;
		case Calendar.MONDAY:
			return R.drawable.bu_mon_color;
		case Calendar.TUESDAY:
			return R.drawable.bu_tue_color;
		case Calendar.WEDNESDAY:
			return R.drawable.bu_wed_color;
		case Calendar.THURSDAY:
			return R.drawable.bu_thu_color;
		case Calendar.FRIDAY:
			return R.drawable.bu_fri_color;
		case Calendar.SATURDAY:
			return R.drawable.bu_sat_color;
		default:
			return R.drawable.bu_noday_color;
		}
	}

	/**
	 * "Sun" to "Sat", as the feeds write days, for a Calendar.DAY_OF_WEEK value (Sunday = 1);
	 * "N/A" for any other value.
	 */
	public static String GetDayName(int dayOfWeek) {
		if (dayOfWeek < Calendar.SUNDAY || dayOfWeek > Calendar.SATURDAY) {
			return "N/A";
		}
		return DAY_NAMES[dayOfWeek - 1];
	}

	/**
	 * "Jan" to "Dec" for a month number from 1 to 12; "" for any other value.
	 */
	public static String GetMonthName(int month) {
		if (month < 1 || month > 12) {
			return "";
		}
		return MONTH_NAMES[month - 1];
	}
}
