/*
 * Lists the student's e-diamond categories with activities taken against required and a completion
 * badge per row. onCreate reads the Student passed as "studentInfo", sends its ID as the FullId
 * parameter through XMLeDiamondFeeder with this activity as the receiver, and shows a cancellable
 * loading dialog. onReceiveData stores the Ediamond, attaches a new adapter that reads
 * mEdiamond.ECategories, toggles the no-data label and hides the dialog. Tapping a row filters
 * EActivitiesAll down to that category's activities and passes them, with the category, to
 * EdiamondDetailActivityOptimized.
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
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import th.ac.bu.entity.EActivity;
import th.ac.bu.entity.ECategory;
import th.ac.bu.entity.Ediamond;
import th.ac.bu.entity.Student;
import th.ac.bu.mobile.util.BUMobileExceptionHandler;
import th.ac.bu.mobile.util.DateTimeUtility;
import th.ac.bu.mobile.util.OnXMLReceiverEdiamond;

import uk.co.chrisjenx.calligraphy.CalligraphyTypefaceSpan;
import uk.co.chrisjenx.calligraphy.TypefaceUtils;

/**
 * The student's e-diamond record: one row per activity category with the number of activities taken
 * against the number required; a tap opens the category's activities (EdiamondDetailActivityOptimized).
 */
public class EdiamondHomeActivityOptimized extends ListActivity implements OnXMLReceiverEdiamond {

	public static Context mContext;
	public final String ediamondURL = "http://ediamond.university.example/api/StudentActivity";
	private Student mStudent;
	/**
	 * Null until onReceiveData; the adapter and openCategory read it, and the adapter is only
	 * created once it is set.
	 */
	private Ediamond mEdiamond;
	private EfficientAdapter adapter;
	private ProgressDialog loadingDialog;
	private TextView tv_title_text;
	private TextView tv_nodata;
	private LinearLayout li_color_day;
	private SwipeRefreshLayout swipeContainer;

	@Override
	protected void onResume() {
		super.onResume();
		li_color_day = (LinearLayout) findViewById(R.id.title_bar_day_color);
		li_color_day.setBackgroundResource(DateTimeUtility.GetDayColorDrawable());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Thread.setDefaultUncaughtExceptionHandler(new BUMobileExceptionHandler(this));

		// The caller must put a Student under "studentInfo"; its ID is the only request parameter.
		mStudent = getIntent().getParcelableExtra("studentInfo");
		mContext = this;

		setContentView(R.layout.ediamond_home);
		tv_nodata = (TextView) findViewById(R.id.tv_nodata);
		tv_title_text = (TextView) findViewById(R.id.tv_title_text);
		tv_title_text.setText("E-Diamond");

		swipeContainer = (SwipeRefreshLayout) findViewById(R.id.swipeContainer);
		// The swipe layout wraps the list but pull-to-refresh is switched off, so the data loads
		// once per onCreate.
		swipeContainer.setEnabled(false);

		ArrayList<NameValuePair> parameters = new ArrayList<NameValuePair>();
		parameters.add(new BasicNameValuePair("FullId", mStudent.ID));
		XMLeDiamondFeeder.setXMLFeeder(ediamondURL, parameters);
		XMLeDiamondFeeder.getData(this);
		showLoadingDialogBox(true);
	}

	private void showLoadingDialogBox(boolean show) {
		if (show) {
			loadingDialog = new ProgressDialog(this);
			SpannableString s = new SpannableString("Loading data...");
			CalligraphyTypefaceSpan typefaceSpan = new CalligraphyTypefaceSpan(TypefaceUtils.load(mContext.getAssets(), "fonts/dbadmanx.ttf"));
			// 15 is the length of "Loading data..." (7 + 1 + 7 characters), so the font and the
			// 1.3× size cover the whole message; changing the text means changing both ends.
			s.setSpan(typefaceSpan, 0, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			s.setSpan(new RelativeSizeSpan(1.3f), 0, 15, 0);
			loadingDialog.setMessage(s);
			loadingDialog.setCanceledOnTouchOutside(false);
			loadingDialog.setCancelable(true);
			loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					// Cancelling the load with Back closes the screen rather than leaving it
					// without data.
					finish();
				}
			});
			loadingDialog.show();
		} else if (loadingDialog != null) {
			loadingDialog.dismiss();
			// Nulled so a second hide does nothing.
			loadingDialog = null;
		}
	}

	@Override
	public void onReceiveData(Ediamond ed) {
		mEdiamond = ed;
		// A fresh adapter per delivery; it reads categories through mEdiamond, so it reflects the
		// Ediamond just stored.
		adapter = new EfficientAdapter(mContext);
		setListAdapter(adapter);
		// An empty category list shows tv_nodata; any category hides it again.
		if (mEdiamond.ECategories.size() == 0) {
			tv_nodata.setVisibility(View.VISIBLE);
		} else {
			tv_nodata.setVisibility(View.GONE);
		}
		showLoadingDialogBox(false);
	}

	/** Opens the category with its own activities, the ones whose ActType is its Code. */
	private void openCategory(ECategory category) {
		ArrayList<EActivity> activities = new ArrayList<EActivity>();
		for (EActivity activity : mEdiamond.EActivitiesAll) {
			// Activities match a category when ActType equals its Code; with activities typed A,
			// B, A and a category coded A, two activities go to the detail screen.
			if (activity.ActType.equals(category.Code)) {
				activities.add(activity);
			}
		}
		// The detail screen takes the catalog as an ArrayList extra, so the single category is
		// wrapped in a one-element list.
		ArrayList<ECategory> catalog = new ArrayList<ECategory>();
		catalog.add(category);

		Intent intent = new Intent(mContext, EdiamondDetailActivityOptimized.class);
		intent.putParcelableArrayListExtra("Activity", activities);
		intent.putParcelableArrayListExtra("ActivityCatalog", catalog);
		startActivity(intent);
	}

	private class EfficientAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		public EfficientAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return mEdiamond.ECategories.size();
		}

		@Override
		public Object getItem(int position) {
			return mEdiamond.ECategories.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.listviewrow_ediamond_act_detail, null);
				holder = new ViewHolder();
				holder.titleEN = (TextView) convertView.findViewById(R.id.titleEN);
				holder.titleTH = (TextView) convertView.findViewById(R.id.titleTH);
				// The view with id "minimum" is the one filled with the required count below.
				holder.total = (TextView) convertView.findViewById(R.id.minimum);
				holder.take = (TextView) convertView.findViewById(R.id.take);
				holder.image = (CircleImageView) convertView.findViewById(R.id.catImage);
				holder.badge = (ImageView) convertView.findViewById(R.id.ediamond_badge);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Final so the click listener bound below opens this row's category; the listener is
			// replaced on each bind, so a recycled row never opens the category it showed before.
			final ECategory category = mEdiamond.ECategories.get(position);
			holder.titleEN.setText(category.NameEN);
			holder.titleTH.setText(category.NameTH);
			holder.take.setText(String.valueOf(category.NumberOfParticipartion));
			holder.total.setText(String.valueOf(category.NumberOfRequire));
			// Glide shows the loading drawable until the thumbnail arrives and then sets it
			// without a fade.
			Glide.with(mContext)
					.load(category.Thumbnail)
					.placeholder(R.drawable.bu_diamond_2012_loading)
					.dontAnimate()
					.into(holder.image);

			// Done once the activities taken reach the number required, as on the detail screen.
			if (category.NumberOfParticipartion >= category.NumberOfRequire) {
				// For example 3 taken of 3 required shows the done badge, 2 of 3 the empty one,
				// and a category requiring 0 is always done.
				holder.badge.setImageResource(R.drawable.ediamond_badge_done);
			} else {
				holder.badge.setImageResource(R.drawable.ediamond_badge_empty);
			}

			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					openCategory(category);
				}
			});
			return convertView;
		}
	}

	/**
	 * Holds a row's six views in the row's tag so recycled rows skip findViewById.
	 */
	public static class ViewHolder {
		TextView titleEN;
		TextView titleTH;
		TextView total;
		TextView take;
		ImageView badge;
		CircleImageView image;
	}
}
