/*
 * Lists the city campus locations grouped under headers and opens a location's map screen on tap.
 * The two-argument constructor stores the list in a static field and a copy in the arguments;
 * onCreateView reads it back from the arguments, and each onResume rebuilds the adapter from it.
 * Entries whose NameEN contains "section_" become header rows and the rest location rows. The
 * adapter keeps header positions in a sorted set and reports two view types, so the ListView only
 * hands back a recycled row of the same kind.
 */
package th.ac.bu.mobile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.ListFragment;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import th.ac.bu.entity.LocationDetail;

/**
 * List of the city campus's ("K") locations, the same job as MapBrowserRangsitCampusFragment.
 * Its own static fields keep its own list, apart from the other tab's.
 */
public class MapBrowserCityCampusFragment extends ListFragment {

    static public List<LocationDetail> Locations;
    private MyCustomAdapter mAdapter;
    public static Context mContext;

    public   MapBrowserCityCampusFragment(){
    }
    /**
     * Sets the shared static fields at once and bundles a copy of the list, since the static list
     * alone would not come back after the fragment is re-created.
     */
    public   MapBrowserCityCampusFragment(Context context, List<LocationDetail> mlocation){
        mContext = context;
        Locations = mlocation;
        Bundle args = new Bundle();
        args.putParcelableArrayList("locations", new ArrayList<LocationDetail>(Locations));
        setArguments(args);
    }
    public static class ViewHolder{
        public TextView title;
        public TextView content;
        public ImageView thumbnail;
    }
    @Override
    public void onResume() {
        super.onResume();
        LoadLocation();
        setListAdapter(mAdapter);

    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Multi-touch events are not split across rows, so two rows cannot be pressed at the same
        // time.
        getListView().setMotionEventSplittingEnabled(false);

    }
    private void LoadLocation(){

        // With no locations no adapter is built, and onResume then sets whatever mAdapter already
        // holds, which is null on a first visit.
        if(Locations.size()>0){
            mAdapter = new MyCustomAdapter();

            for(int i = 0; i< Locations.size();i++){
                // For example NameEN "section_Library" becomes a header reading "Library"; an
                // entry without the marker becomes a location row.
                if(Locations.get(i).NameEN.contains("section_"))
                    mAdapter.addSeparatorItem(Locations.get(i).NameEN.replace("section_", ""));
                else
                    mAdapter.addItem(Locations.get(i));
            }

        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mContext = getActivity();
        // Replaces the static list with the one from the arguments, so the list given to the
        // constructor is the one shown, even after re-creation.
        Locations = getArguments().getParcelableArrayList("locations");
        return inflater.inflate(R.layout.map_location_browse, null);
    }
    private class MyCustomAdapter extends BaseAdapter {
        private final ArrayList<LocationDetail> mLocation = new ArrayList<LocationDetail>();
        /**
         * Positions of header rows in mLocation; getItemViewType looks each position up here.
         */
        private TreeSet<Integer> mSeparatorsSet = new TreeSet<Integer>();

        private LayoutInflater mInflater;
        private static final int TYPE_ITEM = 0;
        private static final int TYPE_SEPARATOR = 1;
        private static final int TYPE_MAX_COUNT = TYPE_SEPARATOR + 1;

        public MyCustomAdapter() {
            mInflater = LayoutInflater.from(mContext);
        }

        public void addItem(final LocationDetail item) {
            mLocation.add(item);
            notifyDataSetChanged();
        }

        public void addSeparatorItem(final String item) {
            // A header is stored as a LocationDetail built from the header text so it can sit in
            // the same list as the locations.
            mLocation.add(new LocationDetail("",item,item,"-","-",0));
            // The header was just appended, so its index is size minus one.
            mSeparatorsSet.add(mLocation.size() - 1);
            notifyDataSetChanged();
        }

        @Override
        public int getItemViewType(int position) {

            return mSeparatorsSet.contains(position) ? TYPE_SEPARATOR : TYPE_ITEM;
        }

        @Override
        public int getViewTypeCount() {
            // Two view types, location rows and headers.
            return TYPE_MAX_COUNT;
        }

        @Override
        public int getCount() {
            return mLocation.size();
        }

        @Override
        public LocationDetail getItem(int position) {
            return mLocation.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            int type = getItemViewType(position);
            // A fresh holder unless a recycled view brings one; it is re-tagged on the returned
            // view either way.
            ViewHolder holder = new ViewHolder();
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.listviewrow_location, null);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            switch (type) {
                case TYPE_ITEM:
                	holder.title = (TextView) convertView.findViewById(R.id.Title);
                	holder.content = (TextView) convertView.findViewById(R.id.Desc);
                	holder.thumbnail = (ImageView) convertView.findViewById(R.id.locationImage);
                	holder.title.setText(mLocation.get(position).NameTH);
                	holder.content.setText(mLocation.get(position).NameEN);
                	// Resets the picture to the placeholder first, so a recycled row without a
                	// cover URL does not keep the previous location's image.
                	holder.thumbnail.setImageResource(R.drawable.bu_diamond_2012_loading);
                	// An empty CoverImageURL skips the download and leaves the placeholder.
                	if(!mLocation.get(position).CoverImageURL.equals(""))
                		Glide.with(mContext)
		                .load(mLocation.get(position).CoverImageURL)
                		.placeholder(R.drawable.bu_diamond_2012_loading)
                		.dontAnimate()
		                .into(holder.thumbnail);
                	// Rebound each time so the tap opens this position's location; the whole
                	// LocationDetail goes as the "Location" extra to BUMapActivityAPI_2.
                	convertView.setOnClickListener(new View.OnClickListener(){
                		@Override
                		public void onClick(View v) {
                			Intent locationDetail = new Intent(mContext, BUMapActivityAPI_2.class);
                			
                        	locationDetail.putExtra("Location",mLocation.get(position));
                			startActivity(locationDetail);
                			
                		}});
                    break;
                case TYPE_SEPARATOR:
                	// Headers always get a freshly inflated header row, dropping any recycled
                	// view, and show the header text stored in NameEN.
                	convertView = mInflater.inflate(R.layout.listviewrow_ediamond_header, null);
                	holder.title = (TextView) convertView.findViewById(R.id.titleTH);                	
                	holder.title.setText(mLocation.get(position).NameEN);
                    break;
            }
            convertView.setTag(holder);

            return convertView;
        }

    }
}
