/*
 * Fetches the announcement feed off the main thread. setXMLFeeder stores the address in the shared
 * static URL. getData starts a worker that loads the text through ServerHandler and parses it with
 * the helpers in XMLAcdyrScheduleFeeder, then posts the finished list back through a Handler. The
 * worker reads URL only when it runs, so setXMLFeeder must come first, and a later call can change
 * what an earlier getData loads.
 */
package th.ac.bu.mobile;

import android.os.Handler;

import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import th.ac.bu.entity.PushAnnouncement;
import th.ac.bu.mobile.util.OnXMLReceiverAnnouncement;
import th.ac.bu.mobile.util.ServerHandler;
import th.ac.bu.mobile.util.TextParserUtility;

/**
 * Reads the notices feed: one PushAnnouncement element a notice, its children named after the
 * entity's fields. The delegate always gets a list, empty when the feed can't be had.
 */
public class XMLAnnouncementFeeder {
	static String URL = "";
	public static final String KEY_ANNOUNCEMENT = "PushAnnouncement";
	public static final String KEY_ID = "AnnounceId";
	public static final String KEY_TOPIC = "Topic";
	public static final String KEY_BODY = "Body";
	public static final String KEY_DATE = "Date";
	public static final String KEY_RAW_DATE = "RawDate";
	public static final String KEY_SEND_BY = "SendBy";
	public static final String KEY_APPROVE_BY = "ApproveBy";

	public static void setXMLFeeder(String url) {
		URL = url;
	}

	public static void getData(final OnXMLReceiverAnnouncement delegate) {
		// A Handler made with no arguments binds to the calling thread's Looper. So getData must
		// be called from a thread that has one, such as the main thread, and the delegate runs
		// there.
		final Handler mHandler = new Handler();

		new Thread(new Runnable() {
			@Override
			public void run() {
				final ArrayList<PushAnnouncement> announceList = new ArrayList<PushAnnouncement>();

				String xml = ServerHandler.loadInfo(URL);
				if (xml != null) {
					// The raw text goes through EncodeDOMText before parsing, and the text fields
					// below go through DecodeDOMText after. AnnounceId, Date and RawDate are
					// stored as read.
					Document document = XMLAcdyrScheduleFeeder.getDomElement(TextParserUtility.EncodeDOMText(xml));
					if (document != null) {
						NodeList nodeList = document.getElementsByTagName(KEY_ANNOUNCEMENT);
						for (int i = 0; i < nodeList.getLength(); i++) {
							Element e = (Element) nodeList.item(i);
							PushAnnouncement pa = new PushAnnouncement();
							pa.AnnounceId = XMLAcdyrScheduleFeeder.getValue(e, KEY_ID);
							pa.Topic = TextParserUtility.DecodeDOMText(XMLAcdyrScheduleFeeder.getValue(e, KEY_TOPIC));
							pa.Body = TextParserUtility.DecodeDOMText(XMLAcdyrScheduleFeeder.getValue(e, KEY_BODY));
							pa.Date = XMLAcdyrScheduleFeeder.getValue(e, KEY_DATE);
							pa.RawDate = XMLAcdyrScheduleFeeder.getValue(e, KEY_RAW_DATE);
							pa.SendBy = TextParserUtility.DecodeDOMText(XMLAcdyrScheduleFeeder.getValue(e, KEY_SEND_BY));
							pa.ApproveBy = TextParserUtility.DecodeDOMText(XMLAcdyrScheduleFeeder.getValue(e, KEY_APPROVE_BY));
							announceList.add(pa);
						}
					}
				}

				// Posted once, after the loop, so the delegate never sees a partly built list.
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						delegate.onReceiveData(announceList);
					}
				});
			}
		}).start();
	}
}
