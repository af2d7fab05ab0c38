/*
 * Queries the YouTube Data API v3 on a worker thread and delivers Youtube objects to a delegate on
 * the calling thread. setXMLFeeder stores only its URL argument in the static mURL, which each
 * fetch method reads when its thread runs. getDataVideoList turns a channel name into a channel
 * id, runs one search request and converts each result. getDataVideoSingle treats mURL as a video
 * id, fetches that video's details, then makes a second request for its channel's logo. Both
 * methods post onReceiveDataYoutube through a Handler bound to the caller's looper.
 */
package th.ac.bu.mobile;

import android.os.Handler;

import java.util.ArrayList;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

import th.ac.bu.entity.Youtube;
import th.ac.bu.mobile.util.OnXMLReceiverYoutube;
import th.ac.bu.mobile.util.ServerHandler;
import th.ac.bu.mobile.util.TextParserUtility;

public class XMLYoutubeFeederAPI3 {
	
	static String mURL = "";
		
	/**
	 * Search endpoint asking for up to 50 videos, newest first; the channel id is appended to the
	 * trailing channelId parameter.
	 */
	static String VideoList = "https://www.googleapis.com/youtube/v3/search?part=snippet&maxResults=50&order=date&type=video&key=YOUR_API_KEY&channelId=";
	
	/**
	 * Video endpoint asking for snippet, contentDetails and statistics; the video id is appended
	 * to the trailing id parameter.
	 */
	static String VideoSingle = "https://www.googleapis.com/youtube/v3/videos?part=snippet%2CcontentDetails%2C+statistics&key=YOUR_API_KEY&id=";
	
	/**
	 * Channel endpoint asking only for the snippet; the channel id is appended to id.
	 */
	static String ChannelSingle = "https://www.googleapis.com/youtube/v3/channels?part=snippet&key=YOUR_API_KEY&id=";
	
	/*** mURL = URL to pull from. 
	 *  */
	public static void setXMLFeeder(String mURL, String mRootTag){
		// The mRootTag argument is ignored here, since JSON responses need no item tag.
		XMLYoutubeFeederAPI3.mURL=mURL;
	}
	
	public static void getDataVideoList(final OnXMLReceiverYoutube delegate){		
		final Handler _handler = new Handler();
		Runnable r = new Runnable() {
			public void run() {
				final ArrayList<Youtube> videos = new ArrayList<Youtube>();		
															
					// Spaces are removed first, then each listed channel name is swapped for its
					// id. A value matching no name is sent unchanged apart from the space removal.
					String jsonString = ServerHandler.loadInfo(VideoList+
													mURL.replace(" ", "")
													.replace("BUAcademicTalk","UCSIGehRh650XO75GFGyxVvA")
													.replace("BUCreative", "UCQs9xqjw8MbnTH-4Mjpe2uA")
													.replace("BUChannel","UCVgbeiN3Biu7J0RVqdFGofw")
													.replace("BUStudentTalk", "UCcP2ukGgJdllEhbfNrERY8g")
													.replace("BUTheatreCompany","UCRidq0vxTyZTUXc8R2x4TFg")
													.replace("CheerleadBU","UCx2WwqoM_36ceuqIYPv6AIA")
													.replace("BUAlumni","UCdcSKbCyPUOBEFAp1B_pPsA")
													);
					
					if(jsonString != null){
						JSONParser parser = new JSONParser();
						try{		
							
							JSONObject jsonObject = (JSONObject) parser.parse(jsonString);
							
							Object error = jsonObject.get("error");
							
							// An API error posts onDownloadYoutubeFail with the error's message
							// and returns before the final post, so onReceiveDataYoutube is not
							// called on this path.
							if(error != null){
								final String errorMessage = ((JSONObject)error).get("message").toString();
								_handler.post(new Runnable() {
									public void run() {
										delegate.onDownloadYoutubeFail("Could not download data from Youtube", errorMessage);									
									}
								});
								
								return;
							}
							
							JSONArray arrayObject = (JSONArray) jsonObject.get("items");
							
							for(int i = 0; i < arrayObject.size(); i++){
								Youtube a = new Youtube();
								
								
								JSONObject video = (JSONObject) arrayObject.get(i);
								
								JSONObject snippet = (JSONObject) video.get("snippet");
								JSONObject id =(JSONObject) video.get("id");
								
								JSONObject thumbnails = (JSONObject) snippet.get("thumbnails");
								JSONObject mediumThumb = (JSONObject) thumbnails.get("medium");
								
								a.Title = TextParserUtility.DecodeDOMText((String) snippet.get("title"));
								a.Author = (String) snippet.get("channelTitle");
								a.ChannelID = (String) snippet.get("channelId");
								
								// Only the medium thumbnail is read, and its URL fills all four
								// thumbnail fields.
								a.ThumbnailDefault = (String) mediumThumb.get("url");
								a.ThumbnailStart = (String) mediumThumb.get("url");
								a.ThumbnailMiddle = (String) mediumThumb.get("url");
								a.ThumbnailEnd= (String) mediumThumb.get("url");
								
								a.Description = TextParserUtility.DecodeDOMText((String) snippet.get("description"));
								a.Uploaded = (String) snippet.get("publishedAt");															
								// In search results id is an object, and videoId sits inside it.
								a.VideoID = (String) id.get("videoId");	
								
								// ChannelTitle gets mURL as stored, because replace returns new
								// strings; "BU Channel" stays "BU Channel" here even though the
								// request used the mapped id.
								a.ChannelTitle = mURL;
								videos.add(a);
							}			
							
						}catch(ParseException pe){
							// A malformed response only prints the stack trace; the list built so
							// far, possibly empty, is still delivered.
							pe.printStackTrace();
						}					
					}				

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
	
	public static void getDataVideoSingle(final OnXMLReceiverYoutube delegate){		
		final Handler _handler = new Handler();
		Runnable r = new Runnable() {
			public void run() {
				final ArrayList<Youtube> videos = new ArrayList<Youtube>();		
				
				// A null mURL skips both requests and delivers an empty list.
				if(mURL != null){
					
					Youtube a = new Youtube();
					JSONParser parser = new JSONParser();
					String jsonString = ServerHandler.loadInfo(VideoSingle+mURL);
					try{
						
						JSONObject jsonObject = (JSONObject) parser.parse(jsonString);						
		
						JSONArray arrayObject = (JSONArray) jsonObject.get("items");
							
						JSONObject video = (JSONObject) arrayObject.get(0);
					
						JSONObject snippet = (JSONObject) video.get("snippet");
						JSONObject contentDetails = (JSONObject) video.get("contentDetails");
						JSONObject statistics = (JSONObject) video.get("statistics");
									
						a.Title = TextParserUtility.DecodeDOMText((String) snippet.get("title"));
						a.Author = (String) snippet.get("channelTitle");
						a.Description = TextParserUtility.DecodeDOMText((String) snippet.get("description"));
						
						a.Uploaded = (String) snippet.get("publishedAt");
						a.ChannelID = (String) snippet.get("channelId");					
							
						// The duration is an ISO 8601 period such as "PT4M13S"; dropping "PT"
						// leaves "4M13S".
						a.Duration= ((String) contentDetails.get("duration")).replace("PT", "");
						a.Definition = (String) contentDetails.get("definition");
						a.Dimension = (String) contentDetails.get("dimension");
							
						try {
							// viewCount is cast to String and parsed. A missing, non-string or
							// out-of-range value lands in the catch and gives 0.
							a.ViewCount = Integer.parseInt((String) statistics.get("viewCount"));						
						} catch (Exception e2) {
							a.ViewCount = 0;
						}
						
						// This second request uses the channelId just read to fetch the channel's
						// default thumbnail URL into ChannelLogo. If it fails, the video fields
						// already set are kept.
						jsonString = ServerHandler.loadInfo(ChannelSingle+a.ChannelID);
						jsonObject = (JSONObject) parser.parse(jsonString);
						arrayObject = (JSONArray) jsonObject.get("items");
						JSONObject channel = (JSONObject) arrayObject.get(0);
						JSONObject channelSnippet = (JSONObject) channel.get("snippet");
						JSONObject channelThumb = (JSONObject) channelSnippet.get("thumbnails");
						a.ChannelLogo= (String) ((JSONObject)channelThumb.get("default")).get("url");	
						
					}catch(Exception pe){
							pe.printStackTrace();
					}
					
					// Added after the try whether or not parsing succeeded, so a partly filled
					// Youtube can be delivered.
					videos.add(a);
				}			
				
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
}
