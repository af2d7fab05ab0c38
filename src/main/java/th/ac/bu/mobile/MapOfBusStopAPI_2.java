/*
 * Shows a Google map of hard-coded points of interest around two fixed campus points. The user can
 * filter the markers by category, switch between normal and hybrid map types, and jump to either
 * campus. Startup is asynchronous: onCreate binds the widgets and requests the map, then
 * onMapReady builds the location client, configures the map from the shared GlobalVar setting,
 * wires the buttons and fills the category spinner. Choosing a category clears the map and runs
 * one of the Set...POI methods, whose list goes to PlottingTheMarker to be drawn as bouncing
 * markers with a custom info window. On the first location connection, the camera moves to
 * whichever campus point is nearer the last known fix.
 */
package th.ac.bu.mobile;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.view.animation.Interpolator;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;

import th.ac.bu.entity.GoogleMapType;
import th.ac.bu.entity.LocationDetail;
import th.ac.bu.mobile.util.BUMobileExceptionHandler;
import th.ac.bu.mobile.util.DateTimeUtility;

/**
 * The activity is its own callback target for the location client's connection events, marker
 * clicks and the asynchronous map load, so those interface methods are entry points called by Play
 * services rather than by this class.
 */
public class MapOfBusStopAPI_2 extends FragmentActivity implements GoogleApiClient.ConnectionCallbacks,GoogleApiClient.OnConnectionFailedListener,GoogleMap.OnMarkerClickListener, GoogleMap.OnInfoWindowClickListener, LocationListener, OnMapReadyCallback {
	/**
	 * Fixed camera targets for the two campus buttons, and the reference points compared in
	 * onConnected to pick the starting view.
	 */
	private final static LatLng RANGSIT= new LatLng(14.0396840,100.6148570);
	private final static LatLng CITY= new LatLng(13.711385000000000,100.581826);
	private static final LocationRequest REQUEST = LocationRequest.create().
												setInterval(5000).         //Get location after every 5 second
												setFastestInterval(16).    // 16ms = 60fps
												setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
	private Context mContext;
	private ImageView mImageMapType;
    /**
     * Scratch coordinates overwritten for each entry in PlottingTheMarker; afterwards they hold
     * only the last plotted point.
     */
    private double lat,lng;
    /**
     * Holds the most recently added marker; each pass of the plotting loop overwrites it.
     */
    private static Marker mMarker;
    private GlobalVar globalVar;
    private Spinner spn_poiCatalog;
    private LinearLayout li_color_day;
    /**
     * Cleared on the first onConnected, so the automatic camera jump happens once per activity
     * instance.
     */
    private boolean isFirstLoad=true;
    private LinearLayout mlinearMapType;
    private LinearLayout mLinearCityCampus;
    private LinearLayout mLinearRangsitCampus;
    private ArrayAdapter<CharSequence> spn_adapter;
    /**
     * Created lazily in onMapReady, so it stays null until the map has loaded; onPause checks for
     * that.
     */
    protected GoogleApiClient mGoogleApiClient;
	
	// Google Map
	private GoogleMap mGoogleMap;
	    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		try{
			setContentView(R.layout.map_of_all_location_api_2);
		}catch (Exception e) {
			throw e;
		}
		
		//Keep track of all uncaught exceptions
		Thread.setDefaultUncaughtExceptionHandler(
				new BUMobileExceptionHandler(this));
		
		mContext=MapOfBusStopAPI_2.this;
		
		// Loading map
		bindWidget();
		// The map arrives later through onMapReady, which reads mImageMapType and the campus
		// layouts, so the widget lookups just above must already be done by then.
		setUpMapIfNeeded();
		
	}// End of onCreate

	@Override
	protected void onResume() {
	    super.onResume();
			// Re-applied on each resume rather than once in onCreate, so the drawable is looked up
			// again whenever the activity returns to the foreground.
			li_color_day=(LinearLayout) findViewById(R.id.title_bar_day_color);
			li_color_day.setBackgroundResource(DateTimeUtility.GetDayColorDrawable());
	    
	    // Requests the map only while mGoogleMap is still unset; once onMapReady has stored it,
	    // this call does nothing.
	    setUpMapIfNeeded();
	    
	}
	
	@Override
    public void onPause() {
        super.onPause();
        // The client is built only inside onMapReady, so it can still be null if the activity
        // pauses before the map loads.
        if (mGoogleApiClient != null) {
            mGoogleApiClient.disconnect();
        }
    }
	 
	/**
	 * The cast requires R.id.mMapView to be a framework MapFragment; getMapAsync hands the map to
	 * onMapReady on this activity when it is ready.
	 */
	private void setUpMapIfNeeded() {
	    // Do a null check to confirm that we have not already instantiated the map.
	    if (mGoogleMap == null) {
	        // Try to obtain the map from the MapFragment.
	        ((MapFragment) getFragmentManager().findFragmentById(R.id.mMapView)).getMapAsync(this);
	    }
	}
	
	/**
	 * Builds the client once, with this activity as both connection and failure listener and only
	 * the location services API; connecting is left to the caller.
	 */
	private void setUpLocationClientIfNeeded()
    {
        if(mGoogleApiClient == null)
            mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
    }

	/**
	 * Fills the spinner from the poi_catalog array resource and wires each selection to redraw the
	 * markers; the handler needs mGoogleMap set, which is why onMapReady calls this last.
	 */
	private void BindSpinnerPOIType(){
		spn_poiCatalog = (Spinner)findViewById(R.id.spinner);
		
			spn_adapter = ArrayAdapter.createFromResource(this,R.array.poi_catalog,R.layout.spinner_item);
			spn_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spn_poiCatalog.setAdapter(spn_adapter);
	        
	        spn_poiCatalog.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
					// The item text itself picks the category; the spinner's initial selection
					// also arrives here once the adapter is set, so a first set of markers is
					// drawn without a tap.
					FeedDataPOI(parent.getItemAtPosition(position).toString());
				}

				private void FeedDataPOI(String poiName) {
					// Clearing first makes each selection replace the markers rather than add to
					// them. Labels are matched with exact, case-sensitive equals, so an array
					// entry not listed here leaves the map empty; the "Services" label plots the
					// computer service points.
					mGoogleMap.clear();
					if(poiName.equals("All POIs")){SetMapMarkerAllPOICatalog();}
					else if(poiName.equals("Information")){SetInfoPOI();}
					else if(poiName.equals("Buddha Shrine")){SetBudhhaPOI();}
					else if(poiName.equals("Bus Stop")){SetBusStopPOI();}
					else if(poiName.equals("Parking")){SetCarParkPOI();}
					else if(poiName.equals("Toilet")){SetToiletPOI();}
					else if(poiName.equals("Telephone")){SetPhonePOI();}
					else if(poiName.equals("ATM")){SetATMPOI();}
					else if(poiName.equals("Food")){SetFoodPOI();}
					else if(poiName.equals("Library")){SetLibraryPOI();}
					else if(poiName.equals("First Aid")){SetFirstAidPOI();}
					else if(poiName.equals("Sport")){SetSportPOI();}
					else if(poiName.equals("Museum")){SetMuseumPOI();}
					else if(poiName.equals("Store")){SetStorePOI();}
					else if(poiName.equals("Must-See")){SetMustSeePOI();}
					else if(poiName.equals("Park")){SetParkPOI();}
					else if(poiName.equals("Services")){SetCyberCenterPOI();}
					
				}

				public void onNothingSelected(AdapterView<?> parent) {}
			});
	}
	
	/**
	 * Each category method builds a fresh list of entries with coordinates given as decimal-degree
	 * strings plus an icon drawable, then plots it; nothing is cached, so every call adds new
	 * markers to whatever is on the map.
	 */
	private void SetBusStopPOI() {
		ArrayList<LocationDetail> ld= new ArrayList<LocationDetail>();
		ld.add(new LocationDetail("R","Bus stop","No.1","14.0395530","100.614620",R.drawable.map_icon_busstop));
		ld.add(new LocationDetail("R","Bus stop","No.2","14.0392064","100.6135003",R.drawable.map_icon_busstop));
		ld.add(new LocationDetail("R","Bus stop","No.3","14.0391934","100.6121149",R.drawable.map_icon_busstop));
		ld.add(new LocationDetail("R","Bus stop","No.4","14.0399031","100.6101213",R.drawable.map_icon_busstop));
		ld.add(new LocationDetail("R","Bus stop","No.5","14.0396243","100.6088339",R.drawable.map_icon_busstop));
		ld.add(new LocationDetail("R","Bus stop","No.6","14.038849","100.607684",R.drawable.map_icon_busstop));
		ld.add(new LocationDetail("R","Bus stop","No.7","14.039008","100.605266",R.drawable.map_icon_busstop));
		ld.add(new LocationDetail("R","Bus stop","No.8","14.039541","100.604015",R.drawable.map_icon_busstop));
		ld.add(new LocationDetail("R","Bus stop","No.9","14.0385087","100.6011399",R.drawable.map_icon_busstop));
		ld.add(new LocationDetail("R","Bus stop","No.10","14.0399533","100.6017775",R.drawable.map_icon_busstop));
		ld.add(new LocationDetail("R","Bus stop","No.11","14.039687","100.604264",R.drawable.map_icon_busstop));
		ld.add(new LocationDetail("R","Bus stop","No.12","14.038944","100.605426",R.drawable.map_icon_busstop));
		ld.add(new LocationDetail("R","Bus stop","No.13","14.039088","100.607845",R.drawable.map_icon_busstop));
		ld.add(new LocationDetail("R","Bus stop","No.14","14.039600","100.608762",R.drawable.map_icon_busstop));
		ld.add(new LocationDetail("R","Bus stop","No.15","14.039974","100.610244",R.drawable.map_icon_busstop));
		ld.add(new LocationDetail("R","Bus stop","No.16","14.039949","100.612292",R.drawable.map_icon_busstop));
		ld.add(new LocationDetail("R","Bus stop","No.17","14.040064","100.613935",R.drawable.map_icon_busstop));
		PlottingTheMarker(ld);
		
	}
	
	private void SetFirstAidPOI(){
		ArrayList<LocationDetail> ld= new ArrayList<LocationDetail>();
		// Some entries pass an empty string among their text fields; render shows whatever title
		// and snippet the marker carries, empty ones included.
		ld.add(new LocationDetail("R","First aid","","14.038924","100.61228",R.drawable.map_icon_firstaid));
		ld.add(new LocationDetail("R","First aid","","13.711737","100.581365",R.drawable.map_icon_firstaid));
		PlottingTheMarker(ld);
	}

	private void SetCarParkPOI(){
		ArrayList<LocationDetail> ld= new ArrayList<LocationDetail>();
		ld.add(new LocationDetail("R","Parking","","14.040556","100.613455",R.drawable.map_icon_parking));
		ld.add(new LocationDetail("R","Parking","","14.040192","100.611253",R.drawable.map_icon_parking));
		ld.add(new LocationDetail("R","Parking","","14.039034","100.611502",R.drawable.map_icon_parking));
		ld.add(new LocationDetail("R","Parking","","14.039460","100.608909",R.drawable.map_icon_parking));
		ld.add(new LocationDetail("R","Parking","","14.040218","100.607830",R.drawable.map_icon_parking));
		ld.add(new LocationDetail("R","Parking","","14.038211","100.604740",R.drawable.map_icon_parking));
		ld.add(new LocationDetail("R","Parking","","13.711252","100.580912",R.drawable.map_icon_parking));
		ld.add(new LocationDetail("R","Parking","","14.038789","100.615308",R.drawable.map_icon_parking));
		ld.add(new LocationDetail("R","Parking","","14.039054","100.601055",R.drawable.map_icon_parking));
		ld.add(new LocationDetail("R","Parking","","14.039177","100.614970",R.drawable.map_icon_parking));
		ld.add(new LocationDetail("R","Parking","","14.040176","100.615526",R.drawable.map_icon_parking));
		ld.add(new LocationDetail("R","Parking","","14.039086","100.615335",R.drawable.map_icon_parking));
		PlottingTheMarker(ld);
	}
	
	private void SetFoodPOI(){
		ArrayList<LocationDetail> ld= new ArrayList<LocationDetail>();
		ld.add(new LocationDetail("K","Cafeteria","โรงอาหาร","13.711437","100.582529",R.drawable.map_icon_restaurant));
		ld.add(new LocationDetail("R","Cafeteria","โรงอาหาร BU Diamond","14.039533","100.614847",R.drawable.map_icon_restaurant));
		ld.add(new LocationDetail("R","Cafeteria 1,2","โรงอาหาร 1, 2","14.039557","100.612269",R.drawable.map_icon_restaurant));
		ld.add(new LocationDetail("R","Cafeteria 3","โรงอาหาร 3","14.040116","100.606664",R.drawable.map_icon_restaurant));
		ld.add(new LocationDetail("R","Food Garden","สวนอาหารริมธาร","14.039655","100.610333",R.drawable.map_icon_restaurant));
		ld.add(new LocationDetail("R","Food on BU Mall","ร้านอาหารบน BU Mall","14.040465","100.615158",R.drawable.map_icon_restaurant));
		PlottingTheMarker(ld);
	}
	
	private void SetPhonePOI(){
		ArrayList<LocationDetail> ld= new ArrayList<LocationDetail>();
		ld.add(new LocationDetail("R","Phone","อาคาร A2","14.039721","100.614831",R.drawable.map_icon_telephone));
		ld.add(new LocationDetail("R","Phone","","14.039739","100.612058",R.drawable.map_icon_telephone));
		ld.add(new LocationDetail("R","Phone","","14.0395620","100.608075",R.drawable.map_icon_telephone));
		ld.add(new LocationDetail("R","Phone","","13.712078","100.580882",R.drawable.map_icon_telephone));
		ld.add(new LocationDetail("R","Phone","","13.711984","100.581277",R.drawable.map_icon_telephone));
		ld.add(new LocationDetail("R","Phone","","13.711346","100.582290",R.drawable.map_icon_telephone));
		ld.add(new LocationDetail("R","Phone","","13.711476","100.581459",R.drawable.map_icon_telephone));
		PlottingTheMarker(ld);
	}

	private void SetToiletPOI(){
		ArrayList<LocationDetail> ld= new ArrayList<LocationDetail>();
		ld.add(new LocationDetail("R","Toilet","","14.040189","100.607026",R.drawable.map_icon_toilets));
		ld.add(new LocationDetail("R","Toilet","","14.039884","100.607999",R.drawable.map_icon_toilets));
		ld.add(new LocationDetail("R","Toilet","","14.039791","100.611677",R.drawable.map_icon_toilets));
		ld.add(new LocationDetail("R","Toilet","","13.712073","100.581475",R.drawable.map_icon_toilets));
		ld.add(new LocationDetail("R","Toilet","","13.711396","100.581459",R.drawable.map_icon_toilets));
		ld.add(new LocationDetail("R","Toilet","","13.710929","100.582430",R.drawable.map_icon_toilets));
		ld.add(new LocationDetail("R","Toilet","","13.711661","100.583100",R.drawable.map_icon_toilets));
		PlottingTheMarker(ld);
	}
	
	private void SetMustSeePOI(){
		ArrayList<LocationDetail> ld= new ArrayList<LocationDetail>();
		ld.add(new LocationDetail("R","Imagine Lounge","","14.039455","100.614767",R.drawable.map_icon_must_see));
		ld.add(new LocationDetail("R","Aircraft Model","เครื่องบินจำลอง","14.039013","100.612632",R.drawable.map_icon_must_see));
		ld.add(new LocationDetail("R","Thai house","เรือนไทย","14.039471","100.613487",R.drawable.map_icon_must_see));
		ld.add(new LocationDetail("R","BU Diamond","ตึกเพชร","14.039577","100.615217",R.drawable.map_icon_must_see));
		ld.add(new LocationDetail("R","Center for Cinematic and Digital arts","ศูนย์ปฏิบัติการทางภาพยนตร์และดิจิตอลอาร์ต","14.039991","100.604220",R.drawable.map_icon_must_see));
		ld.add(new LocationDetail("R","Black Box Theatre","โรงละครกล่องดำ","14.039918","100.605258",R.drawable.map_icon_must_see));
		PlottingTheMarker(ld);
	}
	
	private void SetLibraryPOI(){
		ArrayList<LocationDetail> ld= new ArrayList<LocationDetail>();
		ld.add(new LocationDetail("K","Library","","13.711393","100.582392",R.drawable.map_icon_book));
		ld.add(new LocationDetail("R","Library","","14.039343","100.607922",R.drawable.map_icon_book));
		PlottingTheMarker(ld);
	}
	
	private void SetBudhhaPOI(){
		ArrayList<LocationDetail> ld= new ArrayList<LocationDetail>();
		ld.add(new LocationDetail("R","Budhha Shrine","หอพระพุทธสุรัตนมุนี","13.711698","100.580638",R.drawable.map_icon_bouddha));
		ld.add(new LocationDetail("R","Budhha Shrine","หอพระพุทธสุรัตนมุนี","14.039827","100.613391",R.drawable.map_icon_bouddha));
		PlottingTheMarker(ld);
	}

	private void SetInfoPOI(){
		ArrayList<LocationDetail> ld= new ArrayList<LocationDetail>();
		ld.add(new LocationDetail("K","Information","","13.710973","100.582234",R.drawable.map_icon_information));
		ld.add(new LocationDetail("R","Information","","14.039286","100.615507",R.drawable.map_icon_information));
		PlottingTheMarker(ld);
	}

	private void SetATMPOI(){
		ArrayList<LocationDetail> ld= new ArrayList<LocationDetail>();
		// Embedded newline characters stay in the string given to the marker, so this text spans
		// several lines if the info window's TextView allows it.
		ld.add(new LocationDetail("K","ATM","- ธ.ไทยพาณิชย์\n- ธ.กรุงเทพ\n- ธ.กสิกร","13.712222","100.580676",R.drawable.map_icon_atm));
		ld.add(new LocationDetail("K","ATM","- ธ.กรุงไทย","13.711638","100.581301",R.drawable.map_icon_atm));
		ld.add(new LocationDetail("K","ATM","- ธ.ไทยพาณิชย์\n- ธ.กรุงเทพ\n- ธ.กสิกร","13.711432","100.582690",R.drawable.map_icon_atm));
		ld.add(new LocationDetail("R","ATM","","14.040454","100.615367",R.drawable.map_icon_atm));
		ld.add(new LocationDetail("R","ATM","","14.039411","100.614920",R.drawable.map_icon_atm));
		ld.add(new LocationDetail("R","ATM","","14.040168","100.606878",R.drawable.map_icon_atm));
		PlottingTheMarker(ld);
	}
	
	private void SetSportPOI(){
		ArrayList<LocationDetail> ld= new ArrayList<LocationDetail>();
		ld.add(new LocationDetail("K","Fitness center","ฟิตเนสเซ็นเตอร์","13.711349","100.580992",R.drawable.map_icon_fitness));
		ld.add(new LocationDetail("R","Table Tennis","โต๊ะปิงปอง","14.039700","100.611636",R.drawable.map_icon_tebletennis));
		ld.add(new LocationDetail("R","Basketball Court","สนามบาสเก็ตบอล","14.039406","100.611655",R.drawable.map_icon_basketballfield));
		ld.add(new LocationDetail("R","Badminton Court","สนามแบตมินตัน","14.039783","100.611564",R.drawable.map_icon_badminton));
		ld.add(new LocationDetail("R","Tennis","สนามเทนนิส","14.039460","100.611325",R.drawable.map_icon_tennis));
		ld.add(new LocationDetail("R","Boxing Ring","โรงฝึกซ้อมมวย","14.038014","100.601500",R.drawable.map_icon_boxing));
		ld.add(new LocationDetail("R","Tennis Court","สนามเทนนิส","14.037327","100.602197",R.drawable.map_icon_tennis));
		ld.add(new LocationDetail("R","Suree Buranathanit Sports Center","ศูนย์กีฬาสุรี บูรณธนิต","14.038570","100.601725",R.drawable.map_icon_stadium));
		ld.add(new LocationDetail("R","Indoor Sport Center","ศูนย์กีฬาในอาคาร","13.711333","100.580888",R.drawable.map_icon_indoor_arena));
		PlottingTheMarker(ld);
	}
	
	private void SetMuseumPOI(){
		ArrayList<LocationDetail> ld= new ArrayList<LocationDetail>();
		ld.add(new LocationDetail("R","Southeast Asian Ceramics Museum","พิพิธภัณฑสถานเครื่องถ้วยเอเชียตะวันออกเฉียงใต้","14.040069","100.608291",R.drawable.map_icon_museum));
		PlottingTheMarker(ld);
	}
	
	private void SetStorePOI(){
		ArrayList<LocationDetail> ld= new ArrayList<LocationDetail>();
		ld.add(new LocationDetail("K","BU Co-Operative Store","ร้านสหกรณ์ มหาวิทยาลัยกรุงเทพ จำกัด","13.711828","100.581314",R.drawable.map_icon_departmentstore));
		ld.add(new LocationDetail("R","BU Co-Operative Store","ร้านสหกรณ์ มหาวิทยาลัยกรุงเทพ จำกัด","14.039596","100.612068",R.drawable.map_icon_departmentstore));
		ld.add(new LocationDetail("R","BU Co-Operative Store","ร้านสหกรณ์ มหาวิทยาลัยกรุงเทพ จำกัด","14.039481","100.607707",R.drawable.map_icon_departmentstore));
		ld.add(new LocationDetail("R","BU Mall","บียู มอลล์","14.040473","100.614850",R.drawable.map_icon_departmentstore));
		PlottingTheMarker(ld);
	}
	
	private void SetCyberCenterPOI(){
		ArrayList<LocationDetail> ld= new ArrayList<LocationDetail>();
		ld.add(new LocationDetail("R","Computer & Printing Service","บริการคอมพิวเตอร์ พร้อมบริการพิมพ์งาน (อาคาร C3 ห้อง 310)","13.711828","100.581314",R.drawable.map_icon_computers));
		// This latitude string has a leading space; Double.valueOf ignores surrounding whitespace,
		// so it still parses to 14.039923.
		ld.add(new LocationDetail("R","Computer & Printing Service","บริการคอมพิวเตอร์ พร้อมบริการพิมพ์งาน (Cyber Center)"," 14.039923","100.607819",R.drawable.map_icon_computers));
		ld.add(new LocationDetail("R","Computer & Printing Service","บริการคอมพิวเตอร์ พร้อมบริการพิมพ์งาน (หอสมุดสุรัตน์ฯ ชั้น 3)","14.0395960","100.607921",R.drawable.map_icon_computers));
		ld.add(new LocationDetail("K","Computer & Printing Service","บริการคอมพิวเตอร์ พร้อมบริการพิมพ์งาน (หอสมุด ชั้น 4)","13.711429","100.582427",R.drawable.map_icon_computers));
		ld.add(new LocationDetail("K","Computer & Printing Service","บริการคอมพิวเตอร์ พร้อมบริการพิมพ์งาน (อาคาร 7 ชั้น 1 และ 5)","13.7116140","100.582881",R.drawable.map_icon_computers));
		PlottingTheMarker(ld);
	}
	
	private void SetParkPOI(){
		ArrayList<LocationDetail> ld= new ArrayList<LocationDetail>();
		ld.add(new LocationDetail("R","Park","สวนสาธารณะ","14.039525","100.609729",R.drawable.map_icon_forest));
		PlottingTheMarker(ld);
	}
	
	/**
	 * Plots every category into the same map. FeedDataPOI has already cleared it once, so the
	 * markers from all sixteen category methods stack up together.
	 */
	private void SetMapMarkerAllPOICatalog() {
		SetBusStopPOI();
		SetFirstAidPOI();
		SetCarParkPOI();
		SetFoodPOI();
		SetPhonePOI();
		SetToiletPOI();
		SetLibraryPOI();
		SetBudhhaPOI();
		SetInfoPOI();
		SetATMPOI();
		SetSportPOI();
		SetMuseumPOI();
		SetStorePOI();
		SetParkPOI();
		SetMustSeePOI();
		SetCyberCenterPOI();
		
	}
	
	/**
	 * Returns metres from the last known fix to pos, rounded to the nearest whole metre (1234.6 m
	 * gives 1235). It returns -1 when the client is connected but has no fix, and 0 when the
	 * client is null or not connected.
	 */
	private int GetDistance(LatLng pos) {
		int distance=0;
		if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
			
			// getLastLocation asks for no new fix; it returns the fused provider's cached
			// location, which can be null right after connecting.
			Location currentLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
	        if(currentLocation == null){
	            // Current location is not available yet
				return -1;
	        }
	        else
	        {
	        	// The provider name only labels the Location object; distanceTo uses just its
	        	// latitude and longitude.
	        	Location destLocation = new Location("Dest");
				destLocation.setLatitude(pos.latitude);
				destLocation.setLongitude(pos.longitude);
				distance = Math.round(currentLocation.distanceTo(destLocation));
	        }
	    }	
		
		return distance;
	}
	
	/**
	 * Turns on gestures, compass, zoom controls and the my-location button, installs the custom
	 * info window and marker click handler, then applies the map type stored in globalVar.
	 */
	private void SetupMapInitialState(){
		UiSettings set = mGoogleMap.getUiSettings();
		mGoogleMap.setTrafficEnabled(false);
		set.setAllGesturesEnabled(true);
		set.setCompassEnabled(true);
		set.setMyLocationButtonEnabled(true);
		set.setRotateGesturesEnabled(true);
		set.setScrollGesturesEnabled(true);
		set.setTiltGesturesEnabled(true);
		set.setZoomControlsEnabled(true);
		set.setZoomGesturesEnabled(true);
		// Hybrid stays in effect when globalVar.MapType is neither Map nor Satellite.
		mGoogleMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
		mGoogleMap.setInfoWindowAdapter(new CustomInfoWindowAdapter());
		mGoogleMap.setOnMarkerClickListener(this);
		globalVar=new GlobalVar(this.getApplicationContext());
		globalVar=globalVar.getInstance(false);
		if(globalVar.MapType==GoogleMapType.Map)
		{
			mGoogleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
			// In both branches the button icon shows the other type, the one a tap will switch to.
			mImageMapType.setImageResource(R.drawable.map_type_sat);
		}
		else if(globalVar.MapType==GoogleMapType.Satellite)
		{
			mGoogleMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
			mImageMapType.setImageResource(R.drawable.map_type_map);
		}	
	}
	/**
	 * One inflated view is reused for every marker; render overwrites both text fields before each
	 * display.
	 */
	class CustomInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {
        private final View mWindow = getLayoutInflater().inflate(R.layout.custom_info_poi, null);
		@Override
		public View getInfoContents(Marker marker) {
		    // Returning null here has no effect because getInfoWindow returns a non-null view,
		    // which the Maps API uses as the whole info window, frame included.
		    return null;
		}
		@Override
		public View getInfoWindow(Marker marker) {
			render(marker, mWindow);			
			return mWindow;
		}	
		
		private void render(Marker marker, View view) {
		    String title = marker.getTitle();
		    String snippet = marker.getSnippet();
		    TextView titleUi = ((TextView) view.findViewById(R.id.title));
		    TextView snippetUi = ((TextView) view.findViewById(R.id.snippet));
		    
		    // A null title or snippet is written as an empty string, so text from the previously
		    // shown marker does not linger in the reused view.
		    if (title != null) {
		        titleUi.setText(title);
		    } else {
		        titleUi.setText("");
		    }

		    if (snippet != null) {
		        snippetUi.setText(snippet);
		    } else {
		        snippetUi.setText("");
		    }	
		}	    
	}
	
	/**
	 * Parses each entry's string coordinates and builds a marker with its icon, NameEN as title
	 * and NameTH as snippet. A malformed coordinate throws NumberFormatException, and the
	 * remaining entries in the list are then not plotted.
	 */
	private void PlottingTheMarker(ArrayList<LocationDetail> locationList){
		MarkerOptions mark;
		
		for(int i=0; i<locationList.size();i++)	{
			lat =Double.valueOf(locationList.get(i).Latitiude);
			lng =Double.valueOf(locationList.get(i).Longitude);
			mark=new MarkerOptions();
			LatLng latlng=null;
			String Title="";
			String Snippet="";
			latlng=new LatLng(lat,lng);
			Title=locationList.get(i).NameEN;
			Snippet=locationList.get(i).NameTH;

			mark.position(latlng).icon(BitmapDescriptorFactory.fromResource(locationList.get(i).ResourceID)).title(Title).snippet(Snippet);
			
			mMarker=mGoogleMap.addMarker(mark);
			// Starts the drop-in bounce, and hides the info window so new markers appear without
			// an open window.
			animateMarker(mMarker);
			mMarker.hideInfoWindow();
		}
	}
	
	/**
	 * Wires the three tappable layouts. Their handlers read globalVar and mGoogleMap, so this must
	 * run after both are set in onMapReady.
	 */
	private void setWidgetsEventListener() {
		mlinearMapType.setOnClickListener(new View.OnClickListener() {
	  	      public void onClick(View v) {
	  	         // Each tap flips between the normal and hybrid map, swaps the icon to the other
	  	         // type, and records the new choice in globalVar.MapType.
	  	         if(globalVar.MapType==GoogleMapType.Map){
	  	        	 mGoogleMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
	  	        	 mImageMapType.setImageResource(R.drawable.map_type_map);
	  	        	 globalVar=globalVar.getInstance(false);
	  	        	 globalVar.MapType=GoogleMapType.Satellite;
	  	         }else if(globalVar.MapType==GoogleMapType.Satellite){
	  	        	 mGoogleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
	  	        	 mImageMapType.setImageResource(R.drawable.map_type_sat);
	  	        	 globalVar=globalVar.getInstance(false);
	  	        	 globalVar.MapType=GoogleMapType.Map; 
	  	         }
	  	      }
	  	    });
    	
    	mLinearCityCampus.setOnClickListener(new View.OnClickListener() {
	  	      public void onClick(View v) {
	  	    	  // animateCamera glides to the campus at zoom level 17, whereas onConnected uses
	  	    	  // moveCamera and jumps.
	  	    	  mGoogleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(CITY, 17));	  	
	  	      }
	  	    });
    	
    	mLinearRangsitCampus.setOnClickListener(new View.OnClickListener() {
	  	      public void onClick(View v) {
	  	    	  mGoogleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(RANGSIT, 17));	  	
	  	      }
	  	    });
    	
	}
	
	/**
	 * Looks widgets up in the content view, so it must follow setContentView; before that,
	 * findViewById returns null.
	 */
	private void bindWidget() {
		mlinearMapType=(LinearLayout) findViewById(R.id.linear_map_type);
		mImageMapType=(ImageView) findViewById(R.id.img_map_type);
		mLinearCityCampus=(LinearLayout) findViewById(R.id.linear_city_campus);
		mLinearRangsitCampus=(LinearLayout) findViewById(R.id.linear_rangsit_campus);
		
	}

	@Override
	public void onMapReady(GoogleMap googleMap) {
		this.mGoogleMap=googleMap;
		// Enabling the my-location layer requires location permission to be granted already;
		// without it the Maps API throws SecurityException.
		mGoogleMap.setMyLocationEnabled(true);
		setUpLocationClientIfNeeded();
        // connect is asynchronous. onConnected runs later, after mGoogleMap is stored, so its
        // camera calls always have a map to act on.
        mGoogleApiClient.connect();
		// This must run before setWidgetsEventListener, because it assigns globalVar, which the
		// map-type click handler reads.
		SetupMapInitialState();
		setWidgetsEventListener();
		// The spinner goes last because its selection handler clears and plots on mGoogleMap.
		BindSpinnerPOIType();
		
	}

	@Override
	public void onConnected(Bundle arg0) {
		int distanceFromRangsit=GetDistance(RANGSIT);
		int distanceFromCity=GetDistance(CITY);
		
		// Without a known location, fall back to the Rangsit campus
		if(distanceFromRangsit==-1){distanceFromCity=0;}
		
		if(isFirstLoad){
			isFirstLoad=false;
			// Example: 3000 m from Rangsit and 15000 m from City gives 3000 > 15000, which is
			// false, so the camera opens on Rangsit. With no fix, Rangsit is -1 and City is forced
			// to 0, so -1 > 0 is false and Rangsit is chosen; ties also go to Rangsit.
			if(distanceFromRangsit>distanceFromCity){
				mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(CITY, 17));
			}
			else{
				mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(RANGSIT, 17));
			}
		}
		
	}

	@Override
	public void onConnectionFailed(ConnectionResult arg0) {
		
	}

	@Override
	public void onConnectionSuspended(int arg0) {
		// Reconnects straight away; the later onConnected finds isFirstLoad false and leaves the
		// camera where the user put it.
		mGoogleApiClient.connect();
		
	}

	@Override
	public void onLocationChanged(Location arg0) {
		
	}

	@Override
	public void onInfoWindowClick(Marker arg0) {
		
		
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		// Replays the bounce on the tapped marker.
		animateMarker(marker);
		marker.showInfoWindow();
		// Returning false lets the Maps API also run its default handling, which centres the
		// camera on the marker and opens its info window.
		return false;
	}
	

	/**
	 * Animates the marker's anchor rather than its position, so the icon appears to drop onto a
	 * coordinate that itself never changes.
	 */
	private void animateMarker(final Marker marker) {
	    // A Handler built without a Looper binds to the calling thread's looper, here the main
	    // thread, so every frame runs on the UI thread.
	    final Handler handler = new Handler();
	    final long start = SystemClock.uptimeMillis();
	 
	    final Interpolator interpolator = new BounceInterpolator();
	    handler.post(new Runnable() {
	        @Override
	        public void run() {
	            long elapsed = SystemClock.uptimeMillis() - start;
	            
            	// Dividing elapsed by 1000 maps one second onto the interpolator's 0 to 1 input.
            	// At 0 ms v is 1 and the anchor y is 3.0, drawing the icon two of its heights
            	// above the point. Once the interpolation reaches 1, around 1000 ms, v is clamped
            	// to 0 and the anchor settles at 1.0, bottom centre on the point.
            	float v = Math.max(1-interpolator.getInterpolation( (float)elapsed/1000 ), 0);
                marker.setAnchor(0.5f, 1.0f + 2 * v);
 
	            // Frames keep being posted only while v is above zero, so the loop ends on the
	            // first frame where the clamp yields 0.
	            if (v > 0.0) {
	                // Post again 16ms later.
	                handler.postDelayed(this, 16);
	            }
	        }
	    });
	 
	}
	
	
}
