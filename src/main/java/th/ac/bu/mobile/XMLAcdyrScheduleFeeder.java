/*
 * Fetches an academic-year schedule by posting the configured form pairs to the configured URL on
 * a background thread through ServerHandler.doPost. The response is parsed as a JSON object into
 * an AcrYrSchedule, which is handed to the delegate on the thread that called getData. The URL and
 * pairs live in static fields, so setXMLFeeder must run before getData, and all callers share
 * them. Standalone helpers turn text into title case and read values out of DOM documents.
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

import th.ac.bu.entity.AcrYrSchedule;
import th.ac.bu.entity.StudySchedule;
import th.ac.bu.mobile.util.OnXMLReceiverAcdYrSchedule;
import th.ac.bu.mobile.util.ServerHandler;

public class XMLAcdyrScheduleFeeder{
	static String URL = "";
	static String mURL = "";
	static ArrayList<NameValuePair> dataList;

	public static final String KEY_ITEM = "item";

	public static void setXMLFeeder(String url, ArrayList<NameValuePair> datalist){
		URL = url;
		dataList = datalist;
	}
	
	public static void getData(final OnXMLReceiverAcdYrSchedule delegate) {
		// The Handler binds to the calling thread's Looper, so getData must be called from a
		// thread that has one, such as the main thread.
		final Handler handler = new Handler();

		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				final AcrYrSchedule ays = new AcrYrSchedule();
				if (mURL != null) {
					String xml = ServerHandler.doPost(URL, dataList);

					try {
						JSONParser parser = new JSONParser();
						JSONObject jsonObject = (JSONObject) parser.parse(xml);

						// A missing key makes get return null and toString throw. The catch then
						// leaves this and the later fields unset.
						ays.FullId = jsonObject.get("FullId").toString();
						ays.YearBD = jsonObject.get("YearBD").toString();
						ays.YearAD = jsonObject.get("YearAD").toString();
						ays.AcdYear = jsonObject.get("AcdYear").toString();
						ays.Semester = jsonObject.get("Semester").toString();
						ays.AcdSemSub = jsonObject.get("AcdSemSub").toString();

		                JSONArray jsonChild = (JSONArray) jsonObject.get("CourseList");
		                
		                //loop each child node
		                for (int i = 0; i < jsonChild.size(); i++) {
		                	StudySchedule meeting = new StudySchedule();
		                	JSONObject jsonObjChild = (JSONObject) jsonChild.get(i);
		                }
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				// Posted even after a parse failure, so the delegate always gets an AcrYrSchedule,
				// possibly with only some fields filled.
				handler.post(new Runnable() {
					@Override
					public void run() {
						delegate.onReceiveData(ays);
					}
				});

			}
		});

		// Start lengthy operation in a background thread
		thread.start();

	}

	/**
	 * Whitespace is kept, the first letter of each word is title-cased and the rest are
	 * lowercased: "  hELLO wORLD" becomes "  Hello World". Null returns null and an empty string
	 * returns itself.
	 */
	public static String toTitleCase(String givenString) {
		if (givenString == null) return null;
	
		StringBuilder stringBuilder = new StringBuilder(givenString);
		boolean convertNext = true;
		for (int i = 0, len = stringBuilder.length(); i < len; i++) {
			char currentChar = stringBuilder.charAt(i);
	
			if(convertNext) {
				// Leading and repeated whitespace is skipped without clearing convertNext, so the
				// next non-space character is still capitalized.
				if(Character.isWhitespace(currentChar)) continue;
	
				currentChar = Character.toTitleCase(currentChar);
				stringBuilder.setCharAt(i, currentChar);
				convertNext = false;
	
			} else {
				if(Character.isWhitespace(currentChar)) convertNext = true;
				else {
					currentChar = Character.toLowerCase(currentChar);
					stringBuilder.setCharAt(i, currentChar);
				}
			}
		}
		return stringBuilder.toString();
	}
	
	/**
	 * The string is parsed from its UTF-8 bytes. Each of the three failures is logged and returns
	 * null, so callers must check for null.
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
			// return DOM
		return doc;
	}
	

	/** 
	 * Getting node value
	 * @param elem element
	 */
	public final static String getElementValue( Node elem ) {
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
	 * Getting node value
	 * @param item element
	 * @param str key string
	 */
	public static String getValue(Element item, String str) {
		// Searches all descendants and uses the first match in document order; when none exists,
		// item(0) is null and the result is "".
		NodeList n = item.getElementsByTagName(str);
		return XMLAcdyrScheduleFeeder.getElementValue(n.item(0));
	}
}
