/*
 * Shows an about screen titled "About" with the app's installed version name in the version label.
 * Each time the screen resumes, it recolours the title bar's day strip.
 */
package th.ac.bu.mobile;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import th.ac.bu.mobile.util.BUMobileExceptionHandler;
import th.ac.bu.mobile.util.DateTimeUtility;

public class AboutActivity extends Activity {

	static GlobalVar globalVar;

	TextView tv_title_text;
	EditText edt_username, edt_password;
	String username, password;
	Button btn_confirm, btn_cancel;
	private LinearLayout li_color_day;
	TextView tv_version;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// This is set before any view work, so a crash later in onCreate goes to the app's
		// handler. The handler is the default for every thread, so it replaces whichever one was
		// set earlier.
		Thread.setDefaultUncaughtExceptionHandler(new BUMobileExceptionHandler(
				this));

		setContentView(R.layout.about);

		bindWidget();

		tv_title_text.setText("About");

		setWidgetsEventListener();

		// If the package lookup throws, the exception is swallowed and the version label keeps
		// whatever text the layout gives it.
		try {
			PackageInfo pInfo = getPackageManager().getPackageInfo(
					getPackageName(), 0);
			tv_version.setText(pInfo.versionName);
		} catch (Exception e) {
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// Set day color 
		li_color_day = (LinearLayout) findViewById(R.id.title_bar_day_color);
		// The drawable is looked up on every resume, not once, so a screen returning from the
		// background shows what GetDayColorDrawable returns at that moment.
		li_color_day.setBackgroundResource(DateTimeUtility.GetDayColorDrawable());
	}
	
	private void bindWidget() {
		tv_title_text = (TextView) findViewById(R.id.tv_title_text);
		tv_version = (TextView) findViewById(R.id.tv_version);

	}

	/**
	 * Nothing on this screen gets a listener.
	 */
	private void setWidgetsEventListener() {
	}
}
