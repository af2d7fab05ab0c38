/*
 * Builds one gallery page: a zoomable PhotoView that shows a loading drawable first and then the
 * image at its URL. The URL travels in the fragment's arguments, so a page re-created through the
 * empty constructor still finds it in onCreateView.
 */
package th.ac.bu.mobile;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import th.ac.bu.mobile.util.ImageLoader;

import uk.co.senab.photoview.PhotoView;

/**
 * One page of the image gallery: its own image, loaded at about the screen's size into a zoomable
 * PhotoView.
 */
public class NewsImageGalleryFragment extends Fragment {

	private String mUrl;
	private Context mContext;

	public NewsImageGalleryFragment() {
	}

	public NewsImageGalleryFragment(String url, Context context) {
		mUrl = url;
		mContext = context;
		Bundle args = new Bundle();
		args.putString("url", url);
		setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Reads the URL from the arguments rather than the field, which is unset after
		// re-creation.
		mUrl = getArguments().getString("url");
		mContext = getActivity();
		PhotoView photoView = new PhotoView(mContext);
		photoView.setImageResource(R.drawable.bu_diamond_2012_loading);
		DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
		// Passes the screen's pixel width and height as the loader's target size.
		new ImageLoader(mContext).loadImage(mUrl, photoView, metrics.widthPixels, metrics.heightPixels);
		return photoView;
	}
}
