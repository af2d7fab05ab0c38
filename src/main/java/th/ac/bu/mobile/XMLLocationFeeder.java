/*
 * Loads the campus locations feed on a worker thread and delivers one LocationDetail per
 * LocationDetail element, with its picture list, on the thread that called getData. The
 * no-argument Handler ties delivery to that thread, which needs a Looper. The address is the
 * static URL stored by setXMLFeeder and read when the worker runs.
 */
package th.ac.bu.mobile;

import android.os.Handler;

import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import th.ac.bu.entity.LocationDetail;
import th.ac.bu.mobile.util.OnXMLReceiverLocation;
import th.ac.bu.mobile.util.ServerHandler;
import th.ac.bu.mobile.util.TextParserUtility;

/**
 * Reads the locations feed: one LocationDetail element a place (or a "section_" header), its
 * children named after the entity's fields, its Images element holding one Image element a picture.
 * The delegate always gets a list, empty when the feed can't be had.
 */
public class XMLLocationFeeder {
	static String URL = "";
	public static final String KEY_LOCATION = "LocationDetail";
	public static final String KEY_CAMPUS = "Campus";
	public static final String KEY_NAME_EN = "NameEN";
	public static final String KEY_NAME_TH = "NameTH";
	public static final String KEY_LATITUDE = "Latitiude";
	public static final String KEY_LONGITUDE = "Longitude";
	public static final String KEY_DESCRIPTION = "Description";
	public static final String KEY_COVER_IMAGE_URL = "CoverImageURL";
	public static final String KEY_IMAGE = "Image";

	public static void setXMLFeeder(String url) {
		URL = url;
	}

	public static void getData(final OnXMLReceiverLocation delegate) {
		final Handler mHandler = new Handler();

		new Thread(new Runnable() {
			@Override
			public void run() {
				// Built before the load, so a failed fetch or parse still delivers an empty list.
				final ArrayList<LocationDetail> locationList = new ArrayList<LocationDetail>();

				String xml = ServerHandler.loadInfo(URL);
				if (xml != null) {
					// Encoded before parsing. Campus, the coordinates and the cover image URL are
					// kept as read; the names and the description are decoded.
					Document document = XMLAcdyrScheduleFeeder.getDomElement(TextParserUtility.EncodeDOMText(xml));
					if (document != null) {
						NodeList nodeList = document.getElementsByTagName(KEY_LOCATION);
						for (int i = 0; i < nodeList.getLength(); i++) {
							Element e = (Element) nodeList.item(i);
							LocationDetail ld = new LocationDetail();
							ld.Campus = XMLAcdyrScheduleFeeder.getValue(e, KEY_CAMPUS);
							ld.NameEN = TextParserUtility.DecodeDOMText(XMLAcdyrScheduleFeeder.getValue(e, KEY_NAME_EN));
							ld.NameTH = TextParserUtility.DecodeDOMText(XMLAcdyrScheduleFeeder.getValue(e, KEY_NAME_TH));
							ld.Latitiude = XMLAcdyrScheduleFeeder.getValue(e, KEY_LATITUDE);
							ld.Longitude = XMLAcdyrScheduleFeeder.getValue(e, KEY_LONGITUDE);
							ld.Description = TextParserUtility.DecodeDOMText(XMLAcdyrScheduleFeeder.getValue(e, KEY_DESCRIPTION));
							ld.CoverImageURL = XMLAcdyrScheduleFeeder.getValue(e, KEY_COVER_IMAGE_URL);
							// Searched at any depth under this element, so every Image element
							// inside it counts, in document order. With none, Images is left as
							// LocationDetail made it.
							NodeList images = e.getElementsByTagName(KEY_IMAGE);
							for (int j = 0; j < images.getLength(); j++) {
								// Each picture is the element's whole text, taken with
								// getElementValue and not decoded like the names.
								ld.Images.add(XMLAcdyrScheduleFeeder.getElementValue(images.item(j)));
							}
							locationList.add(ld);
						}
					}
				}

				mHandler.post(new Runnable() {
					@Override
					public void run() {
						delegate.onReceiveData(locationList);
					}
				});
			}
		}).start();
	}
}
