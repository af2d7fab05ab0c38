/*
 * An Android Service that, once started, polls a fixed URL every two seconds on its own thread and
 * hands each response to a static Handler. The Handler keeps the latest non-null text in a static
 * field. That last message is restored from private shared preferences in onStart and written back
 * in onDestroy. The polling thread stops once myServiceThread no longer refers to it, which
 * onDestroy arranges by clearing the field.
 */
package th.ac.bu.mobile.util;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

public class ServiceClient extends Service implements Runnable {

	/**
	 * Set to the running service in onStart and never cleared.
	 */
	public static Context mContext;

	private Thread myServiceThread = null;
	private static String SERVICE_URL = "http://notify.example/services/andp01NotificationTest";

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	private SharedPreferences pref;
	private static SharedPreferences.Editor prefEdit;
	private final String PREF_NAME = "CMPREF_AUTHEN_DEMO";
	private final int PREF_MODE = MODE_PRIVATE;

	private static final String LAST_MSG = "LAST_MSG";

	private static String lastResponseMsg = "";

	private final String DEFAULT_MSG = "";

	public static Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			String responseText = msg.getData().getString("res");

			// A null text means loadInfo failed, so a failed fetch leaves the last message
			// unchanged.
			if (responseText != null) {
				if (!responseText.equals(lastResponseMsg)) {
					lastResponseMsg = responseText;
				}
			}

		}
	};

	@Override
	public void onStart(Intent intent, int startId) {
		pref = getSharedPreferences(PREF_NAME, PREF_MODE);
		// Falls back to the empty default when no message has been saved yet.
		lastResponseMsg = pref.getString(LAST_MSG, DEFAULT_MSG);

		mContext = this;

		// setup thread for running this service
		myServiceThread = new Thread(this);
		// Each onStart replaces myServiceThread, so a thread started earlier fails the loop check
		// and exits after its current iteration.
		myServiceThread.start();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Persists the latest message so the next onStart can restore it.
		prefEdit = pref.edit();
		prefEdit.putString(LAST_MSG, lastResponseMsg);
		prefEdit.commit();
		// Ends the run loop at its next check, which happens only after the current sleep and
		// fetch have finished.
		myServiceThread = null;
	}

	@Override
	public void run() {
		while (Thread.currentThread() == myServiceThread) {
			try {
				Log.i("Thread", "running");
				// The sleep comes before each fetch, so the first request goes out two seconds
				// after start. An interrupt is caught below and the loop continues.
				Thread.sleep(2000);

				String responseText = ServerHandler.loadInfo(SERVICE_URL);
				Message msg = mHandler.obtainMessage();
				Bundle b = new Bundle();
				b.putString("res", responseText);
				msg.setData(b);
				msg.sendToTarget();

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
