/*
 * Shows a course section's weekly study plan as a list. The caller sets the four public query
 * fields. Once the view exists, feedStudyPlan sends them to XMLStudyPlanFeeder with this fragment
 * as the callback. onReceiveData then puts the returned details into a StudyPlanAdapter, whose
 * rows can open a link. The fragment and its adapter read one shared models list, and the title
 * shows only when that list has entries.
 */
package th.ac.bu.mobile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import th.ac.bu.mobile.StudyPlanModels.StudyPlanDetailModel;
import th.ac.bu.mobile.StudyPlanModels.StudyPlanModel;
import th.ac.bu.mobile.util.OnXMLReceiverStudyPlanAvailabel;

public class StudyPlanFragment extends Fragment implements OnXMLReceiverStudyPlanAvailabel{

	FragmentActivity 			listener;
	RecyclerView 				mStudyPlanRecyclerView;
	StudyPlanAdapter 			mAdapter;
	TextView					StudyPlanTitle;
	private Handler 			mainHandler;
	/**
	 * Read by StudyPlanAdapter for row counts and binds, and reassigned by the adapter's
	 * constructor.
	 */
	ArrayList<StudyPlanDetailModel> models = new ArrayList<StudyPlanDetailModel>();
	
	
	
	/**
	 * Query values that must be set before the view is created, since feedStudyPlan reads them
	 * once as the AcdYr, SemCode, CourseCode and Section parameters.
	 */
	public String 				AcdYr;
	public String 				SemCode;
	public String 				CourseCode;
	public String 				Section;

	
	@Override
	public void onAttach(Context context){
		super.onAttach(context);
		if (context instanceof Activity){
			// Kept as the context for the list's LinearLayoutManager; onDetach clears it.
			listener = (FragmentActivity) context;
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		View view = inflater.inflate(R.layout.fragment_study_plan, container, false);
		
		//Define UI handler
		mainHandler = new Handler( Looper.getMainLooper() );

		return view;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps this instance, with its query fields and loaded models, across activity
		// recreation.
		this.setRetainInstance(true);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState){
		super.onViewCreated(view, savedInstanceState);
		
		/* Create Handler */
		final Handler _handler = new Handler();
		// The handler is bound to the main looper here, and the worker thread only posts
		// feedStudyPlan back to it. The posted call runs after onViewCreated returns, so the
		// RecyclerView and title found below are ready before onReceiveData uses them.
		Thread t_studyPlan = new Thread(new Runnable() {
			
			@Override
			public void run() {					
				_handler.post(new Runnable(){
	    			@Override
	    			public void run() {
	    				feedStudyPlan();
	    			}         			 
	    		});
			}
		});
		t_studyPlan.start();
		
		mStudyPlanRecyclerView = (RecyclerView) view.findViewById(R.id.mStudyPlanRecyclerView);
		RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(listener);
		mStudyPlanRecyclerView.setLayoutManager(mLayoutManager);
		mStudyPlanRecyclerView.setHasFixedSize(true);	
		
		StudyPlanTitle = (TextView) view.findViewById(R.id.StudyPlanTitle);	
	}

	private void feedStudyPlan(){
		try{
			final String onUrlfeed = "https://studyplan.example/api/studyplan/weekplan";
			
			ArrayList<NameValuePair> parameters = new ArrayList<NameValuePair>();
			
			parameters.add(new BasicNameValuePair("AcdYr", 	AcdYr));
			parameters.add(new BasicNameValuePair("SemCode", 	SemCode));
			parameters.add(new BasicNameValuePair("CourseCode", CourseCode));
			parameters.add(new BasicNameValuePair("Section", 	Section));
			
			
			// The address and parameters are stored first and then used by getData2, which gets
			// this fragment as its OnXMLReceiverStudyPlanAvailabel callback.
			XMLStudyPlanFeeder.setXMLFeeder(onUrlfeed, parameters);
			XMLStudyPlanFeeder.getData2(this);
		}
		catch(Exception ex){
			
		}
	}
	
	@Override
	public void onDetach(){
		super.onDetach();
		listener = null;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState){
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onReceiveData(StudyPlanModel model) {
		// Builds a fresh adapter for the received details rather than updating the old one; zero
		// details give an empty list and a hidden title.
		models = model.details;
		
		mAdapter = new StudyPlanAdapter(models);
		mStudyPlanRecyclerView.setAdapter(mAdapter);
		
		if(models.size() > 0)
			StudyPlanTitle.setVisibility(View.VISIBLE);
		else
			StudyPlanTitle.setVisibility(View.GONE);
	}
	
	public class StudyPlanViewHolder extends RecyclerView.ViewHolder{
		private TextView mWeek;
		private TextView mTitle;
		private TextView mDetail;
		
		public StudyPlanViewHolder(View itemView){
			super(itemView);
			mWeek = (TextView) itemView.findViewById(R.id.mStudyPlanWeek);
			mTitle = (TextView) itemView.findViewById(R.id.mStudyPlanTitle);
			mDetail = (TextView) itemView.findViewById(R.id.mStudyPlanDetail);
		}

		public void bindData(StudyPlanDetailModel md){
			// Weeks "3" shows as "No. 3"; the title view is hidden when StudyTitle is empty.
			mWeek.setText("No. " + md.Weeks);
			mTitle.setText(md.StudyTitle);
			mDetail.setText(md.StudyMethod);
			if(md.StudyTitle.equals(""))
				mTitle.setVisibility(View.GONE);
			else
				mTitle.setVisibility(View.VISIBLE);
		}
	}
	
	public class StudyPlanAdapter extends RecyclerView.Adapter{
		public StudyPlanAdapter(ArrayList<StudyPlanDetailModel> models){
			// Writes the outer fragment's field, so the adapter and fragment read one list.
			StudyPlanFragment.this.models = models;
		}
		
		@Override
		public int getItemCount(){
			return models.size();
		}
		
		@Override
		public int getItemViewType(int position){
			// The row layout id is the only view type, and onCreateViewHolder inflates it
			// directly.
			return R.layout.study_plan_item;
		}
		
		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
			View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
			return new StudyPlanViewHolder(view);
		}
		
		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position){
			StudyPlanDetailModel md = models.get(position);
			((StudyPlanViewHolder) holder).bindData(md);
			
			// Only rows with IsEnableURL true open ActionURL with ACTION_VIEW, read from models at
			// click time by the bound position.
			if(md.IsEnableURL){
				holder.itemView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(models.get(position).ActionURL));
						startActivity(i);
					}
				});
			}
			else{
				// Recycled views must not keep the listener of a previous item
				holder.itemView.setOnClickListener(null);
			}
		}
	}
}
