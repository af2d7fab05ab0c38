package th.ac.bu.mobile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.CookieManager;

import th.ac.bu.mobile.util.BUMobileExceptionHandler;

/**
 * The student service refused the session: signs out (session and the web view's Google cookies)
 * and goes back to the sign-in screen, which shows the "ErrorMessage" this was started with.
 */
public class SignOutGoogle2017Unauthorize extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Thread.setDefaultUncaughtExceptionHandler(new BUMobileExceptionHandler(this));
		CookieManager.getInstance().removeAllCookies(null);
		new GlobalVar(getApplicationContext()).getInstance(false).SessionKey = "";

		Intent intent = new Intent(this, LoginTermActivity.class);
		intent.putExtra("ErrorMessage", getIntent().getStringExtra("ErrorMessage"));
		startActivity(intent);
		finish();
	}
}
