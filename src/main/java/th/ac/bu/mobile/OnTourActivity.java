/*
 * A full-screen activity that shows one fixed tutorial page in a WebView with JavaScript on and
 * scrollbars hidden. The page is requested with no-cache headers. Any load error the client
 * reports closes the activity. Back steps through the page's own history before leaving the
 * activity.
 */
package th.ac.bu.mobile;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import th.ac.bu.mobile.util.BUMobileExceptionHandler;

public class OnTourActivity extends Activity {

	final Handler handler = new Handler();

	static Context mContext;
	TextView tv_title_text;
	WebView wv_condition;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Thread.setDefaultUncaughtExceptionHandler(new BUMobileExceptionHandler(
				this));

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.on_tour);
		mContext = this;
		bindWidget();

		wv_condition.getSettings().setJavaScriptEnabled(true);

		wv_condition.setVerticalScrollBarEnabled(false);
		wv_condition.setHorizontalScrollBarEnabled(false);

		// These headers ask for a fresh copy rather than a cached one. They apply only to this
		// first request.
		Map<String, String> extraHeaders = new HashMap<String, String>(2);
        extraHeaders.put("Pragma", "no-cache");
        extraHeaders.put("Cache-Control", "no-cache");
        wv_condition.loadUrl("http://mobile.university.example/mobile/tutoriala.html", extraHeaders);

		// The client is attached after loadUrl has been called, and it replaces the default
		// client. It leaves onPageStarted empty.
		wv_condition.setWebViewClient(new WebViewClient() {
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				OnTourActivity.this.finish();
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
			}
			
		});

	}

	@Override
	public void onBackPressed() {
		// Back moves within the WebView's history while there is history, and only then closes the
		// activity.
		if (wv_condition.canGoBack() == true) {
			wv_condition.goBack();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();		
	}

	private void bindWidget() {

		wv_condition = (WebView) findViewById(R.id.wv_condition);

	}
}
