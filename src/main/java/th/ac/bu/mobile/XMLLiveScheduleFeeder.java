/*
 * Loads the live streaming schedule on a worker thread and delivers one LiveSchedule per
 * LiveSchedule element, in document order, on the thread that called getData. That thread must
 * have a Looper, since the no-argument Handler binds to it. The address is the static URL set by
 * setXMLFeeder, read when the worker starts, so the setter has to run first, and every caller of
 * this class shares the one address.
 */
package th.ac.bu.mobile;

import android.os.Handler;

import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import th.ac.bu.entity.LiveSchedule;
import th.ac.bu.mobile.util.OnXMLReceiverLiveSchedule;
import th.ac.bu.mobile.util.ServerHandler;
import th.ac.bu.mobile.util.TextParserUtility;

/**
 * Reads the live streaming schedule: one LiveSchedule element a programme, its children named
 * after the entity's fields. The delegate always gets a list, empty when the feed can't be had.
 */
public class XMLLiveScheduleFeeder {
	static String URL = "";
	/**
	 * Each constant is a child tag name that the feed must use exactly; if either side renames
	 * one, that field no longer gets the feed's value.
	 */
	public static final String KEY_LIVE = "LiveSchedule";
	public static final String KEY_START_DATE = "StartDate";
	public static final String KEY_END_DATE = "EndDate";
	public static final String KEY_TIME_BEGIN = "TimeBegin";
	public static final String KEY_TIME_END = "TimeEnd";
	public static final String KEY_CHANNEL = "LiveChannel";
	public static final String KEY_URL = "LiveURL";
	public static final String KEY_PROGNAME_TH = "PrognameTH";
	public static final String KEY_PROGNAME_EN = "PrognameEN";
	public static final String KEY_SAVE_BY = "Saveby";
	public static final String KEY_CONTENT_OWNER = "ContentOwner";
	public static final String KEY_REMARK = "Remark";
	public static final String KEY_IMAGE = "Image";
	public static final String KEY_LOCATION = "Location";
	/**
	 * The error texts are read inside each programme element like the other fields; no
	 * document-level error element is read here.
	 */
	public static final String KEY_ERROR_TH = "ErrorTH";
	public static final String KEY_ERROR_EN = "ErrorEN";

	public static void setXMLFeeder(String url) {
		URL = url;
	}

	public static void getData(final OnXMLReceiverLiveSchedule delegate) {
		final Handler mHandler = new Handler();

		new Thread(new Runnable() {
			@Override
			public void run() {
				// Made before the load, so an empty list rather than null is delivered when the
				// fetch or the parse fails.
				final ArrayList<LiveSchedule> liveList = new ArrayList<LiveSchedule>();

				String xml = ServerHandler.loadInfo(URL);
				if (xml != null) {
					// Encoded before parsing. Of the fields below, the four date and time fields
					// are kept as read and all the others pass through DecodeDOMText.
					Document document = XMLAcdyrScheduleFeeder.getDomElement(TextParserUtility.EncodeDOMText(xml));
					if (document != null) {
						NodeList nodeList = document.getElementsByTagName(KEY_LIVE);
						for (int i = 0; i < nodeList.getLength(); i++) {
							Element e = (Element) nodeList.item(i);
							LiveSchedule live = new LiveSchedule();
							live.StartDate = XMLAcdyrScheduleFeeder.getValue(e, KEY_START_DATE);
							live.EndDate = XMLAcdyrScheduleFeeder.getValue(e, KEY_END_DATE);
							live.TimeBegin = XMLAcdyrScheduleFeeder.getValue(e, KEY_TIME_BEGIN);
							live.TimeEnd = XMLAcdyrScheduleFeeder.getValue(e, KEY_TIME_END);
							live.LiveChannel = TextParserUtility.DecodeDOMText(XMLAcdyrScheduleFeeder.getValue(e, KEY_CHANNEL));
							live.LiveURL = TextParserUtility.DecodeDOMText(XMLAcdyrScheduleFeeder.getValue(e, KEY_URL));
							live.PrognameTH = TextParserUtility.DecodeDOMText(XMLAcdyrScheduleFeeder.getValue(e, KEY_PROGNAME_TH));
							live.PrognameEN = TextParserUtility.DecodeDOMText(XMLAcdyrScheduleFeeder.getValue(e, KEY_PROGNAME_EN));
							live.Saveby = TextParserUtility.DecodeDOMText(XMLAcdyrScheduleFeeder.getValue(e, KEY_SAVE_BY));
							live.ContentOwner = TextParserUtility.DecodeDOMText(XMLAcdyrScheduleFeeder.getValue(e, KEY_CONTENT_OWNER));
							live.Remark = TextParserUtility.DecodeDOMText(XMLAcdyrScheduleFeeder.getValue(e, KEY_REMARK));
							live.Image = TextParserUtility.DecodeDOMText(XMLAcdyrScheduleFeeder.getValue(e, KEY_IMAGE));
							live.Location = TextParserUtility.DecodeDOMText(XMLAcdyrScheduleFeeder.getValue(e, KEY_LOCATION));
							live.ErrorTH = TextParserUtility.DecodeDOMText(XMLAcdyrScheduleFeeder.getValue(e, KEY_ERROR_TH));
							live.ErrorEN = TextParserUtility.DecodeDOMText(XMLAcdyrScheduleFeeder.getValue(e, KEY_ERROR_EN));
							liveList.add(live);
						}
					}
				}

				// The list is posted only after every element has been read, so the delegate is
				// called once, with the complete result.
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						delegate.onReceiveData(liveList);
					}
				});
			}
		}).start();
	}
}
