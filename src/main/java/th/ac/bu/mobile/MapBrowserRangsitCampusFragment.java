/*
 * Lists one campus's locations with section headers and opens a map screen when a location row is
 * tapped. The list arrives through the constructor and is saved in the arguments. onCreate
 * restores it into the static Locations, and each onResume rebuilds the adapter from it. Entries
 * whose English name contains "section_" become header rows, and all others become location rows
 * that show the Thai name, the English name and a cover image. The adapter keeps header positions
 * in a sorted set so getView can choose which layout to use.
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
import th.ac.bu.mobile.util.ImageLoader;

public class MapBrowserRangsitCampusFragment extends ListFragment {

    static public List<LocationDetail> Locations;
    private MyCustomAdapter mAdapter;
    public static Context mContext;
    private static ImageLoader imageLoader;

    public   MapBrowserRangsitCampusFragment(){
    }
    /**
     * Context and list go into static fields, so every instance shares the data from the last one
     * created. The list also goes into the arguments, from which onCreate sets both again.
     */
    public   MapBrowserRangsitCampusFragment(Context context, List<LocationDetail> mlocation){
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
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        // Reading from the arguments lets a fragment recreated through the no-argument constructor
        // get its list back.
        Locations = getArguments().getParcelableArrayList("locations");
        imageLoader = new ImageLoader(mContext);


    }
    @Override
    public void onResume() {
        super.onResume();
        LoadLocation();
        // If Locations is empty, LoadLocation builds no adapter, so this call sets the previous
        // adapter again, or null on the first resume.
        setListAdapter(mAdapter);

    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Get the ListView
        getListView().setMotionEventSplittingEnabled(false);

    }
    private void LoadLocation(){

        if(Locations.size()>0){
            mAdapter = new MyCustomAdapter();

            for(int i = 0; i< Locations.size();i++){
                // For an entry with NameEN "section_Building A", a header "Building A" is added.
                // replace removes every "section_" in the name, not only a leading one.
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
        // Return the view that is associated with this fragment
        return inflater.inflate(R.layout.map_location_browse, null);
    }
    private class MyCustomAdapter extends BaseAdapter {
        /**
         * Holds headers and locations in display order. A header is stored as a LocationDetail
         * whose two name slots both hold the header text.
         */
        private final ArrayList<LocationDetail> mLocation = new ArrayList<LocationDetail>();
        /**
         * Positions in mLocation that are headers. With two locations already added, the next
         * header lands at index 2, and 2 goes into this set.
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
            mLocation.add(new LocationDetail("",item,item,"-","-",0));
            mSeparatorsSet.add(mLocation.size() - 1);
            notifyDataSetChanged();
        }

        @Override
        public int getItemViewType(int position) {

            // Membership in the set decides the row kind, so its positions must match mLocation.
            // Items are only ever appended, which keeps the two in step.
            return mSeparatorsSet.contains(position) ? TYPE_SEPARATOR : TYPE_ITEM;
        }

        @Override
        public int getViewTypeCount() {
            // Two view types let the ListView recycle header rows and location rows separately.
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
                	// The placeholder is set before loading so a recycled row does not keep its
                	// previous image. An empty CoverImageURL leaves the placeholder in place.
                	holder.thumbnail.setImageResource(R.drawable.bu_diamond_2012_loading);
                	if(!mLocation.get(position).CoverImageURL.equals(""))
                		Glide.with(mContext)
		                .load(mLocation.get(position).CoverImageURL)
                		.placeholder(R.drawable.bu_diamond_2012_loading)
                		.dontAnimate()
		                .into(holder.thumbnail);
                	// A new listener is set at each bind, replacing the one from the row's earlier
                	// use.
                	convertView.setOnClickListener(new View.OnClickListener(){
                		@Override
                		public void onClick(View v) {
                			Intent locationDetail = new Intent(mContext, BUMapActivityAPI_2.class);
                			
                        	// position is final, so the click opens this row's entry.
                        	locationDetail.putExtra("Location",mLocation.get(position));
                			startActivity(locationDetail);
                			
                		}});
                    break;
                case TYPE_SEPARATOR:
                	// Header rows always inflate a fresh header layout instead of reusing
                	// convertView.
                	convertView = mInflater.inflate(R.layout.listviewrow_ediamond_header, null);
                	holder.title = (TextView) convertView.findViewById(R.id.titleTH);                	
                	holder.title.setText(mLocation.get(position).NameEN);
                    break;
            }
            // The holder is stored on the row so that a later getView call for a recycled view can
            // fetch it.
            convertView.setTag(holder);

            return convertView;
        }



    }
}
