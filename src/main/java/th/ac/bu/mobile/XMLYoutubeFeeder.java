/*
 * Downloads an XML video feed on a worker thread, turns each element matching the stored item tag
 * into a Youtube object, and hands the whole list to a delegate on the thread that called getData.
 * setXMLFeeder stores the URL and item tag in static fields. The worker reads those fields only
 * when it runs, so a later setXMLFeeder call can change what a still-pending request fetches.
 * getDomElement parses the text, and getValue with getElementValue pulls a named descendant's
 * text. Duration, view count, likes and thumbnail URLs are read as attributes of their elements.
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

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import th.ac.bu.entity.Youtube;
import th.ac.bu.mobile.util.OnXMLReceiverYoutube;
import th.ac.bu.mobile.util.ServerHandler;
import th.ac.bu.mobile.util.TextParserUtility;

public class XMLYoutubeFeeder {
	
	/**
	 * Tag name whose elements each become one Youtube; getElementsByTagName matches them at any
	 * depth below the document root.
	 */
	static String mRootTag = "";
	static String mURL = "";
	
	public static final String KEY_ITEM = "item"; // parent node
	public static final String KEY_TITLE = "title";
	public static final String KEY_LINK = "link";
	public static final String KEY_AUTHOR= "author";

	/**
	 * Prefixed names are matched as whole tag names because the default DocumentBuilderFactory is
	 * not namespace-aware, so getValue(e, "title") does not pick up a media:title element.
	 */
	public static final String KEY_MEDIA_GROUP = "media:group";
	public static final String KEY_MEDIA_TITLE = "media:title";
	public static final String KEY_MEDIA_DESC = "media:description";
	public static final String KEY_MEDIA_THUMBNAIL = "media:thumbnail";
	
	public static final String KEY_YT_VIDEO_ID = "yt:videoid";
	public static final String KEY_YT_UPLOADED = "yt:uploaded";
	public static final String KEY_YT_TH = "yt:name";
	public static final String KEY_YT_DURATION = "yt:duration";
	
	public static final String KEY_STATISTIC = "yt:statistics";
	
	/**
	 * These attribute names are read with getAttribute on the element found by tag, not through
	 * getValue.
	 */
	public static final String KEY_VIEW_COUNT = "viewCount";

	public static final String KEY_RATING = "yt:rating";
	public static final String KEY_RATING_LIKE = "numLikes";
	public static final String KEY_RATING_DISLIKE = "numDislikes";
	
	public static final String KEY_SECONDS = "seconds";
	public static final String KEY_URL = "url";
	
	/*** mRootTag = Node tag
	 *  mURL = URL to pull from. 
	 *  */
	public static void setXMLFeeder(String mURL, String mRootTag){
		XMLYoutubeFeeder.mURL=mURL;
		XMLYoutubeFeeder.mRootTag = mRootTag;
	}
		
	/**
	 * Call from a thread with a Looper, since new Handler() binds to the caller's looper. The
	 * delegate always gets a list, which is empty when mURL or the downloaded text is null, or
	 * when that text is not well-formed XML.
	 */
	public static void getData(final OnXMLReceiverYoutube delegate){		
		final Handler _handler = new Handler();
		Runnable r = new Runnable() {
			public void run() {
				final ArrayList<Youtube> videos = new ArrayList<Youtube>();		
				if(mURL!=null){
					// Spaces are removed before the two name replacements, so a URL containing "BU
					// Channel" first becomes "BUChannel" and then "DemoChannelA".
					String xmlString = ServerHandler.loadInfo(mURL.replace(" ", "")
										.replace("BUChannel","DemoChannelA")
										.replace("BUStudentTalk", "DemoChannelB"));
					if(xmlString != null){
						// The whole text goes through EncodeDOMText before parsing. Only title,
						// link and description later go through DecodeDOMText; author, upload date
						// and video id do not.
						xmlString = TextParserUtility.EncodeDOMText(xmlString);
						Document mDom = getDomElement(xmlString);					
						// When getDomElement returns null, m_items stays null, the loop is skipped
						// and an empty list is delivered.
						NodeList m_items = mDom == null ? null : mDom.getElementsByTagName(mRootTag);
						for (int i = 0; m_items != null && i < m_items.getLength(); i++) {
							Element e = (Element) m_items.item(i);
							Youtube a = new Youtube();	
							
							a.Title = TextParserUtility.DecodeDOMText(getValue(e, KEY_TITLE));
							a.Link = TextParserUtility.DecodeDOMText(getValue(e, KEY_LINK));
							a.Author = getValue(e, KEY_AUTHOR);	
							
							// Only the first media:group is used; every description, thumbnail,
							// duration, upload and video id read below searches inside it.
							Element group = (Element) e.getElementsByTagName(KEY_MEDIA_GROUP).item(0);
							
							a.Description = TextParserUtility.DecodeDOMText(getValue(group, KEY_MEDIA_DESC));
														
							a.ThumbnailDefault = getValue(group, KEY_MEDIA_THUMBNAIL);
							
							// Indexes 1, 4 and 5 are read with no guard, so each group must hold
							// at least six media:thumbnail elements. Only index 6, in the try
							// below, may be missing.
							NodeList thumbList = group.getElementsByTagName(KEY_MEDIA_THUMBNAIL);		
							Element thumb = (Element) thumbList.item(1);
							a.ThumbnailDefault = thumb.getAttribute(KEY_URL);			
							thumb = (Element) thumbList.item(4);
							a.ThumbnailStart = thumb.getAttribute(KEY_URL);			
							thumb = (Element) thumbList.item(5);
							a.ThumbnailMiddle = thumb.getAttribute(KEY_URL);		
							// With no seventh thumbnail, item(6) is null, getAttribute throws, and
							// ThumbnailEnd keeps its default.
							try{
								thumb = (Element) thumbList.item(6);
								a.ThumbnailEnd = thumb.getAttribute(KEY_URL);	
							}catch(Exception e2){
								
							}
							
							
							Element durationElm = (Element) group.getElementsByTagName(KEY_YT_DURATION).item(0);
						 
							a.Duration = "";
							// A missing or non-numeric seconds attribute leaves Duration empty.
							try {
								// Parsing and printing the number again normalises it; for example
								// seconds="0095" gives Duration "95".
								a.Duration = String.valueOf(Integer.parseInt(durationElm.getAttribute(KEY_SECONDS)));
							} catch (Exception e2) {
							}
							a.Uploaded = getValue(group, KEY_YT_UPLOADED);
							a.VideoID = getValue(group, KEY_YT_VIDEO_ID);
							
							Element stat = (Element) e.getElementsByTagName(KEY_STATISTIC).item(0);
							
							// A missing statistics element (NullPointerException) and a
							// non-numeric viewCount both land here and give 0.
							try {
								a.ViewCount = Integer.parseInt(stat.getAttribute(KEY_VIEW_COUNT));						
							} catch (Exception e2) {
								a.ViewCount = 0;
							}
							
							Element rating = (Element) e.getElementsByTagName(KEY_RATING).item(0);
							
							// On any failure RatingLike keeps whatever value Youtube starts it
							// with.
							try {
								a.RatingLike = Integer.parseInt(rating.getAttribute(KEY_RATING_LIKE));		
							} catch (Exception e2) {
								
							}
																		
							videos.add(a);
						}
					}
				}

				// Posting to the handler runs the callback on the thread that called getData,
				// once, after every item has been parsed.
				_handler.post(new Runnable() {
					public void run() {
						delegate.onReceiveDataYoutube(videos);
					}
				});
			}
		};
		Thread t = new Thread(r);
		t.start();
	}
	
	/**
	 * Parses the string as UTF-8 bytes into a DOM. A configuration, parse or I/O failure logs its
	 * message and returns null instead of throwing.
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
	 * Returns the value of the first direct child that is a text node. Returns "" when elem is
	 * null or has no such child; text inside nested elements is not read.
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
	 * Finds the first descendant of item with exactly that tag name, in document order, and
	 * returns its text via getElementValue, or "" when there is none.
	 */
	public static String getValue(Element item, String str) {		
		NodeList n = item.getElementsByTagName(str);		
		return getElementValue(n.item(0));
	}			
		
}
