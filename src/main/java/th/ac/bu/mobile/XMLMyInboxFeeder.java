/*
 * Loads the signed-in student's inbox on a worker thread and hands one MyInbox back on the thread
 * that called getData, through a Handler made there. Only the first MyInbox element is read: first
 * its plain fields, then the Course and Section lists through addStrings, then one InboxMessage
 * per InboxMessage element under it. setXMLFeeder must set the static URL before the worker runs.
 */
package th.ac.bu.mobile;

import android.os.Handler;

import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import th.ac.bu.entity.InboxMessage;
import th.ac.bu.entity.MyInbox;
import th.ac.bu.mobile.util.OnXMLReceiverMyInbox;
import th.ac.bu.mobile.util.ServerHandler;
import th.ac.bu.mobile.util.TextParserUtility;

/**
 * Reads the signed-in student's inbox: one MyInbox element, its children named after the entity's
 * fields, with an InboxMessage element a message. The delegate always gets an inbox, without
 * messages when the feed can't be had.
 */
public class XMLMyInboxFeeder {
	static String URL = "";
	public static final String KEY_INBOX = "MyInbox";
	public static final String KEY_STUDENT_ID = "StudentID";
	public static final String KEY_ACD_YEAR = "CurrentAcdYear";
	public static final String KEY_SEMESTER = "CurrentSemester";
	public static final String KEY_COURSE = "Course";
	public static final String KEY_SECTION = "Section";
	public static final String KEY_FIN_YEAR = "FinYear";
	/**
	 * The child tag of the Course and Section lists; each string element holds one entry.
	 */
	public static final String KEY_STRING = "string";
	public static final String KEY_MESSAGE = "InboxMessage";
	public static final String KEY_MESSAGE_ID = "MessageId";
	public static final String KEY_MESSAGE_TOPIC = "MessageTopic";
	public static final String KEY_MESSAGE_BODY = "MessageBody";
	public static final String KEY_MESSAGE_DATE = "MessageDateTime";
	public static final String KEY_MESSAGE_TAG = "MessageTag";

	public static void setXMLFeeder(String url) {
		URL = url;
	}

	public static void getData(final OnXMLReceiverMyInbox delegate) {
		final Handler mHandler = new Handler();

		new Thread(new Runnable() {
			@Override
			public void run() {
				final MyInbox inbox = new MyInbox();

				String xml = ServerHandler.loadInfo(URL);
				if (xml != null) {
					Document document = XMLAcdyrScheduleFeeder.getDomElement(TextParserUtility.EncodeDOMText(xml));
					// The length check guards item(0), which is null on an empty list. Without a
					// MyInbox element, the fresh inbox is delivered as it was made.
					if (document != null && document.getElementsByTagName(KEY_INBOX).getLength() > 0) {
						Element e = (Element) document.getElementsByTagName(KEY_INBOX).item(0);
						inbox.StudentID = XMLAcdyrScheduleFeeder.getValue(e, KEY_STUDENT_ID);
						inbox.CurrentAcdYear = XMLAcdyrScheduleFeeder.getValue(e, KEY_ACD_YEAR);
						inbox.CurrentSemester = XMLAcdyrScheduleFeeder.getValue(e, KEY_SEMESTER);
						inbox.FinYear = XMLAcdyrScheduleFeeder.getValue(e, KEY_FIN_YEAR);
						// Each list keeps the order of its string elements in the feed.
						addStrings(e, KEY_COURSE, inbox.Course);
						addStrings(e, KEY_SECTION, inbox.Section);

						// Matches at any depth under the inbox element, so messages nested in
						// other children are collected too, in document order.
						NodeList nodeList = e.getElementsByTagName(KEY_MESSAGE);
						for (int i = 0; i < nodeList.getLength(); i++) {
							Element m = (Element) nodeList.item(i);
							InboxMessage message = new InboxMessage();
							// MessageId, the date and the tag are kept as read; only the topic and
							// the body are decoded.
							message.MessageId = XMLAcdyrScheduleFeeder.getValue(m, KEY_MESSAGE_ID);
							message.MessageTopic = TextParserUtility.DecodeDOMText(XMLAcdyrScheduleFeeder.getValue(m, KEY_MESSAGE_TOPIC));
							message.MessageBody = TextParserUtility.DecodeDOMText(XMLAcdyrScheduleFeeder.getValue(m, KEY_MESSAGE_BODY));
							message.MessageDateTime = XMLAcdyrScheduleFeeder.getValue(m, KEY_MESSAGE_DATE);
							message.MessageTag = XMLAcdyrScheduleFeeder.getValue(m, KEY_MESSAGE_TAG);
							inbox.Messages.add(message);
						}
					}
				}

				mHandler.post(new Runnable() {
					@Override
					public void run() {
						delegate.onReceiveData(inbox);
					}
				});
			}
		}).start();
	}

	/** The string children of the first element of that name, added to the list. */
	private static void addStrings(Element e, String name, List<String> list) {
		// Only the first element with this name is used, but the search on it also reaches string
		// elements nested deeper. With no such element, list is left unchanged. For example, a
		// Course element with string children A and B adds A, then B.
		NodeList lists = e.getElementsByTagName(name);
		if (lists.getLength() > 0) {
			NodeList strings = ((Element) lists.item(0)).getElementsByTagName(KEY_STRING);
			for (int i = 0; i < strings.getLength(); i++) {
				list.add(XMLAcdyrScheduleFeeder.getElementValue(strings.item(i)));
			}
		}
	}
}
