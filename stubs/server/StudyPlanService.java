/*
 * Stand-in for the university's study-plan service (https://studyplan.example/api/studyplan/weekplan),
 * which can't be had here. A POST with the form fields AcdYr, SemCode, CourseCode and Section answers
 * the week plan of that course section in that semester from data/studyplans/<AcdYr>-<SemCode>-
 * <CourseCode>-<Section>.json, or an empty plan when it has none.
 */
import java.io.IOException;
import java.nio.file.Files;

public class StudyPlanService implements StandInServer.Service {

	public boolean handle(StandInServer.Request request) throws IOException {
		if (!request.host.equals("studyplan.example") || !request.path.equals("/api/studyplan/weekplan")
				|| !request.method.equals("POST")) {
			return false;
		}
		String name = "studyplans/" + request.params.get("AcdYr") + "-" + request.params.get("SemCode") + "-"
				+ request.params.get("CourseCode") + "-" + request.params.get("Section") + ".json";
		boolean known = name.matches("studyplans/\\d+-\\d+-\\w+-\\w+\\.json")
				&& Files.isRegularFile(StandInServer.data.resolve(name));
		request.reply(200, "application/json; charset=utf-8", known ? request.dataFile(name) : "{\"info\":null,\"plan\":[]}");
		return true;
	}
}
