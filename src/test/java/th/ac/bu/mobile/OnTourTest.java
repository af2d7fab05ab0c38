/*
 * Checks the On Tour pager and how it draws. Each of the three pages shows its own caption and
 * image, a page comes back after process death, the curved label draws the same wherever it sits,
 * and the page indicator's fill moves with the pager. Native graphics mode makes Robolectric
 * rasterise real pixels, which the image colour, bitmap comparison and indicator checks all read.
 */
package th.ac.bu.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static th.ac.bu.mobile.TestSupport.openRow;
import static th.ac.bu.mobile.TestSupport.restored;
import static th.ac.bu.mobile.TestSupport.text;
import static th.ac.bu.mobile.TestSupport.until;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import th.ac.bu.ui.CurvedTextView;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OnTourTest {

	/**
	 * Opens the tour from its main menu row and checks that it has three pages before a test uses
	 * it.
	 */
	private static OnTourPager openTour() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		OnTourPager tour = Robolectric.buildActivity(OnTourPager.class, openRow(main, "On Tour")).setup().get();
		ViewPager pager = (ViewPager) tour.findViewById(R.id.pager);
		until(() -> pager.getAdapter() != null);
		assertEquals(3, pager.getAdapter().getCount());
		return tour;
	}

	@Test
	public void eachPageShowsItsOwnCaptionAndImage() {
		OnTourPager tour = openTour();
		assertEquals("On Tour", ((TextView) tour.findViewById(R.id.tv_title_text)).getText().toString());
		ViewPager pager = (ViewPager) tour.findViewById(R.id.pager);
		String[] captions = { "The central library", "The activity plaza", "The sports centre" };
		int[] colours = { 0xFFC62828, 0xFF2E7D32, 0xFF1565C0 };
		for (int i = 0; i < 3; i++) {
			// Without smooth scrolling the page switches at once, so its fragment can be fetched
			// by its pager tag straight away. Its image still loads later, hence the wait.
			pager.setCurrentItem(i, false);
			View page = tour.getSupportFragmentManager()
					.findFragmentByTag("android:switcher:" + R.id.pager + ":" + i).getView();
			ImageView image = (ImageView) page.findViewById(R.id.iv_on_tour);
			until(() -> image.getDrawable() != null);
			assertEquals(captions[i], ((TextView) page.findViewById(R.id.tv_content)).getText().toString());
			// Each image is sampled at pixel (5, 5) and must match its page's colour, so a page
			// showing another page's image fails.
			assertEquals(colours[i], ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(5, 5));
		}
	}

	@Test
	public void pageRebuiltAfterProcessDeathShowsItsOwnCaption() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Intent intent = openRow(main, "On Tour");
		ActivityController<OnTourPager> controller = Robolectric.buildActivity(OnTourPager.class, intent).setup();
		ViewPager pager = (ViewPager) controller.get().findViewById(R.id.pager);
		until(() -> pager.getAdapter() != null);
		// Page 1 is current when the process is killed, and its rebuilt fragment must still show
		// its own caption.
		pager.setCurrentItem(1, false);
		OnTourPager again = restored(controller, OnTourFragment.class, OnTourPager.class);
		ViewPager rebuilt = (ViewPager) again.findViewById(R.id.pager);
		until(() -> rebuilt.getAdapter() != null);
		View page = again.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.pager + ":1").getView();
		assertEquals("The activity plaza", text(page, R.id.tv_content));
	}

	/** A curved label moved in its parent and redrawn with new text draws as a new one at the top-left does. */
	@Test
	public void curvedTextRedrawsOnItsOwnArcWhereverItIsPlaced() {
		CurvedTextView moved = curved(100, 50);
		moved.setText(Html.fromHtml("<b>On</b>"));
		// The styled text is drawn once before the plain text is set, so any state left by that
		// draw must not change the next one.
		drawn(moved);
		moved.setText("On Tour");
		// Both views are 400 by 300, so their bitmaps compare pixel for pixel; only their position
		// in the parent differs.
		CurvedTextView fresh = curved(0, 0);
		fresh.setText("On Tour");
		assertTrue(drawn(moved).sameAs(drawn(fresh)));
	}

	private static CurvedTextView curved(int left, int top) {
		CurvedTextView view = new CurvedTextView(RuntimeEnvironment.getApplication());
		view.layout(left, top, left + 400, top + 300);
		return view;
	}

	private static Bitmap drawn(View view) {
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		// View.draw paints in the view's own coordinates, so the left and top set by layout do not
		// shift the result.
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	@Test
	public void indicatorFillFollowsThePager() {
		OnTourPager tour = openTour();
		ViewPager pager = (ViewPager) tour.findViewById(R.id.pager);
		View indicator = tour.findViewById(R.id.indicator);
		int first = filledX(indicator);
		// Pages are visited in the order 0, 2, 1, so the middle check also covers moving
		// backwards.
		pager.setCurrentItem(2, false);
		int last = filledX(indicator);
		pager.setCurrentItem(1, false);
		int middle = filledX(indicator);
		assertTrue(first + " < " + middle + " < " + last, first < middle && middle < last);
	}

	/** The mean x of the indicator's pixels in the fill colour. */
	private static int filledX(View indicator) {
		Bitmap bitmap = Bitmap.createBitmap(indicator.getWidth(), indicator.getHeight(), Bitmap.Config.ARGB_8888);
		indicator.draw(new Canvas(bitmap));
		long sum = 0, count = 0;
		// Every pixel is scanned, and the mean is the sum of x over the count of fill-colour
		// pixels. With no such pixel the count is zero and the long division throws.
		for (int x = 0; x < bitmap.getWidth(); x++) {
			for (int y = 0; y < bitmap.getHeight(); y++) {
				if (bitmap.getPixel(x, y) == 0xFF4A148C) {
					sum += x;
					count++;
				}
			}
		}
		return (int) (sum / count);
	}
}
