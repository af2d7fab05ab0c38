/*
 * Opens the main screen under Robolectric and checks its title. It then follows two menu rows: the
 * About screen must show the version, and the Degree Plan screen must load its page into a web
 * view, checked through the shadow's last loaded URL.
 */
package th.ac.bu.mobile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static th.ac.bu.mobile.TestSupport.openRow;

import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void menuOpensAboutWithVersionAndDegreePlanWithItsPage() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals("BU Mobile", ((TextView) main.findViewById(R.id.tv_title_text)).getText().toString());

		// Each screen is built from the intent that tapping its menu row starts.
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class, openRow(main, "About")).setup().get();
		assertEquals("2.9", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());

		DegreePlanActivity plan = Robolectric.buildActivity(DegreePlanActivity.class,
				openRow(main, "Degree Plan")).setup().get();
		WebView web = (WebView) plan.findViewById(R.id.wv_condition);
		assertEquals("http://degreeplan.bu.ac.th/", shadowOf(web).getLastLoadedUrl());
	}
}
