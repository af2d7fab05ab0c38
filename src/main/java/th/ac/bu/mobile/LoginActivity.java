/*
 * Signs a user in with a user name and password against a web service and, on success, opens the
 * student home screen. Tapping confirm builds the shared GlobalVar. verifyAccounts then sends the
 * credentials and the device MAC address as path segments of a request made through
 * XMLAuthenFeeder, and it shows a cancelable spinner. The reply comes back in onReceiveData, which
 * hides the spinner and stores the returned session key in g. The cancel button returns to
 * MainActivity.
 */
package th.ac.bu.mobile;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import th.ac.bu.mobile.util.BUMobileExceptionHandler;
import th.ac.bu.mobile.util.DateTimeUtility;
import th.ac.bu.mobile.util.OnXMLReceiverAuthen;

public class LoginActivity extends Activity implements OnXMLReceiverAuthen {
	// region Fields
	static GlobalVar g;

	TextView tv_title_text;
	EditText edt_username;
	EditText edt_password;
	Button btn_confirm;
	Button btn_cancel;
	String username;
	String password;
	private ProgressDialog loadingDialog;
	private LinearLayout li_color_day;

	// endregion

	// region public Override methods
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Thread.setDefaultUncaughtExceptionHandler(new BUMobileExceptionHandler(this));
		setContentView(R.layout.login);

		bindWidget();
		tv_title_text.setText("iURSA");
		setWidgetsEventListener();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Looked up and set on every resume rather than once in bindWidget, so the title bar
		// drawable is read again each time the screen comes back.
		li_color_day = (LinearLayout) findViewById(R.id.title_bar_day_color);
		li_color_day
				.setBackgroundResource(DateTimeUtility.GetDayColorDrawable());

	}

	// endregion

	// region private methods
	private static String Encrypt(String text, String key) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		int len = 16;
		byte[] keyBytes = new byte[len];
		byte[] b = key.getBytes("UTF-8");
		// The key's UTF-8 bytes fill a 16-byte AES key: a 5-byte key is followed by 11 zero bytes,
		// and a 20-byte key is cut to its first 16.
		System.arraycopy(b, 0, keyBytes, 0, b.length <= len ? b.length : len);
		SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "AES");
		IvParameterSpec ivSpec = new IvParameterSpec(keyBytes);
		cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);
		byte[] results = cipher.doFinal(text.getBytes("UTF-8"));
		return Base64.encodeToString(results, Base64.DEFAULT);
	}

	/**
	 * Verify Accounts by calling webService
	 */
	private boolean verifyAccounts(String username, String password,
			String MACAddress) {
		// Empty fields only show a prompt; no request is sent and the spinner stays hidden.
		if (username.equals("") || password.equals(""))
			Toast.makeText(getApplicationContext(),
					"Please enter user name or password", Toast.LENGTH_SHORT)
					.show();
		else {
			try {
				// Uri.encode escapes the user name and password so a '/' or space in them cannot
				// split or break the path segments; the MAC address is appended as it is.
				XMLAuthenFeeder
						.setXMLFeeder("https://services.example/mservices/IRestServiceImpl.svc/test/"
								+ Uri.encode(username) + "/" + Uri.encode(password)
								+ "/" + MACAddress);
				XMLAuthenFeeder.getData(LoginActivity.this);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The spinner is dismissed in onReceiveData; cancelling it with back closes this
			// screen.
			showLoadingDialogBox(true);
		}
		return false;
	}

	private void setWidgetsEventListener() {
		btn_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new GlobalVar is built and replaced by getInstance(false) on each tap, so g
				// holds the MAC address before verifyAccounts reads it.
				g = new GlobalVar(getApplicationContext());
				g = g.getInstance(false);
				verifyAccounts(edt_username.getText().toString(), edt_password
						.getText().toString(), g.MACAddress);
			}
		});// End btn_confirm.setOnClickListener

		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(
						getApplicationContext(),
						th.ac.bu.mobile.MainActivity.class);
				startActivity(intent);
			}
		});// End btn_cancel.setOnClickListener
	}

	private void bindWidget() {
		tv_title_text = (TextView) findViewById(R.id.tv_title_text);
		edt_username = (EditText) findViewById(R.id.usernameEditText);
		edt_password = (EditText) findViewById(R.id.passwordEditText);
		btn_confirm = (Button) findViewById(R.id.confirmButton);
		btn_cancel = (Button) findViewById(R.id.cancelButton);
	}

	@Override
	public void onReceiveData(String sessionKey) {
		g.SessionKey = sessionKey;

		showLoadingDialogBox(false);
		// Only a key of exactly 32 characters counts as a login; an empty reply or one of any
		// other length, such as 10 characters, shows the error toast and keeps the user on this
		// screen.
		if (g.SessionKey.equals("")
				|| g.SessionKey.length() != 32) {
			Toast.makeText(getApplicationContext(),
					"Invalid user name or password", Toast.LENGTH_SHORT).show();
		} else {
			Intent intent = new Intent(
					getApplicationContext(),
					th.ac.bu.mobile.StudentHomeActivity.class);
			startActivity(intent);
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
			loadingDialog = ProgressDialog.show(LoginActivity.this, "",
					"Signing in...", true);
			loadingDialog.setCancelable(true);
			// Touches outside the dialog do not cancel it, but back does, and the cancel listener
			// then finishes the activity.
			loadingDialog.setCanceledOnTouchOutside(false);
			loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface arg0) {
					LoginActivity.this.finish();
				}
			});
			loadingDialog.show();
		} else {
			loadingDialog.dismiss();
			loadingDialog = null;

		}
	}
	// endregion

}
