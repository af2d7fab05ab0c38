/*
 * Shows a screen titled "Location" from the activity_ake layout. On each resume it logs a debug
 * line and sets the title bar's day-colour background.
 */
package th.ac.bu.mobile;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.viewpagerindicator.PageIndicator;

import th.ac.bu.mobile.util.BUMobileExceptionHandler;
import th.ac.bu.mobile.util.DateTimeUtility;

public class AkeActivity extends Activity {

    private TextView tv_title_text;
    PageIndicator mIndicator;
    private LinearLayout li_color_day;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Replaces the default uncaught-exception handler for all threads with one bound to this
        // activity.
        Thread.setDefaultUncaughtExceptionHandler(new BUMobileExceptionHandler(this));
        setContentView(R.layout.activity_ake);

        tv_title_text = (TextView) findViewById(R.id.tv_title_text);
        tv_title_text.setText("Location");

    }

    @Override
    protected void onResume(){
		super.onResume();
		// Written under the tag "AppDebug" each time the activity comes to the foreground.
		Log.i("AppDebug", "Resume...");
		// Set day color 
		li_color_day = (LinearLayout) findViewById(R.id.title_bar_day_color);
		li_color_day.setBackgroundResource(DateTimeUtility.GetDayColorDrawable());
	}
}
