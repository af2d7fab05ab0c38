package th.ac.bu.mobile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import androidx.fragment.app.ListFragment;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import th.ac.bu.mobile.util.BUMobileExceptionHandler;

/**
 * Two-column list of image thumbnails. Tapping one opens the gallery at that image.
 */
public class LocationImageFragment extends ListFragment { 

	/**
	 * Static and shared: the last created instance's context and list are used by all. Each
	 * instance sets them again in onCreate, from its own activity and arguments.
	 */
	public static Context mContext;
	private static List<String> mImageList;

	private EfficientAdapter adapter;

	


	public LocationImageFragment(){

	}
	
	public LocationImageFragment(Context context,List<String> imageList) {
		mContext = context;
		mImageList = imageList;
		Bundle args = new Bundle();
		args.putStringArrayList("images", new ArrayList<String>(mImageList));
		setArguments(args);
	}
	
	
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		mImageList = getArguments().getStringArrayList("images");
		Thread.setDefaultUncaughtExceptionHandler(new BUMobileExceptionHandler(mContext));


	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// With splitting off, a second finger is not sent as a separate touch to another
		// thumbnail.
		getListView().setMotionEventSplittingEnabled(false);
	}
@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		View views = inflater.inflate(R.layout.location_image, container, false);

	
		 adapter = new EfficientAdapter(mContext);
	     setListAdapter(adapter);
		
		
		return views;
	}
	private class EfficientAdapter extends BaseAdapter {
	    private LayoutInflater mInflater;

	    public EfficientAdapter(Context context) {
	        // Cache the LayoutInflate to avoid asking for a new one each time.
	        mInflater = LayoutInflater.from(context);
	    }

	    /**
	     * Each row shows two images, so the number of rows is half the
	     * number of images, rounded up.
	     *
	     * @see android.widget.ListAdapter#getCount()
	     */
	    public int getCount() {
	        return (int) Math.ceil((float)mImageList.size() / 2);
	    }
	   	public Object getItem(int position) {
	        return position;
	    }

	    /**
	     * Use the array index as a unique id.
	     *
	     * @see android.widget.ListAdapter#getItemId(int)
	     */
	    public long getItemId(int position) {
	        return position;
	    }

	    /**
	     * Make a view to hold each row.
	     *
	     * @see android.widget.ListAdapter#getView(int, android.view.View,
	     *      android.view.ViewGroup)
	     */
	    public View getView(int position, View convertView, ViewGroup parent) {
	        // A ViewHolder keeps references to children views to avoid unneccessary calls
	        // to findViewById() on each row.
	        ViewHolder holder;
	        // Row r shows images 2r and 2r+1, e.g. row 2 shows 4 and 5.
	        int index = position *2;

	        // When convertView is not null, we can reuse it directly, there is no need
	        // to reinflate it. We only inflate a new View when the convertView supplied
	        // by ListView is null.
	        if (convertView == null) {
	            convertView = mInflater.inflate(R.layout.listviewrow_row2column, null);

	            // Creates a ViewHolder and store references to the two children views
	            // we want to bind data to.
	            holder = new ViewHolder();
	            holder.img1 = (ImageView) convertView.findViewById(R.id.imageView1);
	            holder.img2 = (ImageView) convertView.findViewById(R.id.imageView2);
	            convertView.setTag(holder);
	        } else {
	            // Get the ViewHolder back to get fast access to the two ImageViews.
	            holder = (ViewHolder) convertView.getTag();
	        }

	        // Bind the data efficiently with the holder.
	        holder.img1.setImageResource(R.drawable.bu_diamond_2012_loading);
	        // Both slots are reset to the placeholder because a recycled row still shows its
	        // previous images.
	        holder.img2.setImageResource(R.drawable.bu_diamond_2012_loading);
            Glide.with(mContext).load(mImageList.get(index)).placeholder(R.drawable.bu_diamond_2012_loading).dontAnimate().into( holder.img1); 
            // With an odd count, the last row's second slot is hidden but keeps its space.
            if(mImageList.size()>index+1){
            	holder.img2.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(mImageList.get(index+1)).placeholder(R.drawable.bu_diamond_2012_loading).dontAnimate().into( holder.img2); 
            } else {
            	holder.img2.setVisibility(View.INVISIBLE);
            }

	        holder.img1.setOnClickListener(new View.OnClickListener()
	        {

	            @Override
	            public void onClick(View v) {
	            	Intent intent = new Intent(mContext, NewsImageGalleryPager.class);
	            	// The whole list is copied into the intent, and the gallery opens at the
	            	// tapped index.
	            	intent.putStringArrayListExtra("image", new ArrayList<String>(mImageList));
	            	intent.putExtra("index", index);
	            	mContext.startActivity(intent);
	            }
	        });
	        
	        holder.img2.setOnClickListener(new View.OnClickListener()
	        {

	            @Override
	            public void onClick(View v) {
	            	Intent intent = new Intent(mContext, NewsImageGalleryPager.class);
	            	intent.putStringArrayListExtra("image", new ArrayList<String>(mImageList));
	            	intent.putExtra("index", index+1);
	            	mContext.startActivity(intent);
	            }
	        });
	        
	        return convertView;
	    }

	

	    class ViewHolder {
	        ImageView img1;
	        ImageView img2;
	    }
	}
	
}
