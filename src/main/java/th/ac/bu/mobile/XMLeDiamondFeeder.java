/*
 * Posts form data to a server on a worker thread, reads the returned JSON object into one
 * Ediamond, and hands it to a delegate on the calling thread. setXMLFeeder stores the target URL
 * and the name-value pairs in static fields. The worker reads those fields when it runs, so
 * setXMLFeeder must come first, and a later call alters any pending request. Scalar header fields
 * are read first. Five arrays then fill two category lists, two activity lists and a condition
 * list, in that order. toTitleCase normalises English category names.
 */
package th.ac.bu.mobile;

import android.os.Handler;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.NameValuePair;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import th.ac.bu.entity.EActivity;
import th.ac.bu.entity.ECategory;
import th.ac.bu.entity.Ediamond;
import th.ac.bu.mobile.util.OnXMLReceiverEdiamond;
import th.ac.bu.mobile.util.ServerHandler;

public class XMLeDiamondFeeder {
	
	static String URL = "";
	static String mURL = "";
	/**
	 * Name-value pairs sent by ServerHandler.doPost; only the reference is stored here.
	 */
	static ArrayList<NameValuePair> dataList;
	
	public static final String KEY_ITEM = "item"; // parent node
	
	/*** url = URL to pull from. 
	 *  */
	public static void setXMLFeeder(String url, ArrayList<NameValuePair> dataList){
		XMLeDiamondFeeder.URL = url;
		XMLeDiamondFeeder.dataList = dataList;
	}
	
	public static void getData(final OnXMLReceiverEdiamond delegate){		
		final Handler _handler = new Handler();
		Runnable r = new Runnable() {
			public void run() {
				Ediamond ed = new Ediamond();
				// The request goes to URL from setXMLFeeder. mURL, tested here, starts as "" and
				// is not set by setXMLFeeder.
				if(mURL!=null){									
					
					String strData = ServerHandler.doPost(URL, dataList);
					
					JSONParser parser = new JSONParser();
					// Any exception inside this try, such as toString on a missing key or a failed
					// cast, stops all remaining parsing. ed keeps whatever was filled so far and
					// is still delivered.
					try {
						
						JSONObject jsonObject = (JSONObject) parser.parse(strData);
						ed.FullId = jsonObject.get("FullId").toString();
						ed.FullNameTH = jsonObject.get("FullNameTH").toString();
						ed.FullNameEN = jsonObject.get("FullNameEN").toString();						
						// Each value goes through toString before Integer.valueOf, so it parses
						// whether the JSON holds a number or a quoted string; 12 and "12" both
						// give 12.
						ed.HasRequireActivity = Integer.valueOf(jsonObject.get("HasRequireActivity").toString());
						ed.RequireActivityAll = Integer.valueOf(jsonObject.get("RequireActivityAll").toString());
						
						// A "-" value skips the parse and leaves the field at its Ediamond
						// default.
						if(!jsonObject.get("RequireForGraduation").equals("-"))
							ed.RequireForGraduation = Integer.valueOf(jsonObject.get("RequireForGraduation").toString());
						if(!jsonObject.get("RequireForCertificate").equals("-"))
							ed.RequireForCertificate = Integer.valueOf(jsonObject.get("RequireForCertificate").toString());
	
						
						// Each of these arrays must be present: a missing one is null, its size()
						// call below throws, and parsing ends.
						JSONArray Category = (JSONArray)jsonObject.get("Category");
						JSONArray ToicRequire = (JSONArray)jsonObject.get("TopicRequire");
						JSONArray ActRequire = (JSONArray)jsonObject.get("ActRequire");
						JSONArray ActAll = (JSONArray)jsonObject.get("ActAll");
						JSONArray RequireCondition = (JSONArray)jsonObject.get("RequireCondition");
						
						// Category and TopicRequire both become ECategory objects but use
						// different key names; the English name is title-cased in both.
						for(int i=0; i<Category.size(); i++){
							ECategory e = new ECategory();
							JSONObject o = (JSONObject) Category.get(i);
							e.Code = o.get("Code").toString();
							e.NameTH = o.get("NameTH").toString();
							e.NameEN = toTitleCase(o.get("NameEN").toString());
							e.NumberOfRequire = Integer.valueOf(o.get("NumberOfRequire").toString());
							e.NumberOfParticipartion = Integer.valueOf(o.get("NumberOfParticipartion").toString());	
							e.Thumbnail = o.get("URLImage").toString();
							
							ed.ECategories.add(e);
						}					
						
						for(int i=0; i<ToicRequire.size(); i++){
							ECategory e = new ECategory();		
							JSONObject o = (JSONObject) ToicRequire.get(i);	
							e.Code = o.get("ACT_REQ_CODE").toString();
							e.NameTH = o.get("ACT_REQ_NAME_T").toString();
							e.NameEN = toTitleCase(o.get("ACT_REQ_NAME_E").toString());
							e.NumberOfRequire = Integer.valueOf(o.get("ACT_REQ_QTY").toString());
							e.NumberOfParticipartion = Integer.valueOf(o.get("ACT_REQ_TAKE").toString());	
							e.Thumbnail = o.get("URLImage").toString();
							
							ed.EToicRequire.add(e);
						}
						
						// ActRequire and ActAll map the same fields in the same way and fill
						// separate lists.
						for(int i=0; i<ActRequire.size(); i++){
							EActivity e = new EActivity();		
							JSONObject o = (JSONObject) ActRequire.get(i);		
							e.ActCode = o.get("ActCode").toString();
							e.ActType = o.get("ActType").toString();
							e.ActReqCode = o.get("ActReqCode").toString();
							e.AcdYear = o.get("AcdYear").toString();
							e.AcdSemester = o.get("AcdSemester").toString();
							e.CenActCode = o.get("CenActCode").toString();
							e.NameTH = o.get("NameTH").toString();
							e.NameEN = o.get("NameEN").toString();
							e.TypeNameTH = o.get("TypeNameTH").toString();
							e.TypeNameEN = o.get("TypeNameEN").toString();
							e.ReqNameTH = o.get("ReqNameTH").toString();
							e.ReqNameEN = o.get("ReqNameEN").toString();
							e.DateTimeStart = o.get("DateTimeStart").toString();
							e.DateTimeEnd = o.get("DateTimeEnd").toString();
							e.ActBUQATime = o.get("ActBUQATime").toString();
							
							ed.EActivitiesRequire.add(e);
						}
						
						for(int i=0; i<ActAll.size(); i++){
							EActivity e = new EActivity();	
							JSONObject o = (JSONObject) ActAll.get(i);		
							e.ActCode = o.get("ActCode").toString();
							e.ActType = o.get("ActType").toString();
							e.ActReqCode = o.get("ActReqCode").toString();
							e.AcdYear = o.get("AcdYear").toString();
							e.AcdSemester = o.get("AcdSemester").toString();
							e.CenActCode = o.get("CenActCode").toString();
							e.NameTH = o.get("NameTH").toString();
							e.NameEN = o.get("NameEN").toString();
							e.TypeNameTH = o.get("TypeNameTH").toString();
							e.TypeNameEN = o.get("TypeNameEN").toString();
							e.ReqNameTH = o.get("ReqNameTH").toString();
							e.ReqNameEN = o.get("ReqNameEN").toString();
							e.DateTimeStart = o.get("DateTimeStart").toString();
							e.DateTimeEnd = o.get("DateTimeEnd").toString();
							e.ActBUQATime = o.get("ActBUQATime").toString();
							
							ed.EActivitiesAll.add(e);
						}
						
						for(int i=0; i<RequireCondition.size(); i++){
							ECategory e = new ECategory();		
							JSONObject o = (JSONObject) RequireCondition.get(i);	
							// These casts let NameTH and NameEN stay null when absent, where
							// toString would throw.
							e.NameTH = (String) o.get("NameTH");
							e.NameEN = (String) o.get("NameEN");
							e.NumberOfRequire = Integer.valueOf(o.get("NumberOfRequire").toString());
														
							ed.ERequireCondition.add(e);
						}										

					}catch(Exception e){
						e.printStackTrace();
					}
				}
				
				// ed is never null, so after the try the delegate receives an Ediamond even when
				// parsing failed partway.
				final Ediamond result = ed;
				_handler.post(new Runnable() {
					public void run() {
						delegate.onReceiveData(result);
					}
				});
			}
		};
		Thread t = new Thread(r);
		t.start();
	}
	
	/**
	 * Title-cases the first non-whitespace character of each word and lower-cases the rest,
	 * keeping whitespace as is; "hello WORLD" becomes "Hello World". Null gives null and "" gives
	 * "".
	 */
	public static String toTitleCase(String givenString) {
	    if (givenString == null)
	        return null;

	    StringBuilder res = new StringBuilder(givenString);
	    boolean capitalizeNext = true;
	    for (int i = 0, length = res.length(); i < length; i++) {
	        char ch = res.charAt(i);
	        if (capitalizeNext) {
	            if (!Character.isWhitespace(ch)) {
	                capitalizeNext = false;
	                // Character.toTitleCase differs from toUpperCase only for a few digraph
	                // characters.
	                res.setCharAt(i, Character.toTitleCase(ch));
	            }
	        } else if (Character.isWhitespace(ch)) {
	            capitalizeNext = true;
	        } else {
	            res.setCharAt(i, Character.toLowerCase(ch));
	        }
	    }
	    return res.toString();
	}

	/**
	 * Parses the string as UTF-8 bytes into a DOM, logging and returning null on a configuration,
	 * parse or I/O failure.
	 */
	public static Document getDomElement(String xml){
		Document doc = null;
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();

		try {
			DocumentBuilder db = dbf.newDocumentBuilder();
			doc = db.parse(new ByteArrayInputStream(xml.getBytes("UTF8")));

		} catch (ParserConfigurationException e) {
			Log.e("Error: ", e.getMessage());
			return null;
		} catch (SAXException e) {
			Log.e("Error: ", e.getMessage());
			return null;
		} catch (IOException e) {
			Log.e("Error: ", e.getMessage());
			return null;
		}
		return doc;
	}

	/**
	 * Returns the first direct text-node child's value, or "" for a null node or one with no text
	 * child.
	 */
	public static final String getElementValue(Node elem) {
	    Node child;
	    if( elem != null){
	        if (elem.hasChildNodes()){
	            for( child = elem.getFirstChild(); child != null; child = child.getNextSibling() ){
	                if( child.getNodeType() == Node.TEXT_NODE  ){
	                    return child.getNodeValue();
	                }
	            }
	        }
	    }
	    return "";
	 }
	
	/**
	 * Returns the text of item's first descendant with exactly this tag name, or "" when there is
	 * none.
	 */
	public static String getValue(Element item, String str) {		
		NodeList n = item.getElementsByTagName(str);		
		return getElementValue(n.item(0));
	}			
		
}
