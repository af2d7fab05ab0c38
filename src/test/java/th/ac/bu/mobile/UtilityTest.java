/*
 * Robolectric tests of small helpers: day and month names and day drawables, the XML text encode
 * and decode pair checked through a real XML parser, and the GlobalVar singleton.
 */
package th.ac.bu.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.io.ByteArrayInputStream;
import java.util.Calendar;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import th.ac.bu.mobile.util.DateTimeUtility;
import th.ac.bu.mobile.util.TextParserUtility;

@RunWith(RobolectricTestRunner.class)
public class UtilityTest {

	@Test
	public void dayAndMonthNamesFollowTheFeeds() {
		// Day names are keyed by Calendar's day constants, where Sunday is 1.
		assertEquals("Sun", DateTimeUtility.GetDayName(Calendar.SUNDAY));
		assertEquals("Mon", DateTimeUtility.GetDayName(Calendar.MONDAY));
		assertEquals("Sat", DateTimeUtility.GetDayName(Calendar.SATURDAY));
		// Months are numbered from 1 (1 gives Jan, 12 gives Dec), unlike Calendar.JANUARY, which
		// is 0.
		assertEquals("Jan", DateTimeUtility.GetMonthName(1));
		assertEquals("Dec", DateTimeUtility.GetMonthName(12));
		assertEquals(R.drawable.bu_mon_color, DateTimeUtility.GetDayColorDrawable(Calendar.MONDAY));
		assertEquals(R.drawable.bu_sun_color, DateTimeUtility.GetDayColorDrawable(Calendar.SUNDAY));
	}

	@Test
	public void encodedReplyParsesAndDecodesBackToItsText() throws Exception {
		// The bare "&" in "R&D" would make the parser fail, so EncodeDOMText has to make the text
		// parseable first.
		String xml = "<r><t>R&D &lt;b&gt;Lab&lt;/b&gt; &amp; more</t></r>";
		String value = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream(TextParserUtility.EncodeDOMText(xml).getBytes("UTF-8")))
				.getElementsByTagName("t").item(0).getTextContent();
		// After parsing and decoding, each entity in the source comes out resolved once, and the
		// bare ampersand survives.
		assertEquals("R&D <b>Lab</b> & more", TextParserUtility.DecodeDOMText(value));
		// Tags are stripped, &amp; is resolved, and the outer spaces are trimmed.
		assertEquals("Lab & more", TextParserUtility.GetRemovedHTMLText(" <b>Lab</b> &amp; more "));
	}

	@Test
	public void everyScreenSharesOneGlobalVar() {
		GlobalVar first = new GlobalVar(RuntimeEnvironment.getApplication()).getInstance(false);
		first.SessionKey = "key-1";
		GlobalVar next = new GlobalVar(RuntimeEnvironment.getApplication()).getInstance(false);
		// Two separately built GlobalVar objects return the same instance, so a value set through
		// one is seen through the other.
		assertSame(first, next);
		assertEquals("key-1", next.SessionKey);
	}
}
