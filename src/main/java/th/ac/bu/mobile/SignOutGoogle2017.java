package th.ac.bu.mobile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.CookieManager;

import th.ac.bu.mobile.util.BUMobileExceptionHandler;

/**
 * After Log Out (StudentHomeActivity has cleared the session): forgets the Google sign-in that the
 * sign-in web view keeps in its cookies and goes back to the main menu.
 */
public class SignOutGoogle2017 extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Thread.setDefaultUncaughtExceptionHandler(new BUMobileExceptionHandler(this));
		CookieManager.getInstance().removeAllCookies(null);

		Intent intent = new Intent(this, MainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}
}
