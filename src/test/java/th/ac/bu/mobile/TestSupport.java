package th.ac.bu.mobile;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.function.BooleanSupplier;

/** What the tests share: the main menu's rows, and waiting for the feeds' worker threads. */
final class TestSupport {
	private static boolean serverUp;

	/** Taps the main menu's row of that name and returns the intent it started. */
	static Intent openRow(MainActivity main, String name) {
		ListView list = main.getListView();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (((TextView) row.findViewById(R.id.newsTitle)).getText().toString().equals(name)) {
				row.performClick();
				return shadowOf(main).getNextStartedActivity();
			}
		}
		throw new AssertionError("no row " + name);
	}

	/** The text of the TextView with that id under a view or on a screen. */
	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	static String text(Activity screen, int id) {
		return text(screen.getWindow().getDecorView(), id);
	}

	/** Runs the main looper until the condition holds; fails after 20 s. */
	static void until(BooleanSupplier condition) {
		awaitServer();
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not met in time");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** The stand-in server is started by the build just before the tests. */
	private static void awaitServer() {
		for (int i = 0; !serverUp && i < 100; i++) {
			try (Socket s = new Socket()) {
				s.connect(new InetSocketAddress(System.getProperty("standin.address", "127.0.0.1"), 80), 200);
				serverUp = true;
			} catch (Exception e) {
				try {
					Thread.sleep(100);
				} catch (InterruptedException ie) {
					throw new AssertionError(ie);
				}
			}
		}
	}
}
