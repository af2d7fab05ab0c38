/*
 * Stand-in for the university's inbox service (api.university.example), which can't be had here.
 * inbox2xml/{SessionKey}/{MACAddress} answers the MyInbox of the student signed in with that session:
 * the student's ID, term, courses and sections from data/students/<id>.xml, and the messages of
 * data/inbox/messages.xml whose MessageTag is that ID, one of those courses or one of those sections.
 * A session it doesn't know gets an inbox with an empty StudentID and no messages.
 */
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class InboxService implements StandInServer.Service {

	static final String INBOX2XML = "/mservices/IRestServiceImpl.svc/inbox2xml/";

	/** The text of the first element of that name, or "". */
	static String value(String xml, String name) {
		Matcher m = Pattern.compile("<" + name + ">(.*?)</" + name + ">", Pattern.DOTALL).matcher(xml);
		return m.find() ? m.group(1) : "";
	}

	/** The strings of a list element such as TagCourse. */
	static List<String> strings(String xml, String name) {
		List<String> list = new ArrayList<String>();
		Matcher m = Pattern.compile("<string>(.*?)</string>").matcher(value(xml, name));
		while (m.find()) {
			list.add(m.group(1));
		}
		return list;
	}

	public boolean handle(StandInServer.Request request) throws IOException {
		if (!request.host.equals("api.university.example") || !request.path.startsWith(INBOX2XML)) {
			return false;
		}
		Path file = StudentService.studentBySession(request.path.substring(INBOX2XML.length()).split("/")[0]);
		String student = file == null ? "" : new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
		List<String> courses = strings(student, "TagCourse");
		List<String> sections = strings(student, "TagSection");
		String id = value(student, "Id");

		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<MyInbox>");
		xml.append("<StudentID>").append(id).append("</StudentID>");
		xml.append("<CurrentAcdYear>").append(value(student, "CurrentAcdYear")).append("</CurrentAcdYear>");
		xml.append("<CurrentSemester>").append(value(student, "CurrentSemester")).append("</CurrentSemester>");
		xml.append("<Course>").append(value(student, "TagCourse")).append("</Course>");
		xml.append("<Section>").append(value(student, "TagSection")).append("</Section>");
		xml.append("<FinYear>").append(value(student, "TagFIN")).append("</FinYear><Messages>");
		if (!id.isEmpty()) {
			Matcher m = Pattern.compile("<InboxMessage>.*?</InboxMessage>", Pattern.DOTALL)
					.matcher(request.dataFile("inbox/messages.xml"));
			while (m.find()) {
				String tag = value(m.group(), "MessageTag");
				if (tag.equals(id) || courses.contains(tag) || sections.contains(tag)) {
					xml.append("\n").append(m.group());
				}
			}
		}
		request.reply(200, "text/xml; charset=utf-8", xml.append("</Messages></MyInbox>").toString());
		return true;
	}
}
