/*
 * Stand-in for the YouTube Data API v3 (https://www.googleapis.com/youtube/v3/...), which can't be
 * had here: the three calls the app makes, answered from data/youtube/channels.tsv and videos.tsv.
 *   search?channelId=C&maxResults=N  the channel's videos, newest first (order=date)
 *   videos?id=V                       one video with its details and statistics
 *   channels?id=C                     one channel with its logo
 * An unknown channel in a search is answered with the API's error object.
 */
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class YouTubeDataService implements StandInServer.Service {

	@Override
	public boolean handle(StandInServer.Request request) throws IOException {
		if (!request.host.equals("www.googleapis.com") || !request.path.startsWith("/youtube/v3/")) {
			return false;
		}
		List<String[]> channels = table(request, "channels.tsv");
		List<String[]> videos = table(request, "videos.tsv");
		// This stub ignores part and key, always giving every part and needing no key, unlike the
		// YouTube Data API, which requires part and a key or token; id is also looked up as one
		// value, where the API takes a comma-separated list.
		String id = request.params.getOrDefault("id", "");
		StringBuilder items = new StringBuilder();
		switch (request.path.substring("/youtube/v3/".length())) {
		case "search":
			String channelId = request.params.getOrDefault("channelId", "");
			String[] channel = find(channels, channelId);
			if (channel == null) {
				request.reply(404, "application/json; charset=utf-8", "{\"error\":{\"code\":404,\"message\":"
						+ json("The channel " + channelId + " could not be found.") + "}}");
				return true;
			}
			// Results here are always newest first, whatever order says, while the API defaults to
			// relevance; maxResults is not held to the API's range of 0 to 50.
			videos.sort(Comparator.comparing((String[] v) -> v[2]).reversed());
			int max = Integer.parseInt(request.params.getOrDefault("maxResults", "5"));
			for (String[] v : videos) {
				if (v[1].equals(channelId) && max-- > 0) {
					item(items, "{\"kind\":\"youtube#searchResult\",\"id\":{\"kind\":\"youtube#video\",\"videoId\":"
							+ json(v[0]) + "},\"snippet\":" + snippet(v, channel) + "}");
				}
			}
			break;
		case "videos":
			String[] v = find(videos, id);
			if (v != null) {
				item(items, "{\"kind\":\"youtube#video\",\"id\":" + json(v[0]) + ",\"snippet\":"
						+ snippet(v, find(channels, v[1])) + ",\"contentDetails\":{\"duration\":" + json(v[3])
						+ ",\"dimension\":\"2d\",\"definition\":" + json(v[4]) + "},\"statistics\":{\"viewCount\":"
						+ json(v[5]) + "}}");
			}
			break;
		case "channels":
			String[] c = find(channels, id);
			if (c != null) {
				item(items, "{\"kind\":\"youtube#channel\",\"id\":" + json(c[0]) + ",\"snippet\":{\"title\":"
						+ json(c[1]) + ",\"thumbnails\":{\"default\":{\"url\":"
						+ json("https://yt3.ggpht.com/" + c[0] + ".png") + "}}}}");
			}
			break;
		default:
			return false;
		}
		request.reply(200, "application/json; charset=utf-8", "{\"items\":[" + items + "]}");
		return true;
	}

	private static String snippet(String[] v, String[] channel) {
		String thumb = json("https://i.ytimg.com/vi/" + v[0] + "/mqdefault.png");
		return "{\"publishedAt\":" + json(v[2]) + ",\"channelId\":" + json(v[1]) + ",\"title\":" + json(v[6])
				+ ",\"description\":" + json(v[7]) + ",\"thumbnails\":{\"medium\":{\"url\":" + thumb
				+ "}},\"channelTitle\":" + json(channel[1]) + "}";
	}

	private static void item(StringBuilder items, String item) {
		items.append(items.length() == 0 ? "" : ",").append(item);
	}

	/** The rows of data/youtube/<name>, tab-separated, without the # header. */
	private static List<String[]> table(StandInServer.Request request, String name) throws IOException {
		List<String[]> rows = new ArrayList<String[]>();
		for (String line : request.dataFile("youtube/" + name).split("\n")) {
			if (!line.isEmpty() && !line.startsWith("#")) {
				rows.add(line.split("\t"));
			}
		}
		return rows;
	}

	private static String[] find(List<String[]> rows, String id) {
		for (String[] row : rows) {
			if (row[0].equals(id)) {
				return row;
			}
		}
		return null;
	}

	private static String json(String s) {
		return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}
}
