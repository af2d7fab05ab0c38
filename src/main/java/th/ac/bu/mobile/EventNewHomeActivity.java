/*
 * Sets the activity_event_new_home layout and tints the title bar with the day color on each
 * resume. Its adapter reports a fixed 20 rows; each row is inflated from event_new_home_item, and
 * its thumbnail, title and subtitle views are cached in a ViewHolder tag, but no data is bound to
 * them.
 */
package th.ac.bu.mobile;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import th.ac.bu.mobile.util.BUMobileExceptionHandler;
import th.ac.bu.mobile.util.DateTimeUtility;

public class EventNewHomeActivity extends AppCompatActivity {

    ListView listView;

    private ProgressDialog loadingDialog;

    public static Context mContext;
    private LinearLayout li_color_day;
    private EfficientAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Replaces the process-wide default handler for uncaught exceptions whenever this activity
        // is created.
        Thread.setDefaultUncaughtExceptionHandler(new BUMobileExceptionHandler(this));

        setContentView(R.layout.activity_event_new_home);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Looked up on each resume so the color follows the current day.
        li_color_day = (LinearLayout) findViewById(R.id.title_bar_day_color);
        li_color_day.setBackgroundResource(DateTimeUtility.GetDayColorDrawable());
    }

    /**
     * This is an inner, non-static class, so each instance is tied to an instance of this
     * activity.
     */
    public class ViewHolder {
        ImageView imgThumbnail;
        TextView tvTitle;
        TextView tvDescription;
    }

    public class EfficientAdapter extends BaseAdapter {

        public Context mContext;
        public LayoutInflater mInflater;


        public EfficientAdapter(Context context) {
            mContext = context;
            mInflater = LayoutInflater.from(context);

        }

        @Override
        public int getCount() {
            // The row count is fixed at 20 and does not depend on any data.
            return 20;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int i, View convertview, ViewGroup parent) {
            if(convertview == null){
                // Inflating with a null parent means no parent turns the item root's layout_
                // attributes into layout params.
                convertview = mInflater.inflate(R.layout.event_new_home_item, null);
                ViewHolder holder = new ViewHolder();

                // Get all ui of list item
                holder.imgThumbnail = (ImageView)convertview.findViewById(R.id.imgThumbnail);
                holder.tvTitle = (TextView)convertview.findViewById(R.id.lblTitle);
                holder.tvDescription = (TextView)convertview.findViewById((R.id.lblSubtitle));

                convertview.setTag(holder);
            }else{
                // A reused row takes its holder from the tag set when the row was first inflated.
                ViewHolder holder = (ViewHolder)convertview.getTag();
            }

            return convertview;
        }
    }
}
