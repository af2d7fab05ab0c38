package th.ac.bu.mobile;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * The pager of the image gallery, made in code or from a layout. A zoomable PhotoView page keeps
 * the pager from seeing some of a multi-touch sequence, so the pager can look up a finger that has
 * already been lifted; that interception is dropped instead of ending the app.
 */
public class HackyViewPager extends ViewPager {

	public HackyViewPager(Context context) {
		super(context);
	}

	public HackyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		try {
			return super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException | IllegalStateException e) {
			// "pointerIndex out of range": IllegalArgumentException on a device, IllegalStateException
			// from Robolectric's MotionEvent.
			return false;
		}
	}
}
