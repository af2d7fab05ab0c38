/*
 * Adapter for a Gallery strip that shows one square thumbnail for each URL in the caller's list,
 * which it keeps without copying. Each thumbnail is 64 dp on a side and first shows the loading
 * drawable. ImageLoader then fetches the image in the background and sets it only if the view
 * still holds that URL.
 */
package th.ac.bu.mobile.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import java.util.ArrayList;

import th.ac.bu.mobile.R;

/**
 * Thumbnails of the images at the given URLs, for a Gallery strip.
 */
public class GalleryAdapter extends BaseAdapter {
	private final Context mContext;
	private final ArrayList<String> mImageList;
	private final ImageLoader imageLoader;

	public GalleryAdapter(Context context, ArrayList<String> imageList) {
		mContext = context;
		mImageList = imageList;
		imageLoader = new ImageLoader(context);
	}

	public int getCount() {
		return mImageList.size();
	}

	public Object getItem(int position) {
		return mImageList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view is reused as it is. loadImage replaces its tag with the new URL, so an
		// image still arriving for the view's old position is dropped rather than shown at the
		// wrong place.
		ImageView thumbnail = convertView == null ? new ImageView(mContext) : (ImageView) convertView;
		// 64 dp becomes pixels for this screen, for example 128 at density 2.0. The same size is
		// passed to the loader so it can scale the image down to fit.
		int size = DeviceUtility.ConvertDipToPixel(64, mContext);
		thumbnail.setLayoutParams(new Gallery.LayoutParams(size, size));
		thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
		thumbnail.setImageResource(R.drawable.bu_diamond_2012_loading);
		imageLoader.loadImage(mImageList.get(position), thumbnail, size, size);
		return thumbnail;
	}
}
