/*
 * Posts a stored parameter list to a stored address on a background thread and turns the JSON
 * reply into a StudyPlanModels.StudyPlanModel holding course info and weekly plan entries.
 * setXMLFeeder fills the static URL and dataList that getData2 reads later, so it must come first,
 * and all callers share those fields. getData2 posts its model back through a Handler to the
 * calling thread, even when parsing failed. getJSONFromUrl is a separate instance method that
 * sends a fixed JSON body and returns the parsed reply or null.
 */
package th.ac.bu.mobile;

import android.os.Handler;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

import th.ac.bu.mobile.util.OnXMLReceiverStudyPlanAvailabel;
import th.ac.bu.mobile.util.ServerHandler;

public class XMLStudyPlanFeeder {
	static String URL = "";
	/**
	 * Holds the caller's list by reference, so changes the caller makes to it afterwards show up
	 * in the next post.
	 */
	static ArrayList<NameValuePair> dataList;
	
	static String mURL = "";
	
	public static final String KEY_ITEM = "item";
	
	
	/**
	 * Overwrites both shared fields for every later getData2 call.
	 */
	public static void setXMLFeeder(String url, ArrayList<NameValuePair> list){
		URL = url;
		dataList = list;
	}
	
	// get by json object
	public static void getData2(final OnXMLReceiverStudyPlanAvailabel delegate){
		// Bound to the calling thread's Looper, so getData2 must be called from a thread that has
		// one; onReceiveData then runs on that thread.
		final Handler mHandler = new Handler();

        new Thread(new Runnable() {

            @Override
            public void run() {
            	final StudyPlanModels.StudyPlanModel planModel = new StudyPlanModels.StudyPlanModel();

            	if(mURL != null){
	        		String response = ServerHandler.doPost(URL, dataList); // posting to URL, JSON response
	                
	                try{
	                	// Any failure in this block, including a reply that is not a JSON object
	                	// or a field of the wrong type, is printed. It leaves planModel with
	                	// whatever was filled before the failure.
	                	JSONObject jsonObject = (JSONObject) new JSONParser().parse(response);
	                	
	                	// -- info ---------------
	                	JSONObject jsonObjectInfo = (JSONObject)jsonObject.get("info");
	                	if(jsonObjectInfo != null){
		                	// Each info field falls back to an empty string when the key is
		                	// missing or JSON null. Other values pass through toString, so a
		                	// number such as 2 becomes "2".
		                	planModel.info.AcdYr = (jsonObjectInfo.get("AcdYr") != null) ? jsonObjectInfo.get("AcdYr").toString() : "";
		                	planModel.info.CosNm_E = (jsonObjectInfo.get("CosNm_E") != null) ? jsonObjectInfo.get("CosNm_E").toString() : "";
		                	planModel.info.CosNm_T = (jsonObjectInfo.get("CosNm_T") != null) ? jsonObjectInfo.get("CosNm_T").toString() : "";
		                	planModel.info.FgCosCode = (jsonObjectInfo.get("FgCosCode") != null) ? jsonObjectInfo.get("FgCosCode").toString() : "";
		                	planModel.info.Section = (jsonObjectInfo.get("Section") != null) ? jsonObjectInfo.get("Section").toString() : "";
		                	planModel.info.SemCode = (jsonObjectInfo.get("SemCode") != null) ? jsonObjectInfo.get("SemCode").toString() : "";
	                	}
	                	
	                	
	                	// -- plan ---------------
	                	JSONArray jsonObjectPlan = (JSONArray)jsonObject.get("plan");
	                	if(jsonObjectPlan != null){
	                		for(int iR = 0; iR < jsonObjectPlan.size(); iR++){
	                			// Only Weeks, StudyTitle and StudyMethod are read from the reply;
	                			// the other fields keep the blank and false values passed here.
	                			StudyPlanModels.StudyPlanDetailModel model = new StudyPlanModels.StudyPlanDetailModel("", "", "", "", "", "", "", false, "");
	                			
	                			JSONObject objectPlan = (JSONObject) jsonObjectPlan.get(iR);
	                			model.Weeks = (objectPlan.get("Weeks") != null) ? objectPlan.get("Weeks").toString() : "";
	                			model.StudyTitle = (objectPlan.get("StudyTitle") != null) ? objectPlan.get("StudyTitle").toString() : "";
	                			model.StudyMethod = (objectPlan.get("StudyMethod") != null) ? objectPlan.get("StudyMethod").toString() : "";
	                			
	                			planModel.details.add(model);
	                		}
	                	}
	                }
	                catch(Exception e){
	                	e.printStackTrace();
	                }
            	}
             
                // Posted outside the try, so a parse failure still reaches the delegate, with an
                // empty or partly filled model.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                    	delegate.onReceiveData(planModel);
                    }
                });
            }
        }).start();
	}
	
	
	
	
	
    /**
     * Sends a JSON body with four fixed fields to url and reads the whole reply as UTF-8 text,
     * line by line, adding a newline after each. A network or read failure leaves json null, so
     * the parse below fails and null is returned. A reply that is not a JSON object also gives
     * null.
     */
    public org.json.JSONObject getJSONFromUrl(String url) {
        
        // Making HTTP request
        String json = null;
        try {
        	DefaultHttpClient client = new DefaultHttpClient();
            HttpPost request = new HttpPost(url);
            request.setHeader("Accept", "application/json");
			request.setHeader("Content-Type", "application/json");
			org.json.JSONObject obj = new org.json.JSONObject();
			
			try{
				obj.put("KeyCode", "YOUR_KEY_CODE");
				obj.put("FullId", "1BcGtLrmqIEjc5wqTErRsg==");
				obj.put("Remark01", "MobileApp");
				obj.put("Remark02", "Android");
			}catch(Exception e){
				
			}
			
			// The body is encoded as UTF-8, matching the JSON Content-Type header set above.
			request.setEntity(new StringEntity(obj.toString(), "UTF8"));

            // receive response as inputStream
            InputStream inputStream = client.execute(request).getEntity().getContent();
 
            // convert inputstream to string
			BufferedReader r = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"), 8);
		    StringBuilder sb = new StringBuilder();
			String line;
             while ((line = r.readLine()) != null) {
                 sb.append(line+"\n");
             }
             inputStream.close();
             json = sb.toString();
			
        } catch (Exception e) {
            e.printStackTrace();
        }
 
        // try parse the string to a JSON object
        org.json.JSONObject jObj = null;
        try {
            jObj = new org.json.JSONObject(json);
        } catch (Exception e) {
            Log.e("JSON Parser", "Error parsing data " + e.toString());
        }
 
        // return JSON object
        return jObj;
    }

}
