package th.ac.bu.mobile;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import th.ac.bu.mobile.util.BUMobileExceptionHandler;

public class LocationDetailFragment extends Fragment {
	
	/**
	 * This is the th.ac.bu.entity type, not LocationDetail in this package. Each instance keeps its
	 * own, read back from the arguments the two-argument constructor sets, so a fragment rebuilt
	 * through the no-argument constructor has it too.
	 */
	private th.ac.bu.entity.LocationDetail mLocation;
	public static Context mContext;
	public LocationDetailFragment(){ }
	
	public LocationDetailFragment(Context context, th.ac.bu.entity.LocationDetail location){
		mContext = context ;
		mLocation = location;
		Bundle args = new Bundle();
		args.putParcelable("location", mLocation);
		setArguments(args);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		mLocation = getArguments().getParcelable("location");
		Thread.setDefaultUncaughtExceptionHandler(new BUMobileExceptionHandler(mContext));
	}
	
	/*
	 * Called when the Activity object's onCreate() method has returned. It is
	 * safe to access the Activity here.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	// Called to instantiate the Fragment's UI
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The last two arguments ensure LayoutParams are inflated properly
		View rootView = inflater.inflate(R.layout.location_detail, container, false);
		
		TextView text = (TextView) rootView.findViewById(R.id.content);
		text.setText(mLocation.Description);
		return rootView;
	}
}
