package th.ac.bu.mobile;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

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

	/**
	 * Saves the screen's state and ends it; then, as in a new process, with the static fields of
	 * those classes unset, starts it again from that state. Name only classes whose static fields
	 * start unset: a new process sets the others again, and the tests all run in one process.
	 */
	static <T extends Activity> T restored(ActivityController<T> controller, Class<?>... classes) throws Exception {
		Bundle state = new Bundle();
		controller.saveInstanceState(state);
		controller.pause().stop().destroy();
		for (Class<?> c : classes) {
			for (Field field : c.getDeclaredFields()) {
				if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())) {
					field.setAccessible(true);
					field.set(null, field.getType() == boolean.class ? false : field.getType().isPrimitive() ? (Object) 0 : null);
				}
			}
		}
		return Robolectric.buildActivity((Class<T>) controller.get().getClass(), controller.getIntent()).setup(state).get();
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
