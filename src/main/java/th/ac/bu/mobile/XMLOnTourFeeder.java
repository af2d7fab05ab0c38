/*
 * Loads the campus tour pictures on a worker thread and hands the list back on the thread that
 * called getData, through a no-argument Handler that needs that thread's Looper. The static URL
 * set by setXMLFeeder is read when the worker runs.
 */
package th.ac.bu.mobile;

import android.os.Handler;

import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import th.ac.bu.entity.OnTour;
import th.ac.bu.mobile.util.OnXMLReceiverOnTour;
import th.ac.bu.mobile.util.ServerHandler;
import th.ac.bu.mobile.util.TextParserUtility;

/**
 * Reads the campus tour feed: one OnTour element a picture, with its image URL and its Thai and
 * English captions. The delegate always gets a list, empty when the feed can't be had.
 */
public class XMLOnTourFeeder {
	static String URL = "";
	public static final String KEY_ONTOUR = "OnTour";
	public static final String KEY_IMAGE = "Image";
	public static final String KEY_CAPTION_TH = "CaptionTH";
	public static final String KEY_CAPTION_EN = "CaptionEN";

	public static void setXMLFeeder(String url) {
		URL = url;
	}

	public static void getData(final OnXMLReceiverOnTour delegate) {
		final Handler mHandler = new Handler();

		new Thread(new Runnable() {
			@Override
			public void run() {
				// Created before the load, so a failure still yields an empty list.
				final ArrayList<OnTour> onTourList = new ArrayList<OnTour>();

				String xml = ServerHandler.loadInfo(URL);
				if (xml != null) {
					Document document = XMLAcdyrScheduleFeeder.getDomElement(TextParserUtility.EncodeDOMText(xml));
					if (document != null) {
						NodeList nodeList = document.getElementsByTagName(KEY_ONTOUR);
						for (int i = 0; i < nodeList.getLength(); i++) {
							Element e = (Element) nodeList.item(i);
							// The OnTour constructor takes the image, the Thai caption and the
							// English caption, in that order. The image URL is kept as read, while
							// both captions are decoded.
							onTourList.add(new OnTour(XMLAcdyrScheduleFeeder.getValue(e, KEY_IMAGE),
									TextParserUtility.DecodeDOMText(XMLAcdyrScheduleFeeder.getValue(e, KEY_CAPTION_TH)),
									TextParserUtility.DecodeDOMText(XMLAcdyrScheduleFeeder.getValue(e, KEY_CAPTION_EN))));
						}
					}
				}

				mHandler.post(new Runnable() {
					@Override
					public void run() {
						// Posted once, after every element has been read.
						delegate.onReceiveDataOnTour(onTourList);
					}
				});
			}
		}).start();
	}
}
