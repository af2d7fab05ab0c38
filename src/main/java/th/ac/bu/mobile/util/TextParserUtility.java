package th.ac.bu.mobile.util;

import android.text.Html;

/**
 * The feeds carry text with bare "&" and with HTML entities. EncodeDOMText escapes every "&" of a
 * whole reply, so that the DOM parser accepts it and hands each entity through as written;
 * DecodeDOMText then turns the entities of a value read from it back into characters.
 */
public class TextParserUtility {

	public static String EncodeDOMText(String xml) {
		if (xml == null) {
			return null;
		}
		return xml.replace("&", "&amp;");
	}

	public static String DecodeDOMText(String text) {
		if (text == null) {
			return null;
		}
		return text.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
				.replace("&apos;", "'").replace("&#39;", "'").replace("&nbsp;", " ")
				.replace("&amp;", "&");
	}

	/**
	 * The text without its HTML tags, entities decoded and ends trimmed.
	 */
	public static String GetRemovedHTMLText(String html) {
		if (html == null) {
			return "";
		}
		return Html.fromHtml(html).toString().trim();
	}
}
