package th.ac.bu.ui;

import android.view.MotionEvent;
import android.view.View;

/**
 * A press effect: while touched, the view shrinks a little and tilts towards the finger. Clicks
 * still reach the view.
 */
public class TiltEffectAttacher {

	public static void attach(View view) {
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getActionMasked()) {
				case MotionEvent.ACTION_DOWN:
				case MotionEvent.ACTION_MOVE:
					float x = v.getWidth() == 0 ? 0 : event.getX() / v.getWidth() - 0.5f;
					float y = v.getHeight() == 0 ? 0 : event.getY() / v.getHeight() - 0.5f;
					v.setRotationX(-y * 10);
					v.setRotationY(x * 10);
					v.setScaleX(0.95f);
					v.setScaleY(0.95f);
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					v.setRotationX(0);
					v.setRotationY(0);
					v.setScaleX(1);
					v.setScaleY(1);
					break;
				}
				return false;
			}
		});
	}
}
