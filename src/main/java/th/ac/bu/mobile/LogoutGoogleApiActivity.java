package th.ac.bu.mobile;

import android.app.Activity;

/** Named by StudentHomeActivity's menu and never started: Log Out goes through SignOutGoogle2017. */
public class LogoutGoogleApiActivity extends Activity {
}
