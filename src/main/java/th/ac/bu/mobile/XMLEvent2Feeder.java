/*
 * Loads the events feed on a worker thread and returns one EventDetail per EventDetail element, in
 * document order, on the thread that called getData. The Handler is made on that calling thread,
 * which therefore needs a Looper. setXMLFeeder must have stored the address in the static URL
 * before the worker runs, because that is when it is read.
 */
package th.ac.bu.mobile;

import android.os.Handler;

import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import th.ac.bu.entity.EventDetail;
import th.ac.bu.mobile.util.OnXMLReceiverEvent;
import th.ac.bu.mobile.util.ServerHandler;
import th.ac.bu.mobile.util.TextParserUtility;

/**
 * Reads the events feed: one EventDetail element an event, its children named after the entity's
 * fields; Date is "dd MMM yyyy HH:mm", Content is HTML. The delegate always gets a list, empty when
 * the feed can't be had.
 */
public class XMLEvent2Feeder {
	static String URL = "";
	public static final String KEY_EVENT = "EventDetail";
	public static final String KEY_TITLE = "Title";
	public static final String KEY_SUBTITLE = "Subtitle";
	public static final String KEY_DATE = "Date";
	public static final String KEY_OWNER = "Owner";
	public static final String KEY_CONTENT = "Content";
	public static final String KEY_THUMBNAIL = "Thumbnail";

	public static void setXMLFeeder(String url) {
		URL = url;
	}

	public static void getData(final OnXMLReceiverEvent delegate) {
		final Handler mHandler = new Handler();

		new Thread(new Runnable() {
			@Override
			public void run() {
				final ArrayList<EventDetail> eventList = new ArrayList<EventDetail>();

				String xml = ServerHandler.loadInfo(URL);
				if (xml != null) {
					// Text is encoded before parsing and the text fields are decoded after. Date
					// and Thumbnail are kept as read, so the date string reaches the receiver in
					// the feed's own form.
					Document document = XMLAcdyrScheduleFeeder.getDomElement(TextParserUtility.EncodeDOMText(xml));
					if (document != null) {
						// getElementsByTagName matches at any depth, so an EventDetail nested
						// inside another would also be read as an event.
						NodeList nodeList = document.getElementsByTagName(KEY_EVENT);
						for (int i = 0; i < nodeList.getLength(); i++) {
							Element e = (Element) nodeList.item(i);
							EventDetail ed = new EventDetail();
							ed.Title = TextParserUtility.DecodeDOMText(XMLAcdyrScheduleFeeder.getValue(e, KEY_TITLE));
							ed.Subtitle = TextParserUtility.DecodeDOMText(XMLAcdyrScheduleFeeder.getValue(e, KEY_SUBTITLE));
							ed.Date = XMLAcdyrScheduleFeeder.getValue(e, KEY_DATE);
							ed.Owner = TextParserUtility.DecodeDOMText(XMLAcdyrScheduleFeeder.getValue(e, KEY_OWNER));
							ed.Content = TextParserUtility.DecodeDOMText(XMLAcdyrScheduleFeeder.getValue(e, KEY_CONTENT));
							ed.Thumbnail = XMLAcdyrScheduleFeeder.getValue(e, KEY_THUMBNAIL);
							eventList.add(ed);
						}
					}
				}

				mHandler.post(new Runnable() {
					@Override
					public void run() {
						delegate.onReceiveData(eventList);
					}
				});
			}
		}).start();
	}
}
