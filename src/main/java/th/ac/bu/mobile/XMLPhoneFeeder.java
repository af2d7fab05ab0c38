/*
 * Loads the phone directory on a worker thread and posts one Phone per Phone element, in document
 * order, back to the thread that called getData, which must have a Looper for its Handler.
 * setXMLFeeder has to store the address in the static URL before the worker reads it.
 */
package th.ac.bu.mobile;

import android.os.Handler;

import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import th.ac.bu.entity.Phone;
import th.ac.bu.mobile.util.OnXMLReceiverPhone;
import th.ac.bu.mobile.util.ServerHandler;
import th.ac.bu.mobile.util.TextParserUtility;

/**
 * Reads the phone directory feed: one Phone element a row, its children named after the entity's
 * fields. The delegate always gets a list, empty when the feed can't be had.
 */
public class XMLPhoneFeeder {
	static String URL = "";
	public static final String KEY_PHONE = "Phone";
	public static final String KEY_CAMPUS = "Campus";
	public static final String KEY_DEP_TH = "DepTH";
	public static final String KEY_DEP_EN = "DepEN";
	public static final String KEY_EXT = "Ext";

	public static void setXMLFeeder(String url) {
		URL = url;
	}

	public static void getData(final OnXMLReceiverPhone delegate) {
		final Handler mHandler = new Handler();

		new Thread(new Runnable() {
			@Override
			public void run() {
				final ArrayList<Phone> phoneList = new ArrayList<Phone>();

				String xml = ServerHandler.loadInfo(URL);
				if (xml != null) {
					Document document = XMLAcdyrScheduleFeeder.getDomElement(TextParserUtility.EncodeDOMText(xml));
					if (document != null) {
						// Matches Phone elements at any depth, so the feed's nesting does not
						// change what is found.
						NodeList nodeList = document.getElementsByTagName(KEY_PHONE);
						for (int i = 0; i < nodeList.getLength(); i++) {
							Element e = (Element) nodeList.item(i);
							// Arguments go in the constructor's order: campus and extension as
							// read, the Thai and English department names decoded.
							phoneList.add(new Phone(
									XMLAcdyrScheduleFeeder.getValue(e, KEY_CAMPUS),
									TextParserUtility.DecodeDOMText(XMLAcdyrScheduleFeeder.getValue(e, KEY_DEP_TH)),
									TextParserUtility.DecodeDOMText(XMLAcdyrScheduleFeeder.getValue(e, KEY_DEP_EN)),
									XMLAcdyrScheduleFeeder.getValue(e, KEY_EXT)));
						}
					}
				}

				mHandler.post(new Runnable() {
					@Override
					public void run() {
						delegate.onReceiveDataPhone(phoneList);
					}
				});
			}
		}).start();
	}
}
