/*
 * Sign in, open a screen from the student menu and check what it shows: the profile fields, the
 * inbox rows and the detail intent of one message, an empty inbox for an unknown session, and a QR
 * image decoded back with ZXing. The open helper chains the sign-in, row tap and started-intent
 * helpers of StudentServicesTest, checks that the intent targets the wanted class and builds that
 * activity from the same intent, so each screen gets the extras the menu sent. Expected values are
 * the records of the account signIn uses.
 */
package th.ac.bu.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static th.ac.bu.mobile.StudentServicesTest.row;
import static th.ac.bu.mobile.StudentServicesTest.signIn;
import static th.ac.bu.mobile.StudentServicesTest.started;
import static th.ac.bu.mobile.TestSupport.text;
import static th.ac.bu.mobile.TestSupport.until;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Personal data, My Inbox and the QR code, each opened from the student menu after sign-in. */
@RunWith(RobolectricTestRunner.class)
public class PersonalServicesTest {

	/** Signs in, taps the student menu's row and starts the screen it opens. */
	private static <T extends Activity> T open(String name, Class<T> screen) throws Exception {
		StudentHomeActivity home = signIn();
		row(home, name).performClick();
		Intent intent = started(home);
		// buildActivity takes its class from the screen parameter, not from the intent, so without
		// this check a row that opens some other screen would go unnoticed.
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		// setup() runs create, start and resume, so the views and their texts are in place when
		// the test reads them.
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	@Test
	public void personalDataShowsTheSignedInStudent() throws Exception {
		StudentInfoHomeActivity info = open("Personal Data", StudentInfoHomeActivity.class);
		assertEquals("Personal Data", text(info, R.id.tv_title_text));
		assertEquals("6401234567", text(info, R.id.tv_stu_id));
		assertEquals("นายสมชาย รักเรียน", text(info, R.id.tv_stu_name_th));
		assertEquals("Mr. Somchai Rakrian", text(info, R.id.tv_stu_name_en));
		assertEquals("คณะเทคโนโลยีสารสนเทศและนวัตกรรม", text(info, R.id.tv_school_th));
		assertEquals("School of Information Technology and Innovation", text(info, R.id.tv_school_en));
		assertEquals("วิทยาการคอมพิวเตอร์", text(info, R.id.tv_department_th));
		assertEquals("Computer Science", text(info, R.id.tv_department_en));
		assertEquals("somchai.rakr", text(info, R.id.tv_account));
		assertEquals("somchai.rakr@university.example", text(info, R.id.tv_email));
		assertEquals("3.33", text(info, R.id.tv_gpa));
	}

	@Test
	public void inboxListsOnlyTheStudentsMessagesAndOpensOne() throws Exception {
		AnnouncementMyHomeActivity inbox = open("My Inbox", AnnouncementMyHomeActivity.class);
		assertTrue(XMLMyInboxFeeder.URL.startsWith("https://api.university.example/"));
		// Rows are read only after until sees an adapter set on the list.
		until(() -> inbox.getListAdapter() != null);
		ListView list = inbox.getListView();
		List<String> bodies = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Each row is inflated fresh with a null convertView; despite its id, the
			// announceTitle view holds the message text, as the expected list shows.
			bodies.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.announceTitle)).getText().toString());
		}
		assertEquals(Arrays.asList("CS201 section 1721 moves to A5-306 this Thursday.",
				"Your scholarship documents are complete & approved.", "CS213 homework 4 is due on Monday."), bodies);

		// Position 1 is the scholarship message, so the started detail intent must carry that
		// message's topic and date extras.
		shadowOf(list).performItemClick(1);
		Intent detail = shadowOf(inbox).getNextStartedActivity();
		assertEquals(AnnouncementDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("Scholarship", detail.getStringExtra("topic"));
		assertEquals("15 Dec 2026 14:00", detail.getStringExtra("date"));
	}

	@Test
	public void inboxOfAnUnknownSessionIsEmptyAndSaysSo() {
		// The key is set on the instance getInstance(false) returns before the inbox is built, so
		// the inbox loads with a session that matches no student.
		new GlobalVar(RuntimeEnvironment.getApplication()).getInstance(false).SessionKey = "no-such-session";
		AnnouncementMyHomeActivity inbox = Robolectric.buildActivity(AnnouncementMyHomeActivity.class).setup().get();
		until(() -> inbox.getListAdapter() != null);
		assertEquals(0, inbox.getListAdapter().getCount());
		// android.R.id.empty is the view a ListActivity shows when its adapter is empty, so
		// VISIBLE means the user is told the inbox has nothing.
		assertEquals(View.VISIBLE, inbox.findViewById(android.R.id.empty).getVisibility());
	}

	@Test
	public void qrCodeDecodesToTheStudentsIdShownUnderIt() throws Exception {
		QRCodeActivity qr = open("QR Code", QRCodeActivity.class);
		assertEquals("6401234567", text(qr, R.id.tv_stu_id));
		assertEquals("Mr. Somchai Rakrian", text(qr, R.id.tv_stu_name_en));

		Bitmap code = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.iv_qr_code)).getDrawable()).getBitmap();
		int[] pixels = new int[code.getWidth() * code.getHeight()];
		// getPixels fills the array row by row with a stride equal to the width, which is the ARGB
		// layout RGBLuminanceSource expects.
		code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
		BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)));
		// HybridBinarizer turns luminance into black and white, and QRCodeReader must decode the
		// image to the same id printed under it.
		assertEquals("6401234567", new QRCodeReader().decode(image).getText());
	}
}
