package th.ac.bu.mobile;

import android.app.Activity;

/** A menu target of StudentHomeActivity: filled by issue 11. */
public class EdiamondHomeActivityOptimized extends Activity {
}
