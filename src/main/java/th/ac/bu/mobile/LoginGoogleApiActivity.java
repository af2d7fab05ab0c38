/*
 * Shows a web sign-in page in a full-screen WebView and hands the authorization code back to the
 * activity that started it. The page URL comes from the launching intent's data. When a finished
 * page's URL carries a code on the localhost redirect, the code is returned as the "access_code"
 * extra with RESULT_OK. An access_denied redirect, or a load error on a short URL, returns
 * RESULT_CANCELED instead. Page load progress is mirrored in the window's title-bar progress
 * meter.
 */
package th.ac.bu.mobile;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import th.ac.bu.mobile.util.BUMobileExceptionHandler;

public class LoginGoogleApiActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Thread.setDefaultUncaughtExceptionHandler(new BUMobileExceptionHandler(this));
		// Must be requested before setContentView so the title-bar progress meter used below
		// exists.
		requestWindowFeature(Window.FEATURE_PROGRESS);
		final WebView webview = new WebView(this);
		setContentView(webview);
		webview.getSettings().setJavaScriptEnabled(true);
		// do not save the user's password
		webview.getSettings().setSavePassword(false);
		// do not remember form data entered by the user
		webview.getSettings().setSaveFormData(false);
		Intent intent = getIntent();
		// Without intent data nothing is loaded and the screen stays blank.
		if (intent.getData() != null) {
			webview.loadUrl(intent.getDataString());
		}

		final Activity activity = this;
		webview.setWebChromeClient(new WebChromeClient() {
			// For example, a WebView progress of 45 becomes 4500 on the activity's 0 to 10000
			// scale.
			public void onProgressChanged(WebView view, int progress) {
				// Activities and WebViews measure progress with different
				// scales.
				// The progress meter will automatically disappear when we reach
				// 100%
				activity.setProgress(progress * 100);
			}
		});
		webview.setWebViewClient(new WebViewClient() {
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				// Only failing URLs of at most 50 characters close the screen; errors on longer
				// URLs are ignored and the WebView is left as it is.
				if (failingUrl.length() <= 50) {
					webview.setVisibility(View.GONE);
					Toast.makeText(getApplicationContext(), description,
							Toast.LENGTH_SHORT).show();
					setResult(RESULT_CANCELED);
					// A failed DNS lookup adds a second toast asking the user to turn on a
					// network.
					if (errorCode == WebViewClient.ERROR_HOST_LOOKUP) {
						Toast
								.makeText(
										getApplicationContext(),
										"No available network connection. Please enable wifi or cellular first.",
										Toast.LENGTH_SHORT).show();
					}
					finish();
				}

			}

			public void onPageStarted(WebView view, String url,
					Bitmap favicon) {

			}

			@Override
			public void onPageFinished(WebView view, String url) {

				if (url.contains("http://localhost/?code=")) {
					webview.setVisibility(View.GONE);
					Intent result = new Intent();
					result.putExtra("access_code", Uri.parse(url)
							.getQueryParameter("code"));
					setResult(RESULT_OK, result);
					finish();
				} else if (url.contains("http://localhost/?error=access_denied")) {
					setResult(RESULT_CANCELED);
					finish();
				}
			};

		});
	}
}
