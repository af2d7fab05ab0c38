/*
 * Robolectric tests that drive the student-services flow from the main menu. The flow opens the
 * terms screen, confirms it, and plays the browser against the sign-in page with a real HTTP POST.
 * It hands the redirect to the WebView client and returns the sign-in result to the terms screen,
 * then builds the student home from the intent that screen starts. The GlobalVar session key,
 * OneSignal's tags and push switch, and OneSignal's static fields all outlive a single test, so
 * tests set what they need first and restore any static they change in a finally block. Waiting
 * goes through until, which runs the main looper while worker threads answer.
 */
package th.ac.bu.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static th.ac.bu.mobile.TestSupport.text;
import static th.ac.bu.mobile.TestSupport.openRow;
import static th.ac.bu.mobile.TestSupport.until;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Parcel;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Switch;

import androidx.appcompat.app.AlertDialog;

import com.onesignal.OneSignal;
import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import th.ac.bu.entity.AlertAvailabel;
import th.ac.bu.entity.AlertAvailabelButton;
import th.ac.bu.entity.Condition;
import th.ac.bu.entity.ServiceMenu;
import th.ac.bu.entity.Student;
import th.ac.bu.mobile.util.OnXMLReceiverStudent;

@RunWith(RobolectricTestRunner.class)
public class StudentServicesTest {

	/**
	 * A new GlobalVar is built only to call getInstance(false); UtilityTest shows this returns one
	 * shared object, so the session key read or set here is the one the screens use.
	 */
	private static GlobalVar global() {
		return new GlobalVar(RuntimeEnvironment.getApplication()).getInstance(false);
	}

	/**
	 * The address of both the per-test servers and the port-1 URLs that are meant to fail, taken
	 * from a system property with loopback as the default.
	 */
	private static final String ADDRESS = System.getProperty("standin.address", "127.0.0.1");
	/**
	 * Set only by serve; it stays null in tests that start no server, and stopServer checks for
	 * that.
	 */
	private HttpServer server;

	@Before
	public void pushOn() {
		// The notification-switch test turns push off, and OneSignal's state carries over to later
		// tests, so every test starts with push on again.
		OneSignal.disablePush(false);
	}

	@After
	public void stopServer() {
		if (server != null) {
			// A delay of 0 closes the listener at once without waiting for open exchanges, which
			// frees the port and thread before the next test.
			server.stop(0);
		}
	}

	/** A server of the test's own on a free port that answers every request with that body; its URL. */
	private String serve(String body) throws Exception {
		// Port 0 lets the system choose a free port, and backlog 0 takes the system default.
		server = HttpServer.create(new InetSocketAddress(ADDRESS, 0), 0);
		// The context "/" matches every path, so any request the screen makes gets the same body.
		server.createContext("/", exchange -> {
			byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
			// The length sent is the UTF-8 byte count, not the character count, so a body with
			// multibyte text still declares the correct length.
			exchange.sendResponseHeaders(200, bytes.length);
			exchange.getResponseBody().write(bytes);
			// Closing the exchange ends the response, so the client sees the end of the body.
			exchange.close();
		});
		server.start();
		// The port is read back from the bound socket because port 0 was only chosen at bind time.
		return "http://" + ADDRESS + ":" + server.getAddress().getPort() + "/";
	}

	private static LoginTermActivity openTerms() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Intent intent = openRow(main, "Student Services");
		LoginTermActivity term = Robolectric.buildActivity(LoginTermActivity.class, intent).setup().get();
		// The confirm button becoming visible is the sign that the terms have loaded, so callers
		// can click it straight away.
		until(() -> term.findViewById(R.id.confirmButton).getVisibility() == View.VISIBLE);
		return term;
	}

	/** Confirm: the intent that opens the Google sign-in page. */
	private static Intent confirm(LoginTermActivity term) {
		term.findViewById(R.id.confirmButton).performClick();
		// getNextStartedActivity removes the intent from the queue, so a later started() will not
		// see it again.
		return shadowOf(term).getNextStartedActivity();
	}

	/** The next screen an activity starts, from whichever thread it starts it. */
	static Intent started(Activity activity) {
		// The loop peeks rather than gets, so the intent is not consumed before the final get
		// returns it.
		until(() -> shadowOf(activity).peekNextStartedActivity() != null);
		return shadowOf(activity).getNextStartedActivity();
	}

	/** Signs in to the stand-in as the known account, playing the browser, and opens the student home. */
	static StudentHomeActivity signIn() throws Exception {
		return signIn("somchai.rakr@university.example");
	}

	/**
	 * Goes through the whole sign-in with the given email; a different email gives a different
	 * account on the sign-in page.
	 */
	static StudentHomeActivity signIn(String email) throws Exception {
		LoginTermActivity term = openTerms();
		Intent auth = confirm(term);
		LoginGoogleApiActivity google = Robolectric.buildActivity(LoginGoogleApiActivity.class, auth).setup().get();
		// The WebView is expected to be the first child of the content frame, which means the
		// sign-in activity sets it directly as its content view.
		WebView web = (WebView) ((ViewGroup) google.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(auth.getDataString(), shadowOf(web).getLastLoadedUrl());

		HttpURLConnection page = (HttpURLConnection) new URL(auth.getDataString()).openConnection();
		// Redirects are not followed, so the 302 and its Location header stay visible for the test
		// to pass on by hand.
		page.setInstanceFollowRedirects(false);
		page.setDoOutput(true);
		page.getOutputStream().write(("email=" + email).getBytes("UTF-8"));
		assertEquals(302, page.getResponseCode());
		// onPageFinished with the redirect target is where the sign-in activity takes the code;
		// see codeIsTakenWithoutTheRedirectsFurtherParameters for how it is cut out.
		shadowOf(web).getWebViewClient().onPageFinished(web, page.getHeaderField("Location"));

		// Delivers the sign-in screen's result code and intent to the terms screen, as if the user
		// had come back to it.
		shadowOf(term).receiveResult(auth, shadowOf(google).getResultCode(), shadowOf(google).getResultIntent());
		StudentHomeActivity home = Robolectric.buildActivity(StudentHomeActivity.class, started(term)).setup().get();
		// The list adapter is set only once the student data has been read, so returning earlier
		// would give an empty home.
		until(() -> home.getListAdapter() != null);
		return home;
	}

	static View row(StudentHomeActivity home, String name) {
		ListView list = home.getListView();
		for (int i = 0; i < home.getListAdapter().getCount(); i++) {
			// Rows are matched on the ServiceMenu's mName, not on the text shown in the row.
			if (((ServiceMenu) home.getListAdapter().getItem(i)).mName.equals(name)) {
				// getView with a null convertView builds a fresh view on each call, so a later
				// call shows the adapter's current state rather than this view's.
				return list.getAdapter().getView(i, null, list);
			}
		}
		throw new AssertionError("no row " + name);
	}

	private static void confirmDialog() {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the work the positive button posted, such as finishing the screen or starting the
		// next one.
		ShadowLooper.idleMainLooper();
	}

	private static JSONObject tags() {
		AtomicReference<JSONObject> tags = new AtomicReference<JSONObject>();
		OneSignal.getTags(tags::set);
		// This relies on getTags calling back before it returns; if the callback came later,
		// tags() would return null.
		return tags.get();
	}

	private static List<Notification> notifications() {
		return shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
	}

	@Test
	public void signInOpensStudentMenuWithCardAndBackKeyAsksBeforeMainMenu() throws Exception {
		StudentHomeActivity home = signIn();
		View card = row(home, "Student Card");
		assertEquals("6401234567", text(card, R.id.tv_stu_id));
		assertEquals("นายสมชาย รักเรียน", text(card, R.id.tv_stu_name_th));
		assertEquals("Mr. Somchai Rakrian", text(card, R.id.tv_stu_name_en));
		assertEquals("ผลการเรียน", text(row(home, "Grade Report"), R.id.newsContent));
		// Eleven rows are expected for a signed-in student, the card included.
		assertEquals(11, home.getListAdapter().getCount());

		// The back key does not leave at once: it opens a dialog, and only its positive button
		// finishes the screen and opens the main menu.
		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		confirmDialog();
		assertTrue(home.isFinishing());
		assertEquals(MainActivity.class.getName(), started(home).getComponent().getClassName());
	}

	@Test
	public void cardShowsPhotoFromPhotoServiceAndTapOpensPopup() throws Exception {
		StudentHomeActivity home = signIn();
		View card = row(home, "Student Card");
		ImageView photo = (ImageView) card.findViewById(R.id.iv_image);
		// Waits until the photo's drawable is no longer the loading placeholder, which means the
		// image from the photo service has been set.
		until(() -> shadowOf(photo.getDrawable()).getCreatedFromResId() != R.drawable.bu_diamond_2012_loading_vertical);

		photo.performClick();
		Dialog popup = ShadowDialog.getLatestDialog();
		assertTrue(popup.isShowing());
		// Tapping the image inside the popup is what dismisses it.
		popup.findViewById(R.id.popup_image).performClick();
		assertFalse(popup.isShowing());
	}

	@Test
	public void feedbackWritesMailToTheUniversity() throws Exception {
		StudentHomeActivity home = signIn();
		row(home, "Feedback").performClick();
		Intent mail = started(home);
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto:feedback@university.example", mail.getDataString());
		// The subject carries the account name, the email's part before the "@".
		assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).startsWith("Feedback from 'somchai.rakr' @BU Mobile"));
	}

	@Test
	public void notificationSwitchTurnsPushOffAndOn() throws Exception {
		StudentHomeActivity home = signIn();
		Switch push = (Switch) row(home, "Enable Notification").findViewById(R.id.simpleSwitch);
		assertTrue(push.isChecked());
		push.setChecked(false);
		OneSignal.receiveNotification(RuntimeEnvironment.getApplication(), "Room change", "CS201 moves to A5-306");
		// With the switch off, a received notification is not shown at all, so the count stays at
		// 0.
		assertEquals(0, notifications().size());
		// The switch is read from a freshly built row, so the off state has to come from stored
		// state and not from the first view.
		assertFalse(((Switch) row(home, "Enable Notification").findViewById(R.id.simpleSwitch)).isChecked());

		push.setChecked(true);
		OneSignal.receiveNotification(RuntimeEnvironment.getApplication(), "Room change", "CS201 moves to A5-306");
		// The list keeps every notification posted, so a count of 1 means only the one received
		// after switching back on was shown.
		assertEquals(1, notifications().size());
	}

	@Test
	public void receivedNotificationIsTintedWithTheAppColour() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		OneSignal.receiveNotification(context, "Exam schedule", "Final exams start on 14 December");
		Notification shown = notifications().get(0);
		assertEquals(context.getResources().getColor(R.color.BUThuColor), shown.color);
		assertEquals("Exam schedule", shown.extras.getString(Notification.EXTRA_TITLE));
	}

	@Test
	public void logOutClearsSessionAndTagsAndReturnsToMainMenu() throws Exception {
		StudentHomeActivity home = signIn();
		row(home, "Log Out").performClick();
		confirmDialog();
		Intent signOut = started(home);
		// Logging out empties the session key rather than setting it to null.
		assertEquals("", global().SessionKey);
		// After logging out, the tags hold only the anonymous user type; the student's tags are
		// gone.
		assertEquals("{\"UserType\":\"Anonymous\"}", tags().toString());

		Activity out = Robolectric.buildActivity(SignOutGoogle2017.class, signOut).setup().get();
		assertEquals(MainActivity.class.getName(), started(out).getComponent().getClassName());
	}

	@Test
	public void unknownSessionIsSentBackToSignInWithTheMessage() {
		// A session key that the server does not know; the home screen is expected to hand off to
		// the unauthorized sign-out screen.
		global().SessionKey = "no-such-session";
		StudentHomeActivity home = Robolectric.buildActivity(StudentHomeActivity.class).setup().get();
		Activity unauthorized = Robolectric.buildActivity(SignOutGoogle2017Unauthorize.class, started(home)).setup().get();
		assertEquals("", global().SessionKey);
		// The unauthorized sign-out passes its message on to the terms screen, which shows it as a
		// toast.
		Robolectric.buildActivity(LoginTermActivity.class, started(unauthorized)).setup();
		assertEquals("Not authorized to Student Service.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void tokenEndpointRefusesACodeItDidNotIssue() {
		LoginTermActivity term = openTerms();
		Intent auth = confirm(term);
		shadowOf(term).receiveResult(auth, Activity.RESULT_OK, new Intent().putExtra("access_code", "made-up"));
		// No toast appears before the looper runs, so the error has to come from the worker
		// thread's answer and not from the click.
		assertNull(ShadowToast.getTextOfLatestToast());
		until(() -> "Error in network connection. Please try again.".equals(ShadowToast.getTextOfLatestToast()));
		// A refused code starts no screen; the user stays on the terms.
		assertNull(shadowOf(term).peekNextStartedActivity());
	}

	@Test
	public void termsSwitchBetweenThaiAndEnglishAndCancelGoesBack() {
		LoginTermActivity term = openTerms();
		WebView terms = (WebView) term.findViewById(R.id.wv_condition);
		ImageView lang = (ImageView) term.findViewById(R.id.iv_term_lang);
		// The Thai terms are shown first.
		assertTrue(shadowOf(terms).getLastLoadDataWithBaseURL().data.contains("ข้อตกลงการใช้บริการนักศึกษา</h3>"));
		lang.performClick();
		assertTrue(shadowOf(terms).getLastLoadDataWithBaseURL().data.contains("Terms of Use</h3>"));
		// After switching to English, the icon shows the Thai flag, that is, the language a
		// further tap would switch to.
		assertEquals(R.drawable.bu_lang_thai, shadowOf(lang.getDrawable()).getCreatedFromResId());
		lang.performClick();
		assertTrue(shadowOf(terms).getLastLoadDataWithBaseURL().data.contains("ข้อตกลงการใช้บริการนักศึกษา</h3>"));

		term.findViewById(R.id.cancelButton).performClick();
		assertEquals(MainActivity.class.getName(), started(term).getComponent().getClassName());
	}

	@Test
	public void termsThatCannotBeHadSendBackToMainMenu() {
		LoginTermActivity term = openTerms();
		AtomicReference<Condition> missing = new AtomicReference<Condition>();
		// Pointed at a file that does not exist, the feeder still answers with a Condition object
		// whose ContentTH is null, not with a null object.
		XMLConditionFeeder.setXMLFeeder("http://mobile.university.example/mobile/XMLFile/Condition/none.xml");
		XMLConditionFeeder.getData(missing::set);
		until(() -> missing.get() != null);
		assertNull(missing.get().ContentTH);

		// The terms screen treats a Condition without content as a lost connection and sends the
		// user back to the main menu.
		term.onReceiveDataCondition(missing.get());
		assertEquals("No available network connection. Please enable wifi or cellular first.",
				ShadowToast.getTextOfLatestToast());
		assertEquals(MainActivity.class.getName(), started(term).getComponent().getClassName());
	}

	@Test
	public void tagsCarryTheStudentsCoursesAndSectionsInPlaceOfOldOnes() throws Exception {
		// A tag set before sign-in that belongs to no course; sign-in must remove it and not only
		// add the new tags.
		OneSignal.sendTag("OLD101", "-");
		signIn();
		JSONObject tags = tags();
		assertFalse(tags.has("OLD101"));
		assertEquals("6401234567", tags.getString("FullId"));
		assertEquals("Student", tags.getString("UserType"));
		assertEquals("Computer Science", tags.getString("Dept"));
		assertEquals("-", tags.getString("TagFIN"));
		// Every course tag and every course-section tag carries the value "-".
		for (String tag : new String[] { "CS201", "CS213", "EN201", "CS299", "CS201-1721", "CS299-9901" }) {
			assertEquals(tag, "-", tags.getString(tag));
		}
	}

	@Test
	public void studentDataIsAskedForOverHttps() throws Exception {
		signIn();
		// The feeder's static URL is read after sign-in, so it is the URL actually used for the
		// student data.
		assertTrue(XMLStudentFeeder.URL.startsWith("https://api.university.example/"));
	}

	@Test
	public void notificationSwitchIsOffOnADeviceNotYetRegisteredForPush() throws Exception {
		// userId is a private static field, so it is reached by reflection and set to null to look
		// like a device that has not registered for push.
		Field userId = OneSignal.class.getDeclaredField("userId");
		userId.setAccessible(true);
		Object registered = userId.get(null);
		userId.set(null, null);
		try {
			assertFalse(((Switch) row(signIn(), "Enable Notification").findViewById(R.id.simpleSwitch)).isChecked());
		} finally {
			// Restored in finally because the static field is shared by every test in the process.
			userId.set(null, registered);
		}
	}

	@Test
	public void studentDataThatCannotBeHadEndsWithAMessage() throws Exception {
		// Any non-empty key lets the home screen go on to ask for the student data.
		global().SessionKey = "any";
		// Two ways to fail: nothing listens on port 1, so the connection is refused, and the local
		// server answers with XML that is cut off; both must end the same way.
		for (String url : new String[] { "http://" + ADDRESS + ":1/", serve("<Student><Id>6401") }) {
			ActivityController<StudentHomeActivity> controller = Robolectric.buildActivity(StudentHomeActivity.class);
			// The URL is set on the instance before setup, so onCreate already fetches from it.
			controller.get().studentURL = url;
			StudentHomeActivity home = controller.setup().get();
			until(home::isFinishing);
			assertEquals("Error in network connection. Please try again.", ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void tagsAreReadFromAFormattedReply() throws Exception {
		// A pretty-printed reply with whitespace between elements and an empty <string/>; only the
		// non-empty entries are expected in the lists.
		XMLStudentFeeder.setXMLFeeder(serve("<Student>\n  <Id>6401234567</Id>\n  <StudySchedule/><AllAcademicYear/>"
				+ "<ExamSchedule/><Grade/><GPAAll/>\n  <TagCourse>\n    <string>CS201</string>\n    <string/>\n  </TagCourse>\n"
				+ "  <TagSection>\n    <string>CS201-1721</string>\n  </TagSection>\n</Student>\n"));
		AtomicReference<Student> read = new AtomicReference<Student>();
		XMLStudentFeeder.getData(new OnXMLReceiverStudent() {
			public void onReceiveData(Student student) {
				read.set(student);
			}

			// Failures are ignored here, so a failed read makes the test fail through until's 20 s
			// timeout.
			public void onReceiveStudentDataFail(String message) {
			}
		});
		until(() -> read.get() != null);
		assertEquals(Arrays.asList("CS201"), read.get().TagCourses);
		assertEquals(Arrays.asList("CS201-1721"), read.get().TagSections);
	}

	@Test
	public void languageTappedBeforeTermsArriveOnASecondOpeningIsLeftAlone() {
		// The first opening is finished; the second is only created, not resumed, so the tap comes
		// before any terms have arrived.
		openTerms().finish();
		LoginTermActivity again = Robolectric.buildActivity(LoginTermActivity.class,
				new Intent().putExtra("ErrorMessage", "")).create().get();
		again.findViewById(R.id.iv_term_lang).performClick();
		// The test passes if the terms still load after the early tap.
		until(() -> again.findViewById(R.id.confirmButton).getVisibility() == View.VISIBLE);
	}

	@Test
	public void codeIsTakenWithoutTheRedirectsFurtherParameters() {
		LoginGoogleApiActivity google = Robolectric.buildActivity(LoginGoogleApiActivity.class).setup().get();
		WebView web = (WebView) ((ViewGroup) google.findViewById(android.R.id.content)).getChildAt(0);
		shadowOf(web).getWebViewClient().onPageFinished(web, "http://localhost/?code=4/0Ab12&scope=email&authuser=0");
		// The code is cut off at the first "&", and its "/" is kept as is.
		assertEquals("4/0Ab12", shadowOf(google).getResultIntent().getStringExtra("access_code"));
	}

	@Test
	public void localNotificationIsPostedOnAChannel() {
		Context context = RuntimeEnvironment.getApplication();
		// Posts directly through the extender rather than through a received push.
		new OnsignalNotificationExtender().sendNotification(context, "Exam schedule", "Final exams start on 14 December");
		Notification shown = notifications().get(0);
		assertNotNull(((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getNotificationChannel(shown.getChannelId()));
		// The notification's content intent must be an immutable PendingIntent.
		assertTrue(shadowOf(shown.contentIntent).isImmutable());
	}

	@Test
	public void alertKeepsItsButtonsThroughAParcel() {
		AlertAvailabel alert = new AlertAvailabel();
		alert.buttons.add(new AlertAvailabelButton());
		alert.buttons.get(0).name = "Update";
		Parcel parcel = Parcel.obtain();
		alert.writeToParcel(parcel, 0);
		// Rewinds the parcel to the start so that reading begins where writing began.
		parcel.setDataPosition(0);
		assertEquals("Update", AlertAvailabel.CREATOR.createFromParcel(parcel).buttons.get(0).name);
	}

	@Test
	public void alertReplyThatCannotBeHadIsNull() {
		// Port 1 on the local address refuses connections, and the feeder is expected to return
		// null rather than throw.
		assertNull(new XMLAlertAvailabelFeeder().getJSONFromUrl("http://" + ADDRESS + ":1/"));
	}

	@Test
	public void oldSignInSendsUserNameAndPasswordEncodedOverHttps() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.usernameEditText)).setText("somchai");
		((EditText) login.findViewById(R.id.passwordEditText)).setText("my pass/2569");
		login.findViewById(R.id.confirmButton).performClick();
		assertTrue(XMLAuthenFeeder.URL.startsWith("https://services.example/"));
		// The space is expected as %20, not "+", and the slash as %2F, so the password stays a
		// single path segment.
		assertTrue(XMLAuthenFeeder.URL.contains("/somchai/my%20pass%2F2569/"));
	}
}
