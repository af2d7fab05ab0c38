package th.ac.bu.mobile.util;

import android.content.Context;
import android.util.Log;

/**
 * The screens' uncaught-exception handler: it logs the crash with the screen it happened on, then
 * hands it to the handler that was there before (the platform's), which ends the process.
 * The context may be null; the log then names no screen.
 */
public class BUMobileExceptionHandler implements Thread.UncaughtExceptionHandler {

	private static final String TAG = "BUMobile";
	private static Thread.UncaughtExceptionHandler platformHandler;
	private final Context mContext;

	public BUMobileExceptionHandler(Context context) {
		mContext = context;
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		if (platformHandler == null && !(current instanceof BUMobileExceptionHandler)) {
			platformHandler = current;
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		String where = mContext == null ? "" : " in " + mContext.getClass().getSimpleName();
		Log.e(TAG, "Uncaught exception on " + thread.getName() + where, ex);
		if (platformHandler != null) {
			platformHandler.uncaughtException(thread, ex);
		}
	}
}
