/*
 * Fetches an app alert by posting the configured form pairs to the configured URL on a background
 * thread and parsing the JSON reply into an AlertAvailabel with its list of buttons. The result is
 * delivered through a Handler on the thread that called getData2, so the caller must run
 * setXMLFeeder first and call from a Looper thread. The URL and pairs are static and shared by all
 * callers. A separate instance method, getJSONFromUrl, posts a fixed JSON body to a given URL and
 * returns the reply as an org.json object.
 */
package th.ac.bu.mobile;

import android.os.Handler;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

import th.ac.bu.entity.AlertAvailabel;
import th.ac.bu.entity.AlertAvailabelButton;
import th.ac.bu.mobile.util.OnXMLReceiverAlertAvailabel;
import th.ac.bu.mobile.util.ServerHandler;

public class XMLAlertAvailabelFeeder {
	static String URL = "";
	static String mURL = "";
	static ArrayList<NameValuePair> dataList;

	public static final String KEY_ITEM = "item";

	public static void setXMLFeeder(String url, ArrayList<NameValuePair> datalist) {
		URL = url;
		dataList = datalist;
	}

	public static void getData2(final OnXMLReceiverAlertAvailabel delegate) {
		final Handler handler = new Handler();

		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				final AlertAvailabel alert = new AlertAvailabel();

				if (mURL != null) {
					// The Handler was created on the calling thread, so the network work stays on
					// this background thread while delivery returns to the caller.
					String response = ServerHandler.doPost(URL, dataList);

					try {
						JSONParser parser = new JSONParser();
						JSONObject jsonObject = (JSONObject) parser.parse(response);

						// Each missing key falls back to "" so the fields are never null after a
						// successful parse.
						alert.header = (jsonObject.get("header") != null) ? jsonObject.get("header").toString() : "";
						alert.messageTH = (jsonObject.get("messageTH") != null) ? jsonObject.get("messageTH").toString() : "";
						alert.messageEN = (jsonObject.get("messageEN") != null) ? jsonObject.get("messageEN").toString() : "";
						// True only when the value's text is exactly "1": a JSON 1 or "1" counts,
						// while true or "true" does not.
						alert.isRequired = (jsonObject.get("isRequired") != null) ? "1".equals(jsonObject.get("isRequired").toString()) : false;
						alert.urlLink = (jsonObject.get("urlLink") != null) ? jsonObject.get("urlLink").toString() : "";
						alert.urlImage = (jsonObject.get("urlImage") != null) ? jsonObject.get("urlImage").toString() : "";

		                // A missing "buttons" array leaves the button list unchanged instead of
		                // throwing.
		                JSONArray jsonChild = (JSONArray) jsonObject.get("buttons");
		                
		                if(jsonChild != null) {
		                	//loop each child node
		                	for (int i = 0; i < jsonChild.size(); i++) {
		                		AlertAvailabelButton button = new AlertAvailabelButton();
		                		JSONObject jsonObjChild = (JSONObject) jsonChild.get(i);
		                		button.name = (jsonObjChild.get("name") != null) ? jsonObjChild.get("name").toString() : "";
		                		button.action = (jsonObjChild.get("action") != null) ? jsonObjChild.get("action").toString() : "";

		                		// Add the button to the alert
		                		alert.buttons.add(button);
			                }
		                } //if(jsonChild != null)
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				// Delivered even when the post or parse failed, so the delegate may get an alert
				// holding only default values.
				handler.post(new Runnable() {
					@Override
					public void run() {
						delegate.onReceiveData(alert);
					}
				});

			}
		});

		// Start lengthy operation in a background thread
		thread.start();

	}

	/**
	 * Returns null when the request, the read or the parse fails. A failed request leaves is null,
	 * the reader constructor then throws, src stays null, and the parse step is skipped.
	 */
	public org.json.JSONObject getJSONFromUrl(String url) {
		org.json.JSONObject jObj =  null;
		String src = null;
		InputStream is = null;
		
	    // Making HTTP request
		try {
			DefaultHttpClient httpClient = new DefaultHttpClient();
			HttpPost httpPost = new HttpPost(url);
			httpPost.setHeader("Accept", "application/json");
			httpPost.setHeader("Content-Type", "application/json");

			// Four fixed fields make up the request body; put errors are ignored, so a failed put
			// just leaves that field out.
			org.json.JSONObject jsonBody = new org.json.JSONObject();
			try {
				jsonBody.put("KeyCode", "YOUR_KEY_CODE");
				jsonBody.put("FullId", "1BcGtLrmqIEjc5wqTErRsg==");
				jsonBody.put("Remark01", "MobileApp");
				jsonBody.put("Remark02", "Android");
			} catch(Exception e) {
			}

			httpPost.setEntity(new StringEntity(jsonBody.toString(), "UTF8"));

			HttpResponse httpResponse = httpClient.execute(httpPost);
			HttpEntity httpEntity = httpResponse.getEntity();
			is = httpEntity.getContent();           
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"), 8);
			StringBuilder sb = new StringBuilder();
			String line = null;
			while ((line = reader.readLine()) != null) {
				// readLine strips line endings, so a newline is added back after each line; the
				// extra trailing newline does not affect JSON parsing.
				sb.append(line + "\n");
			}
			is.close();
			src = sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
 
		// try parse the string to a JSON object
		try {
			jObj = src == null ? null : new org.json.JSONObject(src);
		} catch (JSONException e) {
			Log.e("JSON Parser", "Error parsing data " + e.toString());
		}
 
    	return jObj;
	}
}
