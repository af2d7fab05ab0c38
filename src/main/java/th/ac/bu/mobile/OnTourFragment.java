package th.ac.bu.mobile;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import th.ac.bu.entity.OnTour;
import th.ac.bu.mobile.util.BUMobileExceptionHandler;
import th.ac.bu.mobile.util.ImageLoader;

/**
 * One On Tour page showing an image and its English caption. Each page keeps its own context and
 * item; the item also goes into the arguments, from which onCreate reads it back, so a page the
 * system rebuilds through the no-arg constructor has it too.
 */
public class OnTourFragment extends Fragment {
	public Context mContext;
	public OnTour mOnTour;
        private static ImageLoader imageLoader;

	public OnTourFragment() {
		super();
	}

	public OnTourFragment(Context context, OnTour onTour) {
		mContext = context;
		mOnTour = onTour;
		Bundle args = new Bundle();
		args.putParcelable("ontour", onTour);
		setArguments(args);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		mOnTour = getArguments().getParcelable("ontour");
		Thread.setDefaultUncaughtExceptionHandler(new BUMobileExceptionHandler(
                   mContext));       
                // Built here because onCreateView uses it, and onCreate always runs before
                // onCreateView.
                imageLoader = new ImageLoader(mContext);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.ontour, container, false);
		ImageView ivOnTour = (ImageView) view.findViewById(R.id.iv_on_tour);		
		TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
                imageLoader.loadImage(mOnTour.Image, ivOnTour, 200, 200);
		tvContent.setText(mOnTour.CaptionEN);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
}
