package th.ac.bu.mobile;

import android.app.Activity;

/** A menu target of StudentHomeActivity: filled by issue 9. */
public class AnnouncementMyHomeActivity extends Activity {
}
