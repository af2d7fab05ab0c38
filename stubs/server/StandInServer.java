/*
 * Stand-in for the web servers the app calls, which can't be had here: the university's feeds and
 * services, the photo service, Google sign-in and the YouTube Data API. One JDK-only program on
 * ports 80 (http) and 443 (https) of one loopback address; the test JVM and the start map every
 * hostname the app calls to that address (see hosts.txt and build/resources.sh).
 *
 * A request goes to the first service that takes it; otherwise the file data/<host><path> is
 * served as it is; otherwise 404.
 *
 * Usage: java -cp <classes> StandInServer <address> <data dir> <keystore.p12> <password>
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StandInServer {

	/** One endpoint family of a server that can't be had. */
	public interface Service {
		/** Answers the request and returns true, or returns false to leave it to the next. */
		boolean handle(Request request) throws IOException;
	}

	static Path data;

	static final Service[] SERVICES = {
		new GoogleSignIn(),
		new StudentService(),
		new YouTubeDataService(),
		new InboxService(),
		new EDiamondService(),
		new StudyPlanService(),
	};

	public static void main(String[] args) throws Exception {
		String address = args[0];
		data = Paths.get(args[1]).toAbsolutePath();

		HttpServer http = HttpServer.create(new InetSocketAddress(address, 80), 50);
		HttpsServer https = HttpsServer.create(new InetSocketAddress(address, 443), 50);
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(args[2])) {
			keys.load(in, args[3].toCharArray());
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keys, args[3].toCharArray());
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);
		https.setHttpsConfigurator(new HttpsConfigurator(ssl));

		for (HttpServer server : new HttpServer[] { http, https }) {
			server.createContext("/", StandInServer::dispatch);
			server.setExecutor(Executors.newFixedThreadPool(8));
			server.start();
		}
		System.out.println("stand-in server on " + address + ":80 and :443");
	}

	static void dispatch(HttpExchange exchange) throws IOException {
		try {
			Request request = new Request(exchange);
			for (Service service : SERVICES) {
				if (service.handle(request)) {
					return;
				}
			}
			Path file = data.resolve(request.host + request.path).normalize();
			if (file.startsWith(data) && Files.isRegularFile(file)) {
				request.reply(200, contentType(file.toString()), Files.readAllBytes(file));
			} else {
				request.reply(404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			exchange.sendResponseHeaders(500, -1);
		} finally {
			exchange.close();
		}
	}

	static String contentType(String name) {
		if (name.endsWith(".xml")) return "text/xml; charset=utf-8";
		if (name.endsWith(".json")) return "application/json; charset=utf-8";
		if (name.endsWith(".html")) return "text/html; charset=utf-8";
		if (name.endsWith(".png")) return "image/png";
		if (name.endsWith(".jpg")) return "image/jpeg";
		return "application/octet-stream";
	}

	/** A request: host without port, path, query and form fields, and the body. */
	public static class Request {
		public final HttpExchange exchange;
		public final String method, host, path;
		public final Map<String, String> params = new LinkedHashMap<String, String>();
		public final String body;

		Request(HttpExchange exchange) throws IOException {
			this.exchange = exchange;
			method = exchange.getRequestMethod();
			String h = exchange.getRequestHeaders().getFirst("Host");
			host = h == null ? "" : h.replaceFirst(":\\d+$", "").toLowerCase();
			path = exchange.getRequestURI().getPath();
			body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			parse(exchange.getRequestURI().getRawQuery());
			String type = exchange.getRequestHeaders().getFirst("Content-Type");
			if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
				parse(body);
			}
		}

		private void parse(String query) {
			if (query == null || query.isEmpty()) return;
			for (String pair : query.split("&")) {
				int eq = pair.indexOf('=');
				String key = eq < 0 ? pair : pair.substring(0, eq);
				String value = eq < 0 ? "" : pair.substring(eq + 1);
				params.put(URLDecoder.decode(key, StandardCharsets.UTF_8),
						URLDecoder.decode(value, StandardCharsets.UTF_8));
			}
		}

		/** The data file data/<name>, as text. */
		public String dataFile(String name) throws IOException {
			return new String(Files.readAllBytes(data.resolve(name)), StandardCharsets.UTF_8);
		}

		public void reply(int status, String contentType, String text) throws IOException {
			reply(status, contentType, text.getBytes(StandardCharsets.UTF_8));
		}

		public void reply(int status, String contentType, byte[] bytes) throws IOException {
			exchange.getResponseHeaders().set("Content-Type", contentType);
			exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(bytes);
			}
		}
	}
}
