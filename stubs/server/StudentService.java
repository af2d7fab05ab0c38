/*
 * Stand-in for the university's student service (api.university.example) and photo service
 * (photos.university.example), which can't be had here. stu2xml/{SessionKey}/{MACAddress} answers
 * the record of the student signed in with that session (an access token of GoogleSignIn) from
 * data/students/<id>.xml, or a record with an empty Id for a session it doesn't know.
 * GetPhotoForBUOnly.aspx?id=<id> answers with data/students/<id>.png.
 */
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;

public class StudentService implements StandInServer.Service {

	static final String STU2XML = "/mservices/IRestServiceImpl.svc/stu2xml/";
	/** Every container the app's reader walks, empty, under an empty Id. */
	static final String NO_STUDENT = "<Student><Id></Id><StudySchedule/><AllAcademicYear/><ExamSchedule/>"
			+ "<Grade/><GPAAll/><TagCourse/><TagSection/></Student>";

	/** The data file of the student whose EmailAccount that is, or null. */
	static Path studentByEmail(String email) throws IOException {
		try (DirectoryStream<Path> files = Files.newDirectoryStream(StandInServer.data.resolve("students"), "*.xml")) {
			for (Path file : files) {
				String xml = new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
				if (xml.contains("<EmailAccount>" + email + "</EmailAccount>")) {
					return file;
				}
			}
		}
		return null;
	}

	/** The data file of the student signed in with that session key, or null. */
	static Path studentBySession(String sessionKey) throws IOException {
		String email = GoogleSignIn.account(sessionKey);
		return email == null ? null : studentByEmail(email);
	}

	public boolean handle(StandInServer.Request request) throws IOException {
		if (request.host.equals("api.university.example") && request.path.startsWith(STU2XML)) {
			Path file = studentBySession(request.path.substring(STU2XML.length()).split("/")[0]);
			request.reply(200, "text/xml; charset=utf-8",
					file == null ? NO_STUDENT.getBytes(StandardCharsets.UTF_8) : Files.readAllBytes(file));
			return true;
		}
		if (request.host.equals("photos.university.example")
				&& request.path.equals("/record/checkregseat/GetPhotoForBUOnly.aspx")) {
			String id = request.params.getOrDefault("id", "");
			Path photo = StandInServer.data.resolve("students/" + id + ".png");
			if (id.matches("\\d+") && Files.isRegularFile(photo)) {
				request.reply(200, "image/png", Files.readAllBytes(photo));
			} else {
				request.reply(404, "text/plain", "no photo");
			}
			return true;
		}
		return false;
	}
}
