package th.ac.bu.ui;

import android.view.View;

/** The press effect of LoginTermActivity's buttons: filled by issue 5. */
public class TiltEffectAttacher {
	public static void attach(View view) {
	}
}
