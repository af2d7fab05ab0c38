/*
 * Stand-in for the university's e-diamond service (ediamond.university.example), the record of the
 * activities each student has taken, which can't be had here. A POST to /api/StudentActivity with
 * the form field FullId (the student's ID) answers the student's record as JSON, computed from
 * data/ediamond/records.txt (categories, requirements, activities, and the activities each student
 * took) and the student's names in data/students/<id>.xml; an ID it doesn't know gets 404.
 */
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EDiamondService implements StandInServer.Service {

	static final String IMAGES = "http://ediamond.university.example/images/";

	public boolean handle(StandInServer.Request request) throws IOException {
		if (!request.host.equals("ediamond.university.example") || !request.path.equals("/api/StudentActivity")) {
			return false;
		}
		String id = request.params.getOrDefault("FullId", "");
		if (!request.method.equals("POST") || !id.matches("\\d+")
				|| !Files.isRegularFile(StandInServer.data.resolve("students/" + id + ".xml"))) {
			request.reply(404, "text/plain", "no record");
			return true;
		}
		String student = request.dataFile("students/" + id + ".xml");

		// Each kind of line, keyed by its second field.
		Map<String, Map<String, String[]>> data = new LinkedHashMap<String, Map<String, String[]>>();
		for (String line : request.dataFile("ediamond/records.txt").split("\n")) {
			if (!line.isBlank() && !line.startsWith("#")) {
				String[] f = line.split("\\|", -1);
				data.computeIfAbsent(f[0], k -> new LinkedHashMap<String, String[]>()).put(f[1], f);
			}
		}
		Map<String, String[]> categories = data.get("category"), requirements = data.get("requirement");
		Map<String, String[]> conditions = data.get("condition");
		List<String[]> taken = new ArrayList<String[]>();
		String[] record = data.getOrDefault("taken", Map.of()).get(id);
		for (String code : record == null ? new String[0] : record[2].split(" ")) {
			taken.add(data.get("activity").get(code));
		}

		List<String> category = new ArrayList<String>(), topic = new ArrayList<String>();
		List<String> actRequire = new ArrayList<String>(), actAll = new ArrayList<String>();
		List<String> condition = new ArrayList<String>();
		for (String[] c : categories.values()) {
			category.add(object("Code", c[1], "NameTH", c[2], "NameEN", c[3], "NumberOfRequire", Integer.valueOf(c[4]),
					"NumberOfParticipartion", count(taken, 2, c[1]), "URLImage", IMAGES + c[1] + ".png"));
		}
		int requiredAll = 0;
		for (String[] r : requirements.values()) {
			requiredAll += Integer.parseInt(r[4]);
			topic.add(object("ACT_REQ_CODE", r[1], "ACT_REQ_NAME_T", r[2], "ACT_REQ_NAME_E", r[3],
					"ACT_REQ_QTY", Integer.valueOf(r[4]), "ACT_REQ_TAKE", count(taken, 3, r[1]), "URLImage", IMAGES + r[1] + ".png"));
		}
		for (String[] a : taken) {
			String[] c = categories.get(a[2]);
			String[] r = requirements.getOrDefault(a[3], new String[] { "", "", "-", "-" });
			String json = object("ActCode", a[1], "ActType", a[2], "ActReqCode", a[3], "AcdYear", a[5], "AcdSemester", a[6],
					"CenActCode", a[4], "NameTH", a[7], "NameEN", a[8], "TypeNameTH", c[2], "TypeNameEN", c[3],
					"ReqNameTH", r[2], "ReqNameEN", r[3], "DateTimeStart", a[9], "DateTimeEnd", a[10], "ActBUQATime", a[11]);
			actAll.add(json);
			if (!a[3].equals("-")) {
				actRequire.add(json);
			}
		}
		for (String[] c : conditions.values()) {
			condition.add(object("NameTH", c[2], "NameEN", c[3], "NumberOfRequire", Integer.valueOf(c[4])));
		}

		String json = object("FullId", id, "FullNameTH", tag(student, "FullNameTH"), "FullNameEN", tag(student, "FullNameEN"),
				"HasRequireActivity", actRequire.size(), "RequireActivityAll", requiredAll,
				"RequireForGraduation", number(conditions, "graduation"), "RequireForCertificate", number(conditions, "certificate"));
		json = json.substring(0, json.length() - 1) + ",\"Category\":" + category + ",\"TopicRequire\":" + topic
				+ ",\"ActRequire\":" + actRequire + ",\"ActAll\":" + actAll + ",\"RequireCondition\":" + condition + "}";
		request.reply(200, "application/json; charset=utf-8", json);
		return true;
	}

	/** How many of the activities have that value in field i. */
	static int count(List<String[]> activities, int i, String value) {
		int n = 0;
		for (String[] a : activities) {
			if (a[i].equals(value)) n++;
		}
		return n;
	}

	/** The number of the condition with that key, or "-" when there is none. */
	static Object number(Map<String, String[]> conditions, String key) {
		return conditions.containsKey(key) ? Integer.valueOf(conditions.get(key)[4]) : "-";
	}

	static String tag(String xml, String name) {
		Matcher m = Pattern.compile("<" + name + ">(.*?)</" + name + ">").matcher(xml);
		return m.find() ? m.group(1) : "";
	}

	/** A JSON object of the name / value pairs; numbers stay numbers, other text is escaped (as \\uXXXX past ASCII). */
	static String object(Object... pairs) {
		StringBuilder sb = new StringBuilder("{");
		for (int i = 0; i < pairs.length; i += 2) {
			sb.append(i == 0 ? "\"" : ",\"").append(pairs[i]).append("\":");
			if (pairs[i + 1] instanceof Integer) {
				sb.append(pairs[i + 1]);
				continue;
			}
			sb.append('"');
			for (char ch : pairs[i + 1].toString().toCharArray()) {
				if (ch == '"' || ch == '\\') sb.append('\\').append(ch);
				else if (ch < 0x20 || ch > 0x7e) sb.append(String.format("\\u%04x", (int) ch));
				else sb.append(ch);
			}
			sb.append('"');
		}
		return sb.append("}").toString();
	}
}
