/*
 * Shows the terms of use fetched from g.ConditionURL and, once confirm is pressed, runs a Google
 * OAuth sign-in and then opens the student home screen. The confirm button stays hidden until
 * onReceiveDataCondition has Thai text to show; without it, the user is sent back to MainActivity.
 * Confirm launches LoginGoogleApiActivity with request code 0. onActivityResult trades the
 * returned code for an access token on a background thread, and then, on the main thread, stores
 * the token in g.SessionKey and starts StudentHomeActivity. The language icon switches the terms
 * between Thai and English.
 */
package th.ac.bu.mobile;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

import th.ac.bu.entity.Condition;
import th.ac.bu.mobile.util.BUMobileExceptionHandler;
import th.ac.bu.mobile.util.DateTimeUtility;
import th.ac.bu.mobile.util.OnXMLReceiverAuthen;
import th.ac.bu.mobile.util.OnXMLReceiverCondition;
import th.ac.bu.ui.TiltEffectAttacher;

public class LoginTermActivity extends Activity implements
		OnXMLReceiverAuthen, OnXMLReceiverCondition {
	// region Fields
	static GlobalVar g;
	Button btn_confirm;
	Button btn_cancel;
	ImageView iv_term_lang;
	TextView tv_title_text;
	EditText edt_username;
	EditText edt_password;
	WebView wv_condition;

	String xml;
	String username;
	String password;
	private ProgressDialog loadingDialog;

	/**
	 * Written by the token thread and read in the runnable posted to the main thread; an empty
	 * value means the exchange failed.
	 */
	static String mAccessToken = "";
	static Context mContext;
	/**
	 * Created as a field so it binds to the looper of the thread building the activity, the main
	 * thread, which lets the token thread post UI work back.
	 */
	final Handler handler = new Handler();
	private LinearLayout li_color_day;
	private String ErrorMessage;
	private Condition mCondition;
	/**
	 * Null until the terms arrive, then "TH" or "EN"; while it is null the language icon does
	 * nothing.
	 */
	static String mCurrentLang;

	// endregion

	// region public Override methods
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Thread.setDefaultUncaughtExceptionHandler(new BUMobileExceptionHandler(
				this));

		// The launching intent must carry extras with an ErrorMessage string; an empty string
		// shows nothing, and any other text is shown as a long toast.
		ErrorMessage = getIntent().getExtras().getString("ErrorMessage");
		if (!ErrorMessage.equals(""))
			Toast.makeText(this, ErrorMessage, Toast.LENGTH_LONG).show();

		setContentView(R.layout.login_term);
		mContext = this;
		// Reset because the field is static and could still hold an earlier instance's language,
		// which would let the icon act before mCondition is loaded.
		mCurrentLang = null;
		bindWidget();
		setWidgetsEventListener();
		// Hidden until onReceiveDataCondition has terms to show, so sign-in cannot start before
		// they are displayed.
		btn_confirm.setVisibility(View.GONE);

		g = new GlobalVar(getApplicationContext());
		g = g.getInstance(false);
		// The fetched terms arrive later in onReceiveDataCondition.
		XMLConditionFeeder.setXMLFeeder(g.ConditionURL);
		XMLConditionFeeder.getData(LoginTermActivity.this);
	}

	@Override
	protected void onResume() {
		super.onResume();

		li_color_day = (LinearLayout) findViewById(R.id.title_bar_day_color);
		li_color_day
				.setBackgroundResource(DateTimeUtility.GetDayColorDrawable());

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 0 is the one the confirm button uses for LoginGoogleApiActivity; any other
		// code goes to the superclass.
		if (requestCode == 0) {
			if (resultCode == RESULT_OK && data != null) {
				final String accessCode = data.getStringExtra("access_code");
				// Cleared first so that a failed exchange leaves it empty and the posted runnable
				// reports an error instead of reusing an older token.
				mAccessToken = "";

				if (accessCode != null) {

					// the login page was redirected to the redirect_uri with an
					// authorization code; exchange that code for an access token
					new Thread(new Runnable() {
						// Runs off the main thread because the HTTP call blocks until the reply
						// arrives.
						public void run() {
							HttpClient httpClient = new DefaultHttpClient();
							HttpPost httpPost = new HttpPost(
									"https://accounts.google.com/o/oauth2/token");
							httpPost.setHeader("Content-type",
									"application/x-www-form-urlencoded");
							String urlParameters = "code="
									+ accessCode
									+ "&client_secret=YOUR_CLIENT_SECRET&redirect_uri=http%3A%2F%2Flocalhost&grant_type=authorization_code&client_id=YOUR_CLIENT_ID.apps.googleusercontent.com";

							try {
								StringEntity postEntity = new StringEntity(
										urlParameters);
								httpPost.setEntity(postEntity);
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}

							try {
								HttpResponse httpResponse = httpClient
										.execute(httpPost);
								HttpEntity httpEntity = httpResponse
										.getEntity();
								String responseBody = EntityUtils
										.toString(httpEntity);
								// A reply without access_token, such as an error object, makes
								// getString throw a JSONException, which leaves mAccessToken
								// empty.
								JSONObject jsonObject = new JSONObject(responseBody);
								mAccessToken = jsonObject
										.getString("access_token");
							} catch (ClientProtocolException e) {
								e.printStackTrace();
							} catch (IOException e) {
								e.printStackTrace();
							} catch (JSONException e) {
								e.printStackTrace();
							} finally {
								// back on the main thread once the token request has finished
								handler.post(new Runnable() {
									public void run() {
										// An empty token, from any of the caught failures, only
										// shows a toast, so the user stays on this screen and can
										// tap confirm again.
										if (mAccessToken.equals("")) {
											Toast.makeText(getApplicationContext(),
													"Error in network connection. Please try again.", Toast.LENGTH_SHORT).show();
										} else {
											g = new GlobalVar(getApplicationContext());
											g = g.getInstance(false);
											// The Google access token is stored in the shared
											// GlobalVar in the slot that the web-service login
											// uses for its session key.
											g.SessionKey = mAccessToken;

											new Thread() {
												public void run() {
													finish();
													Intent intent = new Intent();
													intent
															.setClassName("th.ac.bu.mobile",
																	"th.ac.bu.mobile.StudentHomeActivity");
													startActivity(intent);
												}
											}.start();
										}// end if (mAccessToken.equals(""))
									}
								});
							}
						}
					}).start();
				}// end if (accessCode != null)
			}
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}

	}

	// endregion

	// region private methods

	private void setWidgetsEventListener() {
		btn_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(
						getApplicationContext(),
						th.ac.bu.mobile.LoginGoogleApiActivity.class);
				intent
						.setData(Uri
								.parse("https://accounts.google.com/o/oauth2/auth?scope=https%3A%2F%2Fwww.googleapis.com%2Fauth%2Fuserinfo.email+https%3A%2F%2Fwww.googleapis.com%2Fauth%2Fuserinfo.profile&redirect_uri=http%3A%2F%2Flocalhost&response_type=code&client_id=YOUR_CLIENT_ID.apps.googleusercontent.com"));
				startActivityForResult(intent, 0);
			}
		});// End btn_confirm.setOnClickListener

		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new Thread() {
					public void run() {
						finish();
						Intent intent = new Intent();
						intent
								.setClassName("th.ac.bu.mobile",
										"th.ac.bu.mobile.MainActivity");
						startActivity(intent);
					}
				}.start();
			}
		});// End btn_cancel.setOnClickListener

		iv_term_lang.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each tap loads the other language and sets the icon to the language the next tap
				// will show; for example, from TH it loads ContentEN and shows the Thai icon.
				if ("TH".equals(mCurrentLang)) {
					wv_condition.loadDataWithBaseURL(null, mCondition.ContentEN,
							"text/html", "utf-8", null);
					mCurrentLang = "EN";
					iv_term_lang.setImageResource(R.drawable.bu_lang_thai);
				} else if ("EN".equals(mCurrentLang)) {
					wv_condition.loadDataWithBaseURL(null, mCondition.ContentTH,
							"text/html", "utf-8", null);
					mCurrentLang = "TH";
					iv_term_lang.setImageResource(R.drawable.bu_lang_eng);
				}
			}
		});// End iv_term_lang.setOnClickListener
	}

	private void bindWidget() {
		btn_confirm = (Button) findViewById(R.id.confirmButton);
		btn_cancel = (Button) findViewById(R.id.cancelButton);
		TiltEffectAttacher.attach(btn_confirm);
		TiltEffectAttacher.attach(btn_cancel);

		wv_condition = (WebView) findViewById(R.id.wv_condition);
		iv_term_lang = (ImageView) findViewById(R.id.iv_term_lang);
	}

	@Override
	public void onReceiveData(String sessionKey) {
		// The key goes through the same check as the password login: only exactly 32 characters
		// open the student home screen, and an empty or other-length key shows the error toast.
		g.SessionKey = sessionKey;

		showLoadingDialogBox(false);
		if (g.SessionKey.equals("")
				|| g.SessionKey.length() != 32) {
			Toast.makeText(getApplicationContext(),
					"Invalid user name or password", Toast.LENGTH_SHORT).show();
		} else {
			new Thread() {
				public void run() {
					finish();
					Intent intent = new Intent();
					intent.setClassName("th.ac.bu.mobile",
							"th.ac.bu.mobile.StudentHomeActivity");
					startActivity(intent);
				}
			}.start();
		}
	}

	/**
	 * Function use for show/hide loading spinning This will disable all touch
	 * event while show dialog
	 * 
	 * @param isShow
	 */

	private void showLoadingDialogBox(boolean isShow) {
		if (isShow) {
			loadingDialog = ProgressDialog.show(LoginTermActivity.this, "",
					"Signing in...", true);
			loadingDialog.setCancelable(true);
			loadingDialog.setCanceledOnTouchOutside(false);
			loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface arg0) {
					LoginTermActivity.this.finish();
				}
			});
			loadingDialog.show();
		} else {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

	// endregion

	@Override
	public void onReceiveDataCondition(Condition mCondition) {
		this.mCondition = mCondition;
		// A missing Thai text is treated as a failed fetch: the terms are not shown, confirm stays
		// hidden and the user is sent back to MainActivity.
		if (mCondition.ContentTH != null) {
			wv_condition.setBackgroundColor(Color.TRANSPARENT);
			wv_condition.loadDataWithBaseURL(null, mCondition.ContentTH,
					"text/html", "utf-8", null);
			wv_condition.getSettings().setJavaScriptEnabled(true);
			wv_condition.setBackgroundColor(Color.argb(1, 0, 0, 0));
			btn_confirm.setVisibility(View.VISIBLE);
			// Setting the language here is what enables the language icon.
			mCurrentLang = "TH";
		} else {

			Toast
					.makeText(
							getApplicationContext(),
							"No available network connection. Please enable wifi or cellular first.",
							Toast.LENGTH_SHORT).show();
			new Thread() {
				public void run() {
					Intent intent = new Intent();
					intent.setClassName("th.ac.bu.mobile",
							"th.ac.bu.mobile.MainActivity");
					// CLEAR_TOP reuses a MainActivity already in the task and closes the
					// activities above it, this one included.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					finish();
				}
			}.start();
		}
	}
}
