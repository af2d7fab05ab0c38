package th.ac.bu.mobile.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * What the app reads of the device: its name, Android version, screen density and installed apps.
 */
public class DeviceUtility {

	/**
	 * The maker and model, e.g. "Samsung SM-G960F"; the model alone when it starts with the maker.
	 */
	public static String GetDeviceName() {
		String manufacturer = Build.MANUFACTURER;
		String model = Build.MODEL;
		if (model.toLowerCase().startsWith(manufacturer.toLowerCase())) {
			return capitalize(model);
		}
		return capitalize(manufacturer) + " " + model;
	}

	private static String capitalize(String s) {
		if (s == null || s.length() == 0) {
			return "";
		}
		return Character.toUpperCase(s.charAt(0)) + s.substring(1);
	}

	/**
	 * The Android release and API level, e.g. "Android 14 (API 34)".
	 */
	public static String GetAndroidVerion() {
		return "Android " + Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + ")";
	}

	public static int ConvertDipToPixel(float dp, Context context) {
		float density = context.getResources().getDisplayMetrics().density;
		return Math.round(dp * density);
	}

	public static float ConvertPixelsToDip(float px, Context context) {
		float density = context.getResources().getDisplayMetrics().density;
		return px / density;
	}

	/**
	 * True when a package of that name is installed.
	 */
	public static boolean isPackageExisted(Context context, String targetPackage) {
		try {
			context.getPackageManager().getPackageInfo(targetPackage, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * True when that app is installed and enabled.
	 */
	public static boolean isAppInstalled(Context context, String packageName) {
		try {
			return context.getPackageManager().getApplicationInfo(packageName, 0).enabled;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
