/*
 * Shows one push announcement's topic, body and date, taken from the launching intent's extras. It
 * also attaches a LinkPreview fragment that receives the body under "body".
 */
package th.ac.bu.mobile;

import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import th.ac.bu.mobile.util.DateTimeUtility;
import th.ac.bu.ui.CustomTextView;

public class AnnouncementDetailActivity extends FragmentActivity {
    CustomTextView lblTitle;
    CustomTextView lblDetail;
    CustomTextView lblDate;
	private LinearLayout li_color_day;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String topic = getIntent().getStringExtra("topic");
        String body = getIntent().getStringExtra("body");
        String date = getIntent().getStringExtra("date");

        Bundle bundle = new Bundle();
        // Only the body is passed to the preview; the topic and date stay with this activity.
        bundle.putString("body", body);

        LinkPreview linkPreview = new LinkPreview();
        linkPreview.setArguments(bundle);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction 
                = fragmentManager.beginTransaction();
        // commit() only schedules the transaction to run later on the main thread. By then
        // setContentView below has put in place the layout that holds R.id.linkPreview.
        fragmentTransaction.replace(R.id.linkPreview, linkPreview).commit();
        
        setContentView(R.layout.activity_announcement_detail);
        lblTitle =(CustomTextView)findViewById(R.id.lblTitle);
        lblDetail =(CustomTextView)findViewById(R.id.lblDetail);
        lblDate = (CustomTextView)findViewById(R.id.lblDate);
        
        // Extras that are absent come back as null, and the labels are set to that value directly.
        lblTitle.setText(topic);
        lblDetail.setText(body);
        lblDate.setText(date);
    }
	@Override
	protected void onResume(){
		super.onResume();
		
		// Set day color 
		li_color_day = (LinearLayout) findViewById(R.id.title_bar_day_color);
		li_color_day.setBackgroundResource(DateTimeUtility.GetDayColorDrawable());
	}
}
