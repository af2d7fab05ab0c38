/*
 * Loads the terms of use on a worker thread and hands one Condition back on the thread that called
 * getData, through a Handler made there; that thread needs a Looper. The address is the static URL
 * that setXMLFeeder sets, read when the worker runs.
 */
package th.ac.bu.mobile;

import android.os.Handler;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import th.ac.bu.entity.Condition;
import th.ac.bu.mobile.util.OnXMLReceiverCondition;
import th.ac.bu.mobile.util.ServerHandler;
import th.ac.bu.mobile.util.TextParserUtility;

/**
 * Reads the terms of use: one Condition element with the heads and the contents (HTML) in Thai and
 * English. The delegate always gets a Condition; its ContentTH is null when the terms can't be had.
 */
public class XMLConditionFeeder {
	static String URL = "";
	public static final String KEY_CONDITION = "Condition";
	public static final String KEY_HEAD_TH = "HeadTH";
	public static final String KEY_HEAD_EN = "HeadEN";
	public static final String KEY_CONTENT_TH = "ContentTH";
	public static final String KEY_CONTENT_EN = "ContentEN";

	public static void setXMLFeeder(String url) {
		URL = url;
	}

	public static void getData(final OnXMLReceiverCondition delegate) {
		final Handler mHandler = new Handler();

		new Thread(new Runnable() {
			@Override
			public void run() {
				final Condition condition = new Condition();

				String xml = ServerHandler.loadInfo(URL);
				if (xml != null) {
					Document document = XMLAcdyrScheduleFeeder.getDomElement(TextParserUtility.EncodeDOMText(xml));
					// Only the first Condition element is read. item(0) of an empty list is null,
					// so a document without one leaves all four fields unset, as a failed load or
					// parse does.
					Element e = document == null ? null : (Element) document.getElementsByTagName(KEY_CONDITION).item(0);
					if (e != null) {
						condition.HeadTH = TextParserUtility.DecodeDOMText(XMLAcdyrScheduleFeeder.getValue(e, KEY_HEAD_TH));
						condition.HeadEN = TextParserUtility.DecodeDOMText(XMLAcdyrScheduleFeeder.getValue(e, KEY_HEAD_EN));
						condition.ContentTH = TextParserUtility.DecodeDOMText(XMLAcdyrScheduleFeeder.getValue(e, KEY_CONTENT_TH));
						condition.ContentEN = TextParserUtility.DecodeDOMText(XMLAcdyrScheduleFeeder.getValue(e, KEY_CONTENT_EN));
					}
				}

				mHandler.post(new Runnable() {
					@Override
					public void run() {
						// The same Condition object is posted whether or not it was filled, so the
						// receiver must tell the cases apart by its fields.
						delegate.onReceiveDataCondition(condition);
					}
				});
			}
		}).start();
	}
}
