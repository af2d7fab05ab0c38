/*
 * Shows the signed-in student's inbox as a list and opens a message's detail screen on tap.
 * onCreate shows a cancellable loading dialog, builds the inbox address from the shared session
 * key and device id, and asks XMLMyInboxFeeder for the data with this activity as the receiver.
 * onReceiveData then swaps in the received messages, closes the dialog and sets a fresh adapter.
 * The adapter reads mMessages on every call, so the rows and the click handler index the same
 * list.
 */
package th.ac.bu.mobile;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import th.ac.bu.entity.InboxMessage;
import th.ac.bu.entity.MyInbox;
import th.ac.bu.mobile.util.BUMobileExceptionHandler;
import th.ac.bu.mobile.util.DateTimeUtility;
import th.ac.bu.mobile.util.OnXMLReceiverMyInbox;

import uk.co.chrisjenx.calligraphy.CalligraphyTypefaceSpan;
import uk.co.chrisjenx.calligraphy.TypefaceUtils;

/** My Inbox: the messages addressed to the signed-in student; a tap opens one. */
public class AnnouncementMyHomeActivity extends ListActivity implements OnXMLReceiverMyInbox {

	private static GlobalVar globalVar;
	public static Context mContext;
	/**
	 * Base of the inbox request; onCreate appends the session key, a slash and the device id taken
	 * from GlobalVar.
	 */
	public String inboxURL = "https://api.university.example/mservices/IRestServiceImpl.svc/inbox2xml/";
	private TextView tv_title_text;
	private LinearLayout li_color_day;
	private ProgressDialog loadingDialog;
	/**
	 * Starts empty so the click handler and adapter have a list before any data arrives;
	 * onReceiveData replaces it wholesale.
	 */
	private ArrayList<InboxMessage> mMessages = new ArrayList<InboxMessage>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Thread.setDefaultUncaughtExceptionHandler(new BUMobileExceptionHandler(this));
		setContentView(R.layout.announce_my_home);

		tv_title_text = (TextView) findViewById(R.id.tv_title_text);
		tv_title_text.setText("My Inbox");
		mContext = this;

		globalVar = new GlobalVar(getApplicationContext());
		// getInstance(false) returns the first GlobalVar made in the process, because the
		// constructor only claims the shared slot when it is empty, so SessionKey here is whatever
		// an earlier screen stored on that instance.
		globalVar = globalVar.getInstance(false);

		showLoadingDialogBox(true);
		// MACAddress holds the device's ANDROID_ID, read in the GlobalVar constructor.
		XMLMyInboxFeeder.setXMLFeeder(inboxURL + globalVar.SessionKey + "/" + globalVar.MACAddress);
		XMLMyInboxFeeder.getData(this);

		getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(mContext, AnnouncementDetailActivity.class);
				// Position indexes mMessages directly, which matches the row order because getItem
				// and getView index the same list.
				intent.putExtra("topic", mMessages.get(position).MessageTopic);
				intent.putExtra("body", mMessages.get(position).MessageBody);
				intent.putExtra("date", mMessages.get(position).MessageDateTime);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		li_color_day = (LinearLayout) findViewById(R.id.title_bar_day_color);
		li_color_day.setBackgroundResource(DateTimeUtility.GetDayColorDrawable());
	}

	private void showLoadingDialogBox(boolean visible) {
		if (visible) {
			// Builds a new dialog on each show; the hide branch dismisses only the one held in
			// loadingDialog.
			loadingDialog = new ProgressDialog(this);
			String title = "Loading messages...";
			SpannableString ss1 = new SpannableString(title);
			// Applies the bundled font over the whole message; EXCLUSIVE_EXCLUSIVE keeps the span
			// from growing over text inserted at either end.
			ss1.setSpan(new CalligraphyTypefaceSpan(TypefaceUtils.load(mContext.getAssets(), "fonts/dbadmanx.ttf")),
					0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			// Draws the message at 1.5 times the dialog's normal text size.
			ss1.setSpan(new RelativeSizeSpan(1.5f), 0, ss1.length(), 0);
			loadingDialog.setMessage(ss1);
			loadingDialog.setCanceledOnTouchOutside(false);
			// Back can cancel but a touch outside cannot; a cancel finishes the activity instead
			// of leaving an empty list behind the dialog.
			loadingDialog.setCancelable(true);
			loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface arg0) {
					AnnouncementMyHomeActivity.this.finish();
				}
			});
			loadingDialog.show();
		} else if (loadingDialog != null) {
			loadingDialog.dismiss();
			// Cleared so a later hide call does nothing.
			loadingDialog = null;
		}
	}

	@Override
	public void onReceiveData(MyInbox inbox) {
		// Takes the received list reference as it is; nothing merges it with earlier messages.
		mMessages = inbox.Messages;
		showLoadingDialogBox(false);
		// A new adapter on every delivery, so the list redraws from the first row.
		setListAdapter(new EfficientAdapter(this));
	}

	private class EfficientAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		public EfficientAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		class ViewHolder {
			TextView title;
			TextView announcedate;
		}

		public int getCount() {
			return mMessages.size();
		}

		public Object getItem(int position) {
			return mMessages.get(position);
		}

		public long getItemId(int position) {
			// Row ids are just positions.
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A new row inflates its views and caches both TextViews in a ViewHolder; a recycled
			// row brings its holder back through its tag.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.announce_row, null);
				holder = new ViewHolder();
				holder.title = (TextView) convertView.findViewById(R.id.announceTitle);
				holder.announcedate = (TextView) convertView.findViewById(R.id.announcedate);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// The row's first line shows the message body and the second the date text as
			// received.
			holder.title.setText(mMessages.get(position).MessageBody);
			holder.announcedate.setText(mMessages.get(position).MessageDateTime);
			return convertView;
		}
	}
}
