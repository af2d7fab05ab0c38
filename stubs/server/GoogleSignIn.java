/*
 * Stand-in for Google sign-in (OAuth 2.0 at accounts.google.com), which can't be had here: the auth
 * page that LoginGoogleApiActivity's web view opens and the token endpoint LoginTermActivity posts
 * the code to. An account is known when a student's data file carries it (StudentService). Its
 * sign-in redirects to redirect_uri with ?code=…; the token endpoint exchanges a code it issued,
 * once, for an access token and refuses any other with invalid_grant.
 */
import java.io.IOException;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class GoogleSignIn implements StandInServer.Service {

	/** Codes issued and access tokens given, each to its account. */
	static final Map<String, String> codes = new ConcurrentHashMap<String, String>();
	static final Map<String, String> tokens = new ConcurrentHashMap<String, String>();

	/** The account signed in with that access token, or null. */
	static String account(String token) {
		return tokens.get(token);
	}

	public boolean handle(StandInServer.Request request) throws IOException {
		if (!request.host.equals("accounts.google.com")) {
			return false;
		}
		if (request.path.equals("/o/oauth2/auth")) {
			String redirect = request.params.get("redirect_uri") + "/";
			String email = request.params.get("email");
			if (request.params.containsKey("deny")) {
				redirect(request, redirect + "?error=access_denied");
			} else if (email != null && StudentService.studentByEmail(email) != null) {
				String code = UUID.randomUUID().toString();
				codes.put(code, email);
				redirect(request, redirect + "?code=" + code);
			} else {
				request.reply(200, "text/html; charset=utf-8", "<html><body><h1>Sign in with Google</h1><p>"
						+ (email == null ? "" : "Couldn't find your Google Account") + "</p><form method=\"post\">"
						+ "<input type=\"email\" name=\"email\"><button>Next</button><button name=\"deny\">Cancel</button>"
						+ "</form></body></html>");
			}
			return true;
		}
		if (request.path.equals("/o/oauth2/token") && request.method.equals("POST")) {
			String code = request.params.get("code");
			String email = code != null && "authorization_code".equals(request.params.get("grant_type"))
					? codes.remove(code) : null;
			if (email == null) {
				request.reply(400, "application/json", "{\"error\":\"invalid_grant\"}");
			} else {
				String token = UUID.randomUUID().toString().replace("-", "");
				tokens.put(token, email);
				request.reply(200, "application/json", "{\"access_token\":\"" + token
						+ "\",\"token_type\":\"Bearer\",\"expires_in\":3599}");
			}
			return true;
		}
		return false;
	}

	private static void redirect(StandInServer.Request request, String location) throws IOException {
		request.exchange.getResponseHeaders().set("Location", location);
		request.reply(302, "text/plain", new byte[0]);
	}
}
