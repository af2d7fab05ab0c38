/*
 * Shows a live compass arrow, distance, speed, travel time and arrival clock toward one stored
 * destination, plus the destination's reverse-geocoded address and a button that opens directions
 * in a maps app. Visibility changes drive the work: when the page becomes visible it builds and
 * connects the Google API client, registers the orientation sensor and starts a background address
 * lookup; when it is hidden or paused it disconnects and unregisters. Each orientation reading,
 * once the client is connected, takes the platform's last known fix and refreshes the arrow and
 * the text views, which are static fields filled by onCreateView. The directions button gets its
 * click listener only after the client connects.
 */
package th.ac.bu.mobile;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.hardware.GeomagneticField;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import th.ac.bu.mobile.util.BUMobileExceptionHandler;
import th.ac.bu.mobile.util.DeviceUtility;

public class LocationDirectionFragment extends Fragment implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener,SensorEventListener {

	
	/**
	 * These fields are static, so every instance shares them. The context and destination from the
	 * most recently created fragment win; onCreate sets them from its activity and arguments.
	 */
	public static Context mContext;
	/**
	 * Built lazily by setUpLocationClientIfNeeded and null until the page is first shown, which is
	 * why onPause checks for null before disconnecting.
	 */
	protected GoogleApiClient mGoogleApiClient;
	private static th.ac.bu.entity.LocationDetail mLocation;
	static ImageView iv_arrow;

	static TextView tv_distance ;
	static TextView tv_velocity;

	static TextView tv_address ;

	static TextView tv_arrival ;

	static TextView tv_duration ;
	static TextView tv_distanceUnit ;

	static TextView tv_durationUnit ;
	static Button btn_google_direction ;

	/**
	 * Set true when the page is shown and false when hidden; onResume restarts the client and
	 * sensor only while it is true, so resuming the activity does not start work for a page the
	 * user is not viewing.
	 */
	static boolean isVisibleFragment = false;
	static float azimuth_angle = 0;
	private SensorManager mSensorManager;
    private Sensor mOrientation;
    /**
     * Angle in degrees that the arrow was last rotated to; each new animation starts from it so
     * the arrow turns from where it is rather than jumping.
     */
    static float prevDirection = 0;
	/**
	 * Asks for high-accuracy fused updates about every 5 s, accepted as often as every 1 s;
	 * onLocationChanged ignores them, and the shown values come from the platform's last known
	 * location instead.
	 */
	private static final LocationRequest REQUEST = LocationRequest.create()//
			.setInterval(5000)         // 5 seconds
			.setFastestInterval(1000)    // 1 second
			.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
	
	 LocationManager locManager;
	 
	 private Locale enLocale;
	


	public LocationDirectionFragment(){

	}
	/**
	 * Stores the destination both in the static field and in the argument bundle under "location",
	 * so onCreate can read it back when the system recreates the fragment with the no-argument
	 * constructor.
	 */
	public LocationDirectionFragment(Context context,th.ac.bu.entity.LocationDetail location) {
		mContext = context;
		mLocation = location;
		Bundle args = new Bundle();
		args.putParcelable("location", mLocation);
		setArguments(args);
	}
	
	/**
	 * Keeps the missing-location toast in onSensorChanged to one showing per fragment instance.
	 */
	private boolean isFirstTimeShow = false;
	

	


	/*
	 * This function will called when fragment is visible to user.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser)
	{
		super.setUserVisibleHint(isVisibleToUser);
		 // The services are fetched on both visible and hidden calls so the hidden branch can
		 // unregister; this reads mContext, so the constructor or onCreate must have set it first.
		 mSensorManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
        mOrientation = mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
        locManager = (LocationManager)mContext.getSystemService(Context.LOCATION_SERVICE);
	    if (isVisibleToUser)           // fragment became visible
	    {
	       
	        if ( !locManager.isProviderEnabled(LocationManager.GPS_PROVIDER) ) {
	       	 Toast.makeText(mContext, "Please enable the GPS for more accuracy.", Toast.LENGTH_LONG).show();
	        }
	        
	        isVisibleFragment = true;
	       
	        setUpLocationClientIfNeeded();
	        // connect is asynchronous; location requests and the button listener are set up later,
	        // in onConnected.
	        if(!mGoogleApiClient.isConnected())
	            mGoogleApiClient.connect();

	        
	        mSensorManager.registerListener(this,
	                mOrientation,
	                SensorManager.SENSOR_DELAY_NORMAL);
	        
	        // Address lines are requested in US English whatever the device locale is.
	        enLocale = new Locale("en", "US");
	        doGeoCoding geoCodingTask = new doGeoCoding();
			// Latitiude and Longitude are strings, and Double.valueOf throws NumberFormatException
			// if either is not a number.
			LatLng destination = new LatLng(Double.valueOf(mLocation.Latitiude),Double.valueOf(mLocation.Longitude));
			geoCodingTask.execute(destination);
			// Created here, not in onCreate, and it must exist before onSensorChanged formats an
			// arrival time.
			sdf = new SimpleDateFormat("HH:mm");
	    }
	    else if (!isVisibleToUser)   // fragment became hidden
	    {
	    	 if( mGoogleApiClient !=null){
	      	      mGoogleApiClient.disconnect();
	      	   
	         }
	    	 // Stops compass readings; since the client is already disconnected, any reading still
	    	 // delivered is skipped by the connection check in onSensorChanged.
	    	 mSensorManager.unregisterListener(this);
	    	
	    	 isVisibleFragment = false;
	        
	    }
	}
    
	
	@Override
	public void onPause() {
	   super.onPause();
	   if( mGoogleApiClient !=null){
    	      mGoogleApiClient.disconnect();
    	      
       }
    	  // Unlike the hidden branch, isVisibleFragment is left as it is, so onResume can restart
    	  // the client and sensor for a page that is still in view.
    	  mSensorManager.unregisterListener(this);
    	 
    	   
	}
	
	@Override
	public void onResume() {
		super.onResume();
		 if (isVisibleFragment)           // only at fragment screen is resumed
		    {
			// Setting up Location service
			setUpLocationClientIfNeeded();
			if(!mGoogleApiClient.isConnected())
				mGoogleApiClient.connect();
			
			mSensorManager.registerListener(this,
					mOrientation,
					SensorManager.SENSOR_DELAY_NORMAL);
		 }
	}
	
private void setUpLocationClientIfNeeded()
{
    // Created once and then reused; later calls only reconnect the same client.
    if( mGoogleApiClient == null )
    	   mGoogleApiClient = new GoogleApiClient.Builder( mContext ).addConnectionCallbacks(this).addOnConnectionFailedListener(this).addApi(LocationServices.API).build();
}

	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		// Reads back the destination that the argument constructor stored; the context becomes the
		// hosting activity.
		mLocation = getArguments().getParcelable("location");
		// Makes the app handler the default for uncaught exceptions on all threads, replacing any
		// default set before.
		Thread.setDefaultUncaughtExceptionHandler(new BUMobileExceptionHandler(mContext));

		
	}
	
	


	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);


	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		// Each view reference goes into a static field, so onSensorChanged and the geocoding task
		// update whichever views were inflated most recently.
		View views = inflater.inflate(R.layout.location_direction2, container, false);
		

		 tv_distance = (TextView) views.findViewById(R.id.distance);
		 
		 tv_velocity = (TextView) views.findViewById(R.id.velocity);
	
		 iv_arrow = (ImageView) views.findViewById(R.id.iv_arrow);
	
		 tv_address = (TextView) views.findViewById(R.id.address);
	
		 tv_arrival = (TextView) views.findViewById(R.id.arrival);
	
		 tv_duration = (TextView) views.findViewById(R.id.duration);
		 tv_distanceUnit = (TextView) views.findViewById(R.id.distanceUnit);
	
		 tv_durationUnit = (TextView) views.findViewById(R.id.durationUnit);
		 
		 btn_google_direction = (Button) views.findViewById(R.id.google_diretion_btn);
		 Typeface tf = Typeface.createFromAsset(mContext.getAssets(),"fonts/dbadmanx.ttf");
		 btn_google_direction.setTypeface(tf);
		return views;
	}
	
	/**
	 * Reverse-geocodes the destination off the main thread and writes the joined address lines
	 * into tv_address.
	 */
	private class doGeoCoding extends AsyncTask<LatLng, Integer, String>{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
	
		}

		@Override
		protected String doInBackground(LatLng... params) {
			// Starts empty, so an IOException or no match leaves the address view blank.
			String address = "";
			Geocoder geocoder = new Geocoder(mContext, enLocale);
			try {

				// Only one result is requested; each of its lines is appended with a trailing
				// space, so a two-line address becomes "line0 line1 ".
				List<Address> addresses = geocoder.getFromLocation(params[0].latitude, params[0].longitude, 1);
				if(addresses.size() > 0) {
					// getMaxAddressLineIndex returns the last valid index
					for(int i=0;i<= addresses.get(0).getMaxAddressLineIndex();i++){
						address += addresses.get(0).getAddressLine(i) + " ";
					}

				}


			} catch (IOException e) {
				e.printStackTrace();
			}


			return address;
		}


		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Runs on the main thread, so the view can be changed here.
			tv_address.setText(result);
		}

	}
	
	
	
	

	@Override
	public void onConnected(Bundle arg0) {
		
		// Fused updates are delivered to this fragment at the REQUEST rates; the button below is
		// inert until this point.
		LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, REQUEST, this);

		btn_google_direction.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				GetGoogleDirection();
				
			}
		});

		
	}
	
	/**
	 * Opens a maps URL with saddr set to the fused last location and daddr to the destination,
	 * e.g. saddr=13.7,100.5&daddr=14.0,100.6. When the maps app is installed the intent names its
	 * MapsActivity directly; otherwise any app that handles the URL may open it. With no last
	 * location it shows a toast and opens the system location settings, and it does nothing while
	 * the client is disconnected.
	 */
	public void GetGoogleDirection(){
		
		if ( mGoogleApiClient !=null && mGoogleApiClient.isConnected() ) {
			

			Location mCurrentLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
			if(mCurrentLocation != null){
				Intent directions = new Intent(android.content.Intent.ACTION_VIEW, 
						Uri.parse("http://maps.google.com/maps?saddr="
								+ mCurrentLocation
								.getLatitude()
								+ ","
								+ mCurrentLocation
								.getLongitude()
								+ "&daddr="
								+ Double.valueOf(mLocation.Latitiude)
								+ ","
								+ Double.valueOf(mLocation.Longitude)));
				if (DeviceUtility.isAppInstalled(mContext,"com.google.android.apps.maps")) {
					directions.setClassName(
							"com.google.android.apps.maps",
							"com.google.android.maps.MapsActivity");
				}
				startActivity(directions);
			} else {
				Toast.makeText(mContext, "Cannot find current location, Please enable high accuracy in locating method.", Toast.LENGTH_LONG)
		    	.show();
				//Show Source Locating Setting
	         	startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
			}

		}
	
		
	}


	@Override
	public void onConnectionSuspended(int cause) {

		
	}
	@Override
	public void onLocationChanged(Location location) {

	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
		
	}
	
	 private DecimalFormat dfm ;
	private SimpleDateFormat sdf;
	 
	 /**
	  * Straight-line distance in metres from the fix to the destination, rounded to a whole metre,
	  * e.g. 2360.4 becomes 2360.0.
	  */
	 private Double GetDistanceFromLocationListener(Location currentLocation){
		 Location destLocation = new Location("Dest");
		 destLocation.setLatitude(Double.parseDouble(mLocation.Latitiude));
		 destLocation.setLongitude(Double.parseDouble(mLocation.Longitude));
		 return (double) Math.round(currentLocation.distanceTo(destLocation));
			
		}

	@Override
	public void onSensorChanged(SensorEvent event) {
		
		
		// The whole refresh is gated on the connection, so nothing is drawn while the page is
		// hidden or before onConnected.
		if (mGoogleApiClient ==null || !mGoogleApiClient.isConnected() ) {
          //don't do anything
		} else {
			
			// values[0] of the orientation sensor is the heading from magnetic north in degrees;
			// adding the declination below turns it toward true north, the reference that
			// bearingTo uses.
			azimuth_angle = event.values[0];
			 
			 // Prefers the GPS fix and falls back to the network one; either may be old or null.
			 Location currentLocation = locManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			   if (currentLocation == null)
				   currentLocation = locManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			   if (currentLocation != null) {

					
						
						Location Destination = new Location("Dest");
						Destination.setLongitude(Double.parseDouble(mLocation.Longitude));
						Destination.setLatitude(Double.parseDouble(mLocation.Latitiude));
						
						GeomagneticField geomagnetic_field = new GeomagneticField(
					            Double.valueOf(currentLocation.getLatitude()).floatValue(),
					            Double.valueOf(currentLocation.getLongitude()).floatValue(),
					            Double.valueOf(currentLocation.getAltitude()).floatValue(),
					            System.currentTimeMillis()
					        );
						azimuth_angle=azimuth_angle+geomagnetic_field.getDeclination();

						float bearing = currentLocation.bearingTo(Destination);
						// The arrow angle is bearing minus heading, and a negative result gets 360
						// added once: heading 90 and bearing 45 give -45, then 315, so the arrow
						// points 45 degrees left of the device's top.
						float direction = (azimuth_angle - bearing) * -1;
						
						if (direction < 0) {
						    direction = direction + 360;
						}
						
						 // When the change crosses the 0/360 seam, the start angle is moved to the
						 // seam so the arrow turns the short way: from 10 to 350 the start becomes
						 // 360, animating 360 to 350.
						 if (direction - prevDirection> 180){
							 prevDirection = 360f;
						    } else if (prevDirection - direction > 180){
						    	prevDirection = 0f;
						    }
					    RotateAnimation ra = new RotateAnimation(prevDirection, direction, 
					            Animation.RELATIVE_TO_SELF, 0.5f, 
					            Animation.RELATIVE_TO_SELF, 0.5f);
					 
					    // The end angle becomes the start of the next animation.
					    prevDirection = direction;
					      // how long the animation will take place
					    ra.setDuration(100);
					      // keep the final rotation after the animation ends
					    ra.setFillAfter(true);
					      // Start the animation
					    iv_arrow.startAnimation(ra);
					    String distancestr = "-";
					    Double distance = GetDistanceFromLocationListener(currentLocation);
					  

					    // 1,234,567 m shows "1235" km, and 2,360 m shows "2.4" km. Below 10 m the
					    // double is shown as is, e.g. "7.0" m.
					    if(distance>=1000000){
					    	dfm = new DecimalFormat("0");
					        distancestr = dfm.format((distance/1000));
					        tv_distanceUnit.setText("km");
					    } else if(distance>=1000){
					         dfm = new DecimalFormat("0.0");
					         distancestr = dfm.format((distance/1000));
					         tv_distanceUnit.setText("km");
					    } else if(distance <10){
					    	distancestr = Double.toString(distance);
					    	tv_distanceUnit.setText("m");
					    } else {
					         distancestr = Integer.toString((int) Math.round(distance));
					         tv_distanceUnit.setText("m");
					    }
					    tv_distance.setText(distancestr);

						// Speed is in m/s, so the factor 3.6 shows km/h, e.g. 10 m/s shows "36.0".
						if (currentLocation.hasSpeed()){

							 // Minutes to arrive at the current speed: 2360 m at 10 m/s is 236 s,
							 // about 3.9 min. A zero speed with a nonzero distance gives Infinity,
							 // which takes the "> 1" hr branch.
							 double minute = (distance/currentLocation.getSpeed())/ 60;
							 dfm = new DecimalFormat("0.0");
							 tv_velocity.setText(dfm.format(currentLocation.getSpeed() * 3.6f));
							// Above 59 minutes the duration shows "> 1" hr with no arrival clock
							// time.
							if (minute > 59){
								tv_duration.setText("> 1");
								tv_arrival.setText("-");
								tv_durationUnit.setText("hr");
							} else {

								 Calendar c = Calendar.getInstance(); 
								 // The cast truncates, so 3.9 minutes adds 3 to the clock while
								 // the duration text shows "3.9".
								 c.add(Calendar.MINUTE, (int) minute); 
								 String arrivalTime = sdf.format(c.getTime());
								 tv_arrival.setText(arrivalTime);
								 tv_duration.setText(dfm.format(minute));
								 tv_durationUnit.setText("min");
							}
						} else {
							tv_velocity.setText("-");
							tv_arrival.setText("-");
							tv_duration.setText("-");
						}
					
					
				} else {
					// Reached when neither provider has a last known fix.
					if(!isFirstTimeShow){
						Toast.makeText(mContext, "Ensure that you have enabled Location services.", Toast.LENGTH_LONG)
				    	.show();
						isFirstTimeShow =true;
					}
				}
	           
	        }
	}
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		
	}
	
	
}
