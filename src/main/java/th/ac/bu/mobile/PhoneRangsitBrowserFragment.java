/*
 * Shows one campus's phone directory as a list and places a call after the user confirms it in a
 * dialog. The constructor puts the context and phone list into static fields and into the
 * arguments bundle, and onCreate reads them back. Each onResume then has LoadPhones build a new
 * MyCustomAdapter and set it on the list. The adapter holds a flat list of Phone entries plus a
 * TreeSet of header positions, and getView reuses a recycled department row but inflates header
 * rows anew. A tap on a department row opens an AlertDialog whose Call button starts an
 * ACTION_CALL intent for the main number, with the row's extension appended except on the campus
 * row.
 */
package th.ac.bu.mobile;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.ListFragment;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import th.ac.bu.entity.Phone;
import th.ac.bu.mobile.util.DeviceUtility;
import th.ac.bu.mobile.util.ImageLoader;

import uk.co.chrisjenx.calligraphy.CalligraphyTypefaceSpan;
import uk.co.chrisjenx.calligraphy.TypefaceUtils;

/**
 * A ListFragment whose rows come from the Phones list, with one fixed campus row put in front of
 * them.
 */
public class PhoneRangsitBrowserFragment extends ListFragment {

    /**
     * This adapter is replaced by a new one on every onResume.
     */
    private MyCustomAdapter mAdapter;
    /**
     * This field is static, so it is shared by every instance of this fragment and by anything
     * else that writes it.
     */
    public static List<Phone> Phones;
    public static Context mContext;
    private static ImageLoader imageLoader;

    /**
     * The framework uses this constructor when it re-creates the fragment, and the data then comes
     * only from the restored arguments.
     */
    public PhoneRangsitBrowserFragment() {
    }

    /**
     * The list and context are kept in static fields, so the last instance created sets them for
     * every instance of the class. Both must be set before onResume, because LoadPhones reads
     * Phones and the adapter inflates from mContext; onCreate sets them from its activity and
     * the arguments this constructor fills.
     */
    public PhoneRangsitBrowserFragment(Context context, List<Phone> phoneList) {
        mContext = context;
        Phones = phoneList;
        Bundle args = new Bundle();
        // The list is copied into an ArrayList, because putParcelableArrayList takes one.
        args.putParcelableArrayList("phones", new ArrayList<Phone>(Phones));
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The static context is replaced with the attached activity, which the adapter uses to
        // inflate rows and load fonts.
        mContext = getActivity();
        // Re-reading the arguments lets a fragment rebuilt through the no-argument constructor
        // keep its list.
        Phones = getArguments().getParcelableArrayList("phones");
    }

    @Override
    public void onResume() {
        super.onResume();
        // LoadPhones must come first, because it is what assigns mAdapter.
        LoadPhones();
        setListAdapter(mAdapter);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Disabling split touches keeps a second finger from pressing another row at the same
        // time.
        getListView().setMotionEventSplittingEnabled(false);
    }

    /**
     * Builds the campus row at position 0 and then the Phones entries in order. Entries whose
     * DepTH contains "section_" become headers reading "DepTH\nDepEN" with every "section_"
     * removed, so "section_B" and "section_Library" give "B\nLibrary".
     */
    private void LoadPhones() {
        mAdapter = new MyCustomAdapter();
        // This is the row that getView and the click handler recognise by its Thai name.
        mAdapter.addItem(new Phone("R", "วิทยาเขตรังสิต", "Main Campus", "021234567"));
        for (int i = 0; i < Phones.size(); i++) {

            if (Phones.get(i).DepTH.contains("section_")) {
                mAdapter.addSeparatorItem(Phones.get(i).DepTH.replace("section_", "") + "\n" + Phones.get(i).DepEN.replace("section_", ""));
            } else {
                mAdapter.addItem(Phones.get(i));
            }
        }

    }

    /**
     * Holds the views of one row; it is stored as the row's tag.
     */
    public static class ViewHolder {
        public TextView depEN;
        public TextView depTH;
        public TextView ext;
        public TextView seperator;
        public LinearLayout telArea;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The layout must contain a ListView with the id android.R.id.list, because ListFragment
        // looks the list up by that id.
        return inflater.inflate(R.layout.phone_browse, null);
    }

    /**
     * Headers and department rows share one list, and the set of header positions tells them
     * apart.
     */
    private class MyCustomAdapter extends BaseAdapter {

        private static final int TYPE_ITEM = 0;
        private static final int TYPE_SEPARATOR = 1;
        private static final int TYPE_MAX_COUNT = TYPE_SEPARATOR + 1;

        private final ArrayList<Phone> mPhone = new ArrayList<>();
        /**
         * Header positions in mPhone, recorded as they are appended.
         */
        private TreeSet<Integer> mSeparatorsSet = new TreeSet<>();

        private LayoutInflater mInflater;

        public MyCustomAdapter() {
            mInflater = LayoutInflater.from(mContext);
        }

        public void addItem(final Phone item) {
            mPhone.add(item);
            notifyDataSetChanged();
        }

        public void addSeparatorItem(final String item) {
            // The header text is carried in a Phone entry whose other values are empty; getView
            // shows its Campus field.
            mPhone.add(new Phone(item, "", "", ""));
            // save separator position
            mSeparatorsSet.add(mPhone.size() - 1);
            notifyDataSetChanged();
        }

        @Override
        public int getItemViewType(int position) {
            // Any position not recorded by addSeparatorItem is drawn as a department row, the
            // campus row included.
            return mSeparatorsSet.contains(position) ? TYPE_SEPARATOR : TYPE_ITEM;
        }

        @Override
        public int getViewTypeCount() {
            // Two view types keep header and department rows in separate recycle pools, so a
            // department position is given back a department row.
            return TYPE_MAX_COUNT;
        }

        @Override
        public int getCount() {
            return mPhone.size();
        }

        @Override
        public Phone getItem(int position) {
            return mPhone.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position serves as the id; entries are never removed or reordered.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            int type = getItemViewType(position);
            ViewHolder holder = new ViewHolder();
            // A department row is inflated only when nothing is recycled; when a header position
            // gets no recycled view, this row is inflated first and then replaced in the header
            // case.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.listviewrow_phone, null);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            switch (type) {
                case TYPE_ITEM:
                    // The views are looked up again on each call instead of being read from the
                    // holder, so the holder only carries them to the next call.
                    holder.depEN = (TextView) convertView.findViewById(R.id.dep_name_EN);
                    holder.depTH = (TextView) convertView.findViewById(R.id.dep_name_TH);
                    holder.ext = (TextView) convertView.findViewById(R.id.ext);
                    holder.telArea = (LinearLayout) convertView.findViewById(R.id.linear_tel_area);

                    holder.depEN.setText(mPhone.get(position).DepEN);
                    holder.depTH.setText(mPhone.get(position).DepTH);
                    holder.ext.setText(mPhone.get(position).Ext);

                    // Both branches set the width and the background, so a recycled row that once
                    // showed the campus style is fully reset for a department.
                    if (holder.depTH.getText().equals("วิทยาเขตรังสิต") ) {
                        // At 115 dp the campus row's area is nearly twice the 60 dp department
                        // width; ConvertDipToPixel scales both, and the 3 dp margin, to the screen
                        // density.
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DeviceUtility.ConvertDipToPixel(115f, mContext), ViewGroup.LayoutParams.MATCH_PARENT);
                        int margin = DeviceUtility.ConvertDipToPixel(3f, mContext);
                        params.setMargins(margin, margin, margin, margin);
                        holder.telArea.setLayoutParams(params);
                        holder.telArea.setBackgroundColor(0xFFFF9F00);
                    }
                    else {
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DeviceUtility.ConvertDipToPixel(60f, mContext), ViewGroup.LayoutParams.MATCH_PARENT);
                        int margin = DeviceUtility.ConvertDipToPixel(3f, mContext);
                        params.setMargins(margin, margin, margin, margin);
                        holder.telArea.setLayoutParams(params);
                        holder.telArea.setBackgroundResource(R.drawable.bu_grey_color);
                    }

                    // The listener is set again on each call, replacing the one left on a recycled
                    // row, and captures this call's position.
                    convertView.setOnClickListener(new View.OnClickListener() {

                        public void onClick(View view) {
                            // Only the campus row dials the number with no extension.
                            if (mPhone.get(position).DepTH.equals("วิทยาเขตรังสิต") ){
                                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AppCompatAlertDialogStyle);
                                builder.setMessage("After press \"call\" button, Please wait for response from " + mPhone.get(position).DepEN + ".\n\n*This will cost your money.");
                                builder.setIcon(R.drawable.call_confirm);

                                // Here Call is the negative button (android.R.id.button2) and
                                // Cancel the positive one; the department dialog swaps them.
                                builder.setNegativeButton("Call", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,int which) {
                                        String number="021234567";
                                        try {
                                            // URLEncoder leaves a string of digits unchanged, and
                                            // since every Java platform supports UTF-8, the catch
                                            // cannot run in practice.
                                            number = URLEncoder.encode(number, "UTF-8");
                                            // ACTION_CALL starts the call without the dialer's own
                                            // screen, so this dialog is the confirmation step
                                            // before the call.
                                            Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+number));
                                            startActivity(callIntent);
                                        } catch (UnsupportedEncodingException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                });

                                builder.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {

                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.cancel();
                                    }
                                });

                                //Set Call to Number
                                String msg = "Call to 021234567";
                                SpannableStringBuilder SS = new SpannableStringBuilder(msg);
                                // The title gets the asset font on its full length, and the next
                                // span makes it 1.5 times larger.
                                SS.setSpan(new CalligraphyTypefaceSpan(TypefaceUtils.load(mContext.getAssets(), "fonts/dbadmanx.ttf")), 0, msg.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                SS.setSpan(new RelativeSizeSpan(1.5f), 0, msg.length(), 0);
                                builder.setTitle(SS);

                                // The message view and buttons are looked up after show(), since
                                // they are found in the shown dialog.
                                AlertDialog dialog=builder.show();
                                Typeface face=Typeface.createFromAsset(mContext.getAssets(),
                                        "fonts/dbadmanx.ttf");
                                TextView messageText=(TextView)dialog.findViewById(android.R.id.message);
                                messageText.setTypeface(face);
                                messageText.setTextSize(22f);
                                // button1 is the positive button and button2 the negative one, so
                                // both labels are restyled in either dialog.
                                Button btn1 = (Button) dialog.findViewById(android.R.id.button1);
                                btn1.setTypeface(face);
                                btn1.setTextSize(22f);
                                Button btn2 = (Button) dialog.findViewById(android.R.id.button2);
                                btn2.setTypeface(face);
                                btn2.setTextSize(22f);
                            } else {
                                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AppCompatAlertDialogStyle);
                                builder.setMessage("After press \"call\" button, Please wait for response from " + mPhone.get(position).DepEN + " department.\n\n*This will cost your money.");
                                builder.setIcon(R.drawable.call_confirm);

                                builder.setPositiveButton("Call", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The comma inserts a dial pause before the extension;
                                        // after encoding, extension 45 becomes tel:021234567%2C45.
                                        String number = "021234567," + mPhone.get(position).Ext;
                                        try {
                                            number = URLEncoder.encode(number, "UTF-8");
                                            Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number));
                                            startActivity(callIntent);
                                        } catch (UnsupportedEncodingException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                });

                                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.cancel();
                                    }
                                });

                                //Set Call to Number
                                String msg = "Call to 021234567, Ext. " + mPhone.get(position).Ext;
                                SpannableStringBuilder SS = new SpannableStringBuilder(msg);
                                SS.setSpan(new CalligraphyTypefaceSpan(TypefaceUtils.load(mContext.getAssets(),"fonts/dbadmanx.ttf")), 0, msg.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                SS.setSpan(new RelativeSizeSpan(1.5f), 0, msg.length(), 0);
                                builder.setTitle(SS);

                                AlertDialog dialog=builder.show();
                                Typeface face=Typeface.createFromAsset(mContext.getAssets(),
                                        "fonts/dbadmanx.ttf");
                                TextView messageText=(TextView)dialog.findViewById(android.R.id.message);
                                messageText.setTypeface(face);
                                messageText.setTextSize(22f);
                                Button btn1 = (Button) dialog.findViewById(android.R.id.button1);
                                btn1.setTypeface(face);
                                btn1.setTextSize(22f);
                                Button btn2 = (Button) dialog.findViewById(android.R.id.button2);
                                btn2.setTypeface(face);
                                btn2.setTextSize(22f);

                            }
                        }

                    });

                    break;

                case TYPE_SEPARATOR:
                    // A header position always gets a newly inflated header view, so any view
                    // passed in is dropped.
                    convertView = mInflater.inflate(R.layout.listviewrow_ediamond_header, null);
                    holder.seperator = (TextView) convertView.findViewById(R.id.titleTH);
                    // Shows the Campus field of the placeholder entry that addSeparatorItem added.
                    holder.seperator.setText(mPhone.get(position).Campus);
                    break;

            }

            // The holder is attached as the tag that the next call, when it recycles this view,
            // reads back.
            convertView.setTag(holder);
            return convertView;
        }

    }

}
