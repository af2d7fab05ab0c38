/*
 * Shows a logged-in student's services menu, after fetching that student's record from a REST
 * endpoint built from the stored session key and MAC address. onCreate hands the URL to
 * XMLStudentFeeder and shows a loading dialog; the feeder answers through onReceiveData or
 * onReceiveStudentDataFail. On success the student goes into static mStudent, the static menus
 * list is built, the OneSignal push tags are replaced with tags describing that student, and
 * EfficientAdapter is attached. Each row's layout and click behaviour is chosen by comparing its
 * English name, so mStudent must be set before menus, and menus before the adapter.
 */
package th.ac.bu.mobile;

import android.Manifest;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

import com.bumptech.glide.Glide;
import com.onesignal.OneSignal;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;

import th.ac.bu.entity.ServiceMenu;
import th.ac.bu.entity.Student;
import th.ac.bu.mobile.util.BUMobileExceptionHandler;
import th.ac.bu.mobile.util.DateTimeUtility;
import th.ac.bu.mobile.util.DeviceUtility;
import th.ac.bu.mobile.util.OnXMLReceiverStudent;

import uk.co.chrisjenx.calligraphy.CalligraphyTypefaceSpan;
import uk.co.chrisjenx.calligraphy.TypefaceUtils;

public class StudentHomeActivity extends ListActivity implements OnXMLReceiverStudent {

	/**
	 * Static, so it is shared across instances; replaced in onCreate and again when the user
	 * confirms Log Out.
	 */
	private static GlobalVar globalVar;
	/**
	 * Assigned in onCreate before showLoadingDialogBox(true), which needs it for getAssets(); the
	 * dialogs, adapter and Glide calls all use it as their context.
	 */
	public static Context mContext;
	private LinearLayout li_color_day;
	private EfficientAdapter adapter;
	/**
	 * Built by GenerateServiceMenu and read by position in the adapter; an entry's mName picks its
	 * row layout and click handling, so renaming an entry changes its behaviour.
	 */
	private static ArrayList<ServiceMenu> menus;
	private ProgressDialog loadingDialog;
	/**
	 * onCreate appends "<SessionKey>/<MACAddress>" to this base, e.g. key "k1" and address "m1"
	 * give ".../stu2xml/k1/m1".
	 */
	public String studentURL = "https://api.university.example/mservices/IRestServiceImpl.svc/stu2xml/";
	
	private TextView tv_title_text, tv_stu_ID, tv_stu_name_th, tv_stu_name_en;
	private ImageView iv_image;
	/**
	 * Set only in onReceiveData, before GenerateServiceMenu, which reads AccountName for the
	 * feedback subject.
	 */
	private static Student mStudent;
	/**
	 * Request code passed to requestPermissions; PERMISSIONS holds the permissions asked for
	 * before the "Contact Now" phone call.
	 */
	int PERMISSION_ALL = 1;
	String[] PERMISSIONS = {android.Manifest.permission.READ_CONTACTS, android.Manifest.permission.CALL_PHONE };
	
	/**
	 * Returns true below API 23, or when context or permissions is null, and for an empty list;
	 * otherwise false at the first permission not granted.
	 */
	public static boolean hasPermissions(Context context, String... permissions) {

		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M && context != null && permissions != null) {
			for (String permission : permissions) {
				if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
					return false;
				}
			}
		}
		return true;
	}

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set global defaultUncaughtExceptionHandler
        Thread.setDefaultUncaughtExceptionHandler(new BUMobileExceptionHandler(this));
        
        setContentView(R.layout.student_home);
        
        ListView listView = getListView();
        
        // Create a view to pad the list
        TextView footerView = new TextView(this);
        footerView.setLines(0);
        listView.addFooterView(footerView, null, true);
        
        tv_title_text = (TextView) findViewById(R.id.tv_title_text);
		tv_title_text.setText("Student Services");
		
		// The object returned by getInstance(false) is the one kept; its SessionKey and MACAddress
		// complete the URL below.
		globalVar=new GlobalVar(getApplicationContext());
		globalVar=globalVar.getInstance(false);

		studentURL = studentURL+globalVar.SessionKey+"/"+globalVar.MACAddress;
		XMLStudentFeeder.setXMLFeeder(studentURL);
		XMLStudentFeeder.getData(this);
		
		mContext = this;
		// Must follow the mContext assignment above. Dismissed by showLoadingDialogBox(false) in
		// both callbacks.
		showLoadingDialogBox(true);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The title bar's day colour is set on every resume, not only on create.
		li_color_day = (LinearLayout) findViewById(R.id.title_bar_day_color);
		li_color_day.setBackgroundResource(DateTimeUtility.GetDayColorDrawable());
	}
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
	        // The back key is always consumed, so the activity does not close directly; the user
	        // confirms first.
	        case KeyEvent.KEYCODE_BACK:
	        	exitByBackKey();
	        	return true;
	    }
        return super.onKeyDown(keyCode, event);
    }
	
    protected void exitByBackKey() {	    
    	
	   AlertDialog.Builder alertbox = new AlertDialog.Builder(mContext,R.style.AppCompatAlertDialogStyle);
	   alertbox.setMessage("Do you want to return to Main Menu with Login session ?");
	   alertbox.setIcon(R.drawable.logout_confirm);
	    
	    	
	   //Event for the "Return to Main" button
	   alertbox.setPositiveButton("OK",
	     new android.content.DialogInterface.OnClickListener() {
	       public void onClick(DialogInterface arg0, int arg1) {
	    			// finish() runs first; the thread then starts MainActivity with CLEAR_TOP and
	    			// NEW_TASK and calls finish() again.
	    			finish();
	    			new Thread(){  
        		        public void run() {
        		        	Intent i = new Intent();
        		        	i.setClassName("th.ac.bu.mobile","th.ac.bu.mobile.MainActivity");
        		        	i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        		    		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        		    		startActivity(i);
	    					finish();
                        }
                    }.start();
	       }
	     });
	    
	   //Event for the "Cancel" button
	   alertbox.setNegativeButton("Cancel",
	     new android.content.DialogInterface.OnClickListener() {
	       public void onClick(DialogInterface arg0, int arg1) {
	    		arg0.cancel();
	       }
	     });
	   
       SpannableStringBuilder builder = new SpannableStringBuilder("Confirmation");
       CalligraphyTypefaceSpan typefaceSpan = new CalligraphyTypefaceSpan(TypefaceUtils.load(mContext.getAssets(),"fonts/dbadmanx.ttf"));
       // 12 is the length of "Confirmation", so both spans cover the whole title.
       builder.setSpan(typefaceSpan, 0, 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
       builder.setSpan(new RelativeSizeSpan(1.5f), 0, 12, 0);
       
       alertbox.setTitle(builder);
	   // The message and button views exist only once the dialog is shown, so the font and 22dip
	   // size are applied after show().
	   AlertDialog alert = alertbox.show();
	   
	   Typeface face = Typeface.createFromAsset(mContext.getAssets(),"fonts/dbadmanx.ttf");
	   TextView textView = (TextView) alert.findViewById(android.R.id.message);
	   textView.setTypeface(face);
	   textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,22);
	   
	   Button positiveButton = (Button) alert.findViewById(android.R.id.button1);
	   positiveButton.setTypeface(face);
	   positiveButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP,22);
	    
	   Button negativeButton = (Button) alert.findViewById(android.R.id.button2);
	   negativeButton.setTypeface(face);
	   negativeButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP,22);
    }
    
    
    /**
     * Rebuilds menus from scratch; add order is row order. Student Card and Enable Notification
     * have null intents and are never started, as the click handler excludes them by name.
     * Dereferences mStudent, so it must run after onReceiveData stores it.
     */
    private void GenerateServiceMenu(){
    	menus = new ArrayList<ServiceMenu>();
    	
        ServiceMenu sv0 = new ServiceMenu(
        		"Student Card",
        		"บัตรนักศึกษา",
        		R.drawable.menu_icon_person,
        		null);
        
        menus.add(sv0);
        
        ServiceMenu sv1 = new ServiceMenu(
        		"Personal Data",
        		"ข้อมูลส่วนตัว",
        		R.drawable.menu_icon_person,
        		new Intent(mContext,StudentInfoHomeActivity.class));
        
        menus.add(sv1);
        
        ServiceMenu sv1a = new ServiceMenu(
        		"My Inbox",
        		"กล่องข้อความส่วนตัว",
        		R.drawable.menu_icon_inbox,
        		new Intent(mContext,AnnouncementMyHomeActivity.class));
        
        menus.add(sv1a);
        
        ServiceMenu svqr = new ServiceMenu(
        		"QR Code",
        		"คิวอาร์โค้ด",
        		R.drawable.menu_icon_qr_code,
        		new Intent(mContext,QRCodeActivity.class));
        
        menus.add(svqr);
        
        ServiceMenu sv2 = new ServiceMenu(
        		"Grade Report",
        		"ผลการเรียน",
        		R.drawable.menu_icon_grade,
        		new Intent(mContext,GradeReportPager.class));
        
        menus.add(sv2);
        
        ServiceMenu sv3 = new ServiceMenu(
        		"Class Schedule",
        		"ตารางเรียน",
        		R.drawable.menu_icon_class,
        		new Intent(mContext,StudySchedulePager.class));
        
        menus.add(sv3);
        
        ServiceMenu sv4 = new ServiceMenu(
        		"Exam Schedule",
        		"ตารางสอบ",
        		R.drawable.menu_icon_exam,
        		new Intent(mContext,ExamSchedulePager.class));
        
        menus.add(sv4);

        ServiceMenu sv5 = new ServiceMenu(
        		"E-diamond",
        		"สมุดเพชรออนไลน์",
        		R.drawable.menu_icon_ediamond,
        		new Intent(mContext,EdiamondHomeActivityOptimized.class));
        
        menus.add(sv5);
        
    	// Mail intent to the feedback address, with device name and Android version pre-filled in
    	// the body.
    	Intent feedbackIntent = new Intent(android.content.Intent.ACTION_SENDTO); 
    	feedbackIntent.setType("text/plain");
    	
    	// The subject includes the app's versionName; if that lookup throws, the same subject is
    	// used without it.
    	try {
			feedbackIntent.putExtra(Intent.EXTRA_SUBJECT, "Feedback from '" + mStudent.AccountName + "' @BU Mobile" + " [Android " + this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName + "]");
		} catch (Exception e) {
			feedbackIntent.putExtra(Intent.EXTRA_SUBJECT, "Feedback from '" + mStudent.AccountName + "' @BU Mobile");
		}
    	
    	
    	String emailBody = "Run on " + DeviceUtility.GetDeviceName() + " (" + DeviceUtility.GetAndroidVerion() + ")"
    			+ "\nPlease provide your feedback below."
    			+ "\n- ";
    	feedbackIntent.putExtra(android.content.Intent.EXTRA_TEXT, emailBody); 

    	feedbackIntent.setData(Uri.parse("mailto:feedback@university.example"));
		feedbackIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

    	
    	ServiceMenu sv6 = new ServiceMenu(
        		"Feedback",
        		"แนะนำและติชมจากผู้ใช้",
        		R.drawable.menu_icon_feedback,
        		feedbackIntent);
    	
        menus.add(sv6);
        
        Intent GGLogOutIntent = new Intent(getApplicationContext(), LogoutGoogleApiActivity.class);
        
        ServiceMenu sv7 = new ServiceMenu(
        		"Enable Notification",
        		"เปิดใช้บริการแจ้งเตือน",
        		R.drawable.menu_icon_noti,
        		null
        	);
    	
        menus.add(sv7);
        
        ServiceMenu sv8 = new ServiceMenu(
        		"Log Out",
        		"ออกจากระบบ",
        		R.drawable.menu_icon_logout,
        		new Intent(mContext,SignOutGoogle2017.class)
        	);
        
    	menus.add(sv8);
	}
    
    private void showLoadingDialogBox(boolean show){
    	if (show) {
    		loadingDialog = new ProgressDialog(this);
    		SpannableString s = new SpannableString("Loading data...");
    		CalligraphyTypefaceSpan typefaceSpan = new CalligraphyTypefaceSpan(TypefaceUtils.load(mContext.getAssets(),"fonts/dbadmanx.ttf"));
    		// 15 is the length of "Loading data...", so the font and 1.3x size cover the whole
    		// message.
    		s.setSpan(typefaceSpan, 0, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    		s.setSpan(new RelativeSizeSpan(1.3f), 0, 15, 0);
    		loadingDialog.setMessage(s);
    		loadingDialog.setCanceledOnTouchOutside(false);
    		// Back cancels the dialog and the cancel listener finishes the activity, so leaving
    		// during loading closes the screen; touches outside are ignored.
    		loadingDialog.setCancelable(true);
    		
    		//Setting the back event for the ProgressDialogBox.
    		loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
	            @Override
	            public void onCancel(DialogInterface dialog) {
	            	finish();
	            }
	        });

    		loadingDialog.show();
    	}
    	else{
    		// Assumes a dialog was shown earlier; the field is cleared afterwards.
    		loadingDialog.dismiss();
    		loadingDialog = null;
    	}
    }
    
	@Override
	public void onReceiveStudentDataFail(String ErrorMessage) {
		// On failure, closes the dialog, shows the feeder's message and closes the screen.
		showLoadingDialogBox(false);
		Toast.makeText(mContext, ErrorMessage, Toast.LENGTH_LONG).show();
		finish();
	}

	@Override
	public void onReceiveData(final Student student) {
		// A null student is treated as no access to student services: on a separate thread the
		// activity finishes and the unauthorized sign-out screen starts with an ErrorMessage
		// extra.
		if (student == null) {
    		new Thread(){  
		        public void run() {
		        	finish();
	
		        	Intent signoutintent = new Intent();
		        	signoutintent.setClassName("th.ac.bu.mobile","th.ac.bu.mobile.SignOutGoogle2017Unauthorize");
		        	signoutintent.putExtra("ErrorMessage","Not authorized to Student Service." );
		        	startActivity(signoutintent);
                }
            }.start();
        	
		}else{
			mStudent = student;
			// An empty ID skips the menu and adapter; the dialog is still dismissed below, leaving
			// an empty list.
			if (!mStudent.ID.equals("")) {
				GenerateServiceMenu();
		 		
		 		//Remove All Tag
				OneSignal.getTags(new OneSignal.OSGetTagsHandler() {
					@Override
	                public void tagsAvailable(JSONObject tags) {
						if (tags != null){
							Iterator<String> keys = tags.keys();
							while (keys.hasNext()) {
								OneSignal.deleteTag(keys.next());
							}
						}
	
						//Add All Tag
						if (mStudent.EmailAccount.equals("demo@university.example")) {
							OneSignal.sendTag("TestDevice", "Test-Android");
						}
						
						OneSignal.sendTag("FullId", mStudent.ID);	
						OneSignal.sendTag("UserType", "Student"); 
						OneSignal.sendTag("Sch", mStudent.SchoolNameEN); 
						OneSignal.sendTag("Dept", mStudent.DepartmentNameEN); 
						OneSignal.sendTag("TagCurrentAcdYear", mStudent.TagCurrentAcdYear);
						OneSignal.sendTag("TagCurrentSemester", mStudent.TagCurrentSemester);
						OneSignal.sendTag("TagCurrentSemSub", mStudent.TagCurrentSemSub);
						// Each course and section string becomes a tag key with the placeholder
						// value "-".
						for (int i = 0; i < mStudent.TagCourses.size(); i++) {
							OneSignal.sendTag(mStudent.TagCourses.get(i), "-");
						}
						for (int i = 0; i < mStudent.TagSections.size(); i++) {
							OneSignal.sendTag(mStudent.TagSections.get(i), "-");
						}
						OneSignal.sendTag("TagFIN", mStudent.TagFIN);
					}
				});
				
				// Created only after GenerateServiceMenu, because getCount and getView read menus.
				adapter = new EfficientAdapter(mContext);
		        setListAdapter(adapter);
			}
			
			showLoadingDialogBox(false);
		}
	}
	
	/**
	 * Renders menus as list rows and holds every row's click logic; it reads the outer static
	 * menus and mStudent directly.
	 */
	private class EfficientAdapter extends BaseAdapter {  
	    private LayoutInflater mInflater;  

	    public EfficientAdapter(Context context) {  
	        mInflater = LayoutInflater.from(context);  
	    }
	    
	    /**
	     * Throws if menus is still null, so the adapter must be attached only after the menu is
	     * generated.
	     */
	    public int getCount() {  
	        return menus.size();  
	    }  
	  
	    public Object getItem(int position) {  
	        return menus.get(position);  
	    }  
	  
	    public long getItemId(int position) {  
	        return position;  
	    }  
	  
	    /**
	     * Inflates a new view on every call, even when convertView is given, because the three row
	     * layouts differ; only the holder object is reused, and its fields are overwritten below.
	     */
	    public View getView(final int index, View convertView, ViewGroup parent) {

	        ViewHolder holder;
	         if (convertView != null) {
	            holder = (ViewHolder) convertView.getTag();
	    	}else{
	    		holder = new ViewHolder();
	    	}
	         
	         View view;
	         
	        // The notification row gets its own layout with a Switch.
	        if (menus.get(index).mName.equals("Enable Notification")) {
	        	view = mInflater.inflate(R.layout.listviewrow_student_service_enable_noti, null);
	        	
	        	holder.notiswitch = (Switch) view.findViewById(R.id.simpleSwitch);
	        	
	    		String userId = OneSignal.getDeviceState().getUserId();
	        	// Shown as on when OneSignal reports a non-empty device user id.
	        	holder.notiswitch.setChecked(userId != null && !userId.equals(""));
	        	
	        	holder.notiswitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						// Checked calls disablePush(false), turning push on; unchecked calls
						// disablePush(true).
						if (buttonView.isChecked()){
							OneSignal.disablePush(false);
						} else {
							OneSignal.disablePush(true);
						}
					}
				});
	        	
	         } else if (menus.get(index).mName.equals("Student Card")) {
	        	view = mInflater.inflate(R.layout.listviewrow_student_service_card, null);
	        	
	        	// The card row writes into the activity's fields, filling them with the student's
	        	// ID, Thai and English names and photo.
	        	tv_stu_ID = (TextView)view.findViewById(R.id.tv_stu_id);
	  	      	tv_stu_name_th = (TextView)view.findViewById(R.id.tv_stu_name_th);
	  	      	tv_stu_name_en = (TextView)view.findViewById(R.id.tv_stu_name_en);
	  	      	iv_image = (ImageView)view.findViewById(R.id.iv_image);
	  	      	
	  	      	tv_stu_ID.setText(mStudent.ID);
	  	      	tv_stu_name_th.setText(mStudent.FullNameTH);
	  	      	tv_stu_name_en.setText(mStudent.FullNameEN);
	  	      	// Loads the student's photo by ID, with a placeholder while it loads.
	  	      	Glide
		            .with(mContext)
		            .load("http://photos.university.example/record/checkregseat/GetPhotoForBUOnly.aspx?id="+mStudent.ID)
		            .placeholder(R.drawable.bu_diamond_2012_loading_vertical)
		            .fitCenter()
		            .dontAnimate()
		            .into(iv_image);
	  	      	
	  	      	// Tapping the photo opens the same image in a borderless popup; tapping the popup
	  	      	// image closes it.
	  	      	iv_image.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						AlertDialog.Builder alertbox = new AlertDialog.Builder(mContext,R.style.AppCompatAlertDialogStyle);
						   
	    		        View dialoglayout = getLayoutInflater().inflate(R.layout.dialog_image_popup, null);
	    		        
	    		        final AlertDialog dialog = alertbox.create();
	    		        dialog.setView(dialoglayout,0,0,0,0);
	    		        
	    		        ImageView iv_popup_image = (ImageView)dialoglayout.findViewById(R.id.popup_image);
	    		        Glide
	    	            .with(mContext)
	    	            .load("http://photos.university.example/record/checkregseat/GetPhotoForBUOnly.aspx?id="+mStudent.ID)
	    	            .placeholder(R.drawable.bu_diamond_2012_loading_vertical)
	    	            .fitCenter()
	    	            .dontAnimate()
	    	            .into(iv_popup_image);

	    		        iv_popup_image.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								dialog.dismiss();
							}
						});

	    		        
	    		        // A transparent window background leaves only the photo visible.
	    		        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
	    		        
	    		        dialog.show();
	    		        // The size is set after show(), at 208x266 dip converted to pixels.
	    		        dialog.getWindow().setLayout(DeviceUtility.ConvertDipToPixel(208,mContext), DeviceUtility.ConvertDipToPixel(266,mContext));
					}
				});
	         } else {
	        	view = mInflater.inflate(R.layout.listviewrow_student_service, null);
	         }
	    	
	         holder.thumbnail = (ImageView) view.findViewById(R.id.newsImage);
	    	             
	         holder.title = (TextView) view.findViewById(R.id.newsTitle);
	         holder.content = (TextView) view.findViewById(R.id.newsContent);
	         
	         view.setTag(holder);

	         // The card row shows student data rather than the menu text and icon.
	         if (!menus.get(index).mName.equals("Student Card")) {
		         holder.title.setText(menus.get(index).mName);
		    	 holder.content.setText(menus.get(index).mDesc);
		         holder.thumbnail.setImageResource(menus.get(index).mImage);
	         }
			
			// The stored intents are reused across clicks, so each click rewrites the extras on
			// the same Intent before starting it.
			view.setOnClickListener(new View.OnClickListener() {
			    
			    public void onClick(View arg0) {
			    	
			    	if (menus.get(index).mName.equals("Personal Data")) {
			    		menus.get(index).mIntent.putExtra("studentInfo", mStudent);
			    	}else if (menus.get(index).mName.equals("Grade Report")) {
			    		// Raw casts let the student's lists be passed as parcelable array lists.
			    		menus.get(index).mIntent.putParcelableArrayListExtra("gradeList", (ArrayList) mStudent.GradeInfos);
			    		menus.get(index).mIntent.putParcelableArrayListExtra("gradeSummary", (ArrayList) mStudent.GradeSummaries);
			    	}else if (menus.get(index).mName.equals("Class Schedule")) {
			    		menus.get(index).mIntent.putParcelableArrayListExtra("studyScheduleList", (ArrayList) mStudent.StudySchedules);
			    		// The label joins year and semester with " / ", e.g. AcdYr "Y" and SemCode
			    		// "2" give "Y / 2".
			    		menus.get(index).mIntent.putExtra("AcdYrSemCode", mStudent.AcdYr+" / "+mStudent.SemCode);
			    	}else if (menus.get(index).mName.equals("Exam Schedule")) {
			    		menus.get(index).mIntent.putParcelableArrayListExtra("examScheduleList", (ArrayList) mStudent.ExamSchedules);
			    		menus.get(index).mIntent.putExtra("AcdYrSemCode", mStudent.AcdYr+" / "+mStudent.SemCode);
			    	}else if (menus.get(index).mName.equals("E-diamond")) {
			    		menus.get(index).mIntent.putExtra("studentInfo", mStudent);
			    	}else if (menus.get(index).mName.equals("QR Code")) {
			    		menus.get(index).mIntent.putExtra("studentInfo", mStudent);
			    	}else if (menus.get(index).mName.equals("Feedback")) {

			    	}else if (menus.get(index).mName.equals("Log Out")) {
			    		// Log Out is not started directly: the sign-out intent is started only
			    		// from this dialog's OK button.
			    		AlertDialog.Builder alertbox = new AlertDialog.Builder(mContext,R.style.AppCompatAlertDialogStyle);
			    		alertbox.setMessage("Do you want to Log Out ?");
			    		alertbox.setIcon(R.drawable.logout_confirm);
			    		    
			    		    	
			    		//Event for the "Log Out" button
			    		alertbox.setPositiveButton("OK",
			    				new android.content.DialogInterface.OnClickListener() {
			    			public void onClick(DialogInterface arg0, int arg1) {
			    		
			    				new Thread(){  
			    					public void run() {
			    						// menus.get(index) is read when the thread runs, after the
			    						// outer finish() call.
			    						startActivity(menus.get(index).mIntent);
			    					}
			    				}.start();
			    				
			    				// After finishing, the shared session key is cleared and the push
			    				// tags are reduced to UserType "Anonymous".
			    				finish();
			    				globalVar = new GlobalVar(getApplicationContext());
			    				globalVar = globalVar.getInstance(false);
			    				globalVar.SessionKey = "";
			    				
			    				
			    				OneSignal.getTags(new OneSignal.OSGetTagsHandler() {
									@Override
					                public void tagsAvailable(JSONObject tags) {
										if (tags != null){
											Iterator<String> keys = tags.keys();
											while (keys.hasNext()) {
												OneSignal.deleteTag(keys.next());
											}
										}
			
										OneSignal.sendTag("UserType", "Anonymous"); 
										
									}
								});
			    				
			    				OneSignal.disablePush(false);
			    			}
			    		});
			    		    
			    		//Event for the "Cancel" button
			    		alertbox.setNegativeButton("Cancel",
			    				new android.content.DialogInterface.OnClickListener() {
			    			public void onClick(DialogInterface arg0, int arg1) {
			    				arg0.cancel();
			    			}
			    		});
			    		
			    		SpannableStringBuilder builder = new SpannableStringBuilder("Confirmation");
			    		CalligraphyTypefaceSpan typefaceSpan = new CalligraphyTypefaceSpan(TypefaceUtils.load(mContext.getAssets(),"fonts/dbadmanx.ttf"));
			    		// Same full-title spans as the back-key dialog, since "Confirmation" is 12
			    		// characters.
			    		builder.setSpan(typefaceSpan, 0, 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			    		builder.setSpan(new RelativeSizeSpan(1.5f), 0, 12, 0);
			    		    
			    		alertbox.setTitle(builder);
			    		AlertDialog alert = alertbox.show();

			    		Typeface face = Typeface.createFromAsset(mContext.getAssets(),"fonts/dbadmanx.ttf");
			    		
			    		TextView textView = (TextView) alert.findViewById(android.R.id.message);
			    		textView.setTypeface(face);
			    		textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,22);
			    		
			    		Button positiveButton = (Button) alert.findViewById(android.R.id.button1);
			    		positiveButton.setTypeface(face);
			    		positiveButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP,22);
			    		    
			    		Button negativeButton = (Button) alert.findViewById(android.R.id.button2);
			    		negativeButton.setTypeface(face);
			    		negativeButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP,22);
			    		
			    		
			    	}
			    	
			    	// These three rows are handled above or have no intent; every other row,
			    	// Feedback included, starts its stored intent.
			    	if (!menus.get(index).mName.equals("Log Out") && !menus.get(index).mName.equals("Enable Notification") && !menus.get(index).mName.equals("Student Card")) {
			    		// Grade Report opens only when IsUndocument is exactly "false"; the other
			    		// rows ignore that flag. A value that is neither "false" nor "true" makes
			    		// Grade Report do nothing.
			    		if (mStudent.IsUndocument.equals("false") || !menus.get(index).mName.equals("Grade Report")) {
			    			new Thread(){  
				    	        public void run() {
				    	        	startActivity(menus.get(index).mIntent);
						    	}
						     }.start();
				    		
			    		}else {
			    			if (mStudent.IsUndocument.equals("true")) {
			    				AlertDialog.Builder alertbox = new AlertDialog.Builder(mContext,R.style.AppCompatAlertDialogStyle);
							    		
							    // UnDocMessage must look like "a/b:c/d"; "X/Y:Z/W" gives str1 X,
							    // str1val Y, str2 Z, str2val W, shown as "Y: W" then "X: Z".
							    // Without the colon and both slashes the split indexes throw.
							    String str1 = mStudent.UnDocMessage.split(":")[0].split("/")[0];
							    String str2 = mStudent.UnDocMessage.split(":")[1].split("/")[0];
							    String str1val = mStudent.UnDocMessage.split(":")[0].split("/")[1];
							    String str2val = mStudent.UnDocMessage.split(":")[1].split("/")[1];
							    alertbox.setMessage(str1val+": "+str2val+System.getProperty("line.separator")+str1+": "+str2);
							    alertbox.setPositiveButton("Contact Now",
							    new android.content.DialogInterface.OnClickListener() {
							    	public void onClick(DialogInterface arg0, int arg1) {

							    		
							    		// From API 23, missing permissions are requested, but the
							    		// request does not block, so the call is made only if
							    		// CALL_PHONE is already granted; otherwise the click
							    		// returns silently.
							    		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
							    			if (!hasPermissions(mContext, PERMISSIONS)) {
								    		    ActivityCompat.requestPermissions(StudentHomeActivity.this, PERMISSIONS,
								    		            PERMISSION_ALL);
								    		}
							    			
											try {
									    		// URLEncoder turns spaces into '+', so they are
									    		// swapped for %20 to keep the tel: URI numeric, e.g.
									    		// "02 123" becomes "02%20123".
									    		String tel = URLEncoder.encode(mStudent.UnDocContact,
									    				"UTF-8").replace("+", "%20");
									    		Intent intent = new Intent(
									    				Intent.ACTION_CALL,
									    				Uri.parse("tel:" + tel));
									    		if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
													return;
												}
									    		startActivity(intent);
									    	} catch (ActivityNotFoundException activityException) {
									    		Toast.makeText(mContext, "Could not find an activity to place the call.",Toast.LENGTH_SHORT).show();
									    	} catch (UnsupportedEncodingException enEx) {
									    		Toast.makeText(mContext,"Could not encode contact to place the call.",Toast.LENGTH_LONG).show();
									    	}

							    		}else {
							    			// Below API 23, permissions are granted at install, so
							    			// the call is placed without a runtime check.
							    			try {
									    		String tel = URLEncoder.encode(mStudent.UnDocContact,
									    				"UTF-8").replace("+", "%20");
									    		Intent intent = new Intent(
									    				Intent.ACTION_CALL,
									    				Uri.parse("tel:" + tel));
									    		
									    		startActivity(intent);
									    	} catch (UnsupportedEncodingException enEx) {
									    		
									    		enEx.printStackTrace();
									    	}
										}
									    
									    } 
							    	});
							    
							    //Event for the "Close" button
							    alertbox.setNegativeButton("Close",
							    		new android.content.DialogInterface.OnClickListener() {
							    	public void onClick(DialogInterface arg0, int arg1) {
							    		arg0.cancel();
							    	}
							    });
							    
							    SpannableStringBuilder builder = new SpannableStringBuilder("Grade report locked");
							    CalligraphyTypefaceSpan typefaceSpan = new CalligraphyTypefaceSpan(TypefaceUtils.load(mContext.getAssets(),"fonts/dbadmanx.ttf"));
							    // 19 is the length of "Grade report locked", so the spans cover
							    // the whole title.
							    builder.setSpan(typefaceSpan, 0, 19, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							    builder.setSpan(new RelativeSizeSpan(1.3f), 0, 19, 0);
							    alertbox.setTitle(builder);
							    AlertDialog alert = alertbox.show();
							    
							    Typeface face = Typeface.createFromAsset(mContext.getAssets(),
					    						"fonts/dbadmanx.ttf");
					    		
					    		TextView textView = (TextView) alert
					    				.findViewById(android.R.id.message);
					    		textView.setTypeface(face);
					    		// setTextSize without a unit uses scaled pixels, unlike the dip
					    		// sizes in the other dialogs.
					    		textView.setTextSize(22);
					    		
					    		Button positiveButton = (Button) alert
					    				.findViewById(android.R.id.button1);
					    		positiveButton.setTypeface(face);
					    		positiveButton.setTextSize(22);
					    		
					    		Button negativeButton = (Button) alert
					    				.findViewById(android.R.id.button2);
					    		negativeButton.setTypeface(face);
					    		negativeButton.setTextSize(22);
			    			}
			    		}
			    		
			    	}
			    }
			  });
	        return view;
	    }

	    
	    
	    /**
	     * Holds a row's views; attached with setTag and read back from convertView.
	     */
	    class ViewHolder {
	    	TextView title, content;
	    	ImageView thumbnail;
	    	Switch notiswitch;
	    }
	    
	}
	
	
	/**
	 * Downloads the first URL's stream into a Bitmap off the UI thread and sets it on the given
	 * ImageView afterwards. On any exception it logs and delivers a null bitmap.
	 */
	private static class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
	    ImageView bmImage;

	    public DownloadImageTask(ImageView bmImage) {
	        this.bmImage = bmImage;
	    }

	    protected Bitmap doInBackground(String... urls) {
	        String urldisplay = urls[0];
	        Bitmap bitmap = null;
	        try {
	            InputStream in = new URL(urldisplay).openStream();
	            bitmap = BitmapFactory.decodeStream(in);
	        } catch (Exception e) {
	            Log.e("Error", e.getMessage());
	            e.printStackTrace();
	        }
	        return bitmap;
	    }

	    protected void onPostExecute(Bitmap result) {
	        bmImage.setImageBitmap(result);
	    }
	}
}
