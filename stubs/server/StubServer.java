// Stand-in for the app's server (no registry serves it): a small HTTP server answering the
// endpoints the app's senders call. It keeps the devices registered in memory and loads the app
// version, the policy and the url / app / video lists from data.txt in this folder.
// Start: java stubs/server/StubServer.java [port, default 6060] [data file]
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer {
	private final HttpServer http;
	private final Path folder;
	private final Map<String, String> devices = new HashMap<>();
	private final List<String[]> lines = new ArrayList<>();

	private StubServer(int port, Path data) throws IOException {
		folder = data.toAbsolutePath().getParent();
		for (String line : Files.readAllLines(data)) {
			if (!line.isBlank() && !line.startsWith("#"))
				lines.add(line.trim().split("\\s+"));
		}
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::handle);
		http.start();
	}

	public static void main(String[] args) throws IOException {
		StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 6060,
				args.length > 1 ? args[1] : "stubs/server/data.txt");
		System.out.println("server stand-in at " + s.url() + " (-Dyouthsecure.server=" + s.url() + ")");
	}

	/** Port 0 takes a free port. */
	public static StubServer start(int port, String dataFile) throws IOException {
		return new StubServer(port, Path.of(dataFile));
	}

	public String url() {
		return "http://127.0.0.1:" + http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	private String[] line(String kind) {
		for (String[] l : lines)
			if (l[0].equals(kind))
				return l;
		return null;
	}

	private synchronized void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		String[] app = line("version");
		String json = null;
		if (path.equals("/device/add")) {
			String id = field(body, "deviceID");
			json = devices.containsKey(id) ? edu("fail", "duplicate device: " + id, "") : edu("success", "registered", "");
			devices.putIfAbsent(id, body);
		} else if (path.equals("/device/update")) {
			String id = field(body, "deviceID");
			json = devices.replace(id, body) != null ? edu("success", "updated", "") : edu("fail", "device not registered: " + id, "");
		} else if (path.equals("/app/version")) {
			String url = "http://" + ex.getRequestHeaders().getFirst("Host") + "/download/" + app[2];
			json = edu("success", "", ",\"downloadurl\":" + q(url) + ",\"last_version_code\":" + q(app[1]));
		} else if (path.equals("/policy/get")) {
			List<String> rules = new ArrayList<>(), exceptions = new ArrayList<>();
			for (String[] l : lines) {
				if (l[0].equals("rule"))
					rules.add("{\"category\":" + q(l[1]) + ",\"action\":" + q(l[2]) + "}");
				else if (l[0].equals("exception"))
					exceptions.add("{\"exceptionType\":" + q(l[1]) + ",\"startDate\":" + q(l[2] + " " + l[3])
							+ ",\"endDate\":" + q(l[4] + " " + l[5]) + ",\"pattern\":" + q(l[6]) + "}");
			}
			json = edu("success", "", ",\"policyVersion\":" + q(line("policy")[1]) + ",\"policy\":["
					+ String.join(",", rules) + "],\"policyException\":[" + String.join(",", exceptions) + "]");
		} else if (path.matches("/discrimination/(url|app|video)")) {
			String kind = path.substring("/discrimination/".length());
			List<String> data = new ArrayList<>();
			for (String value : strings(body, "data")) {
				String category = "normal", age = "0";
				for (String[] l : lines) {
					if (l[0].equals(kind) && (kind.equals("url") ? value.contains(l[3]) : value.equals(l[3]))) {
						category = l[1];
						age = l[2];
						break;
					}
				}
				data.add("{\"age\":" + q(age) + ",\"category\":" + q(category) + ",\"value\":" + q(value) + "}");
			}
			json = "{\"resultCode\":\"00\",\"data\":[" + String.join(",", data) + "]}";
		} else if (path.equals("/download/" + app[2])) {
			send(ex, 200, Files.readAllBytes(folder.resolve(app[2])));
			return;
		}
		send(ex, json == null ? 404 : 200, (json == null ? "{}" : json).getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange ex, int code, byte[] bytes) throws IOException {
		ex.sendResponseHeaders(code, bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}

	/** A result / message answer with more fields appended. */
	private static String edu(String result, String message, String more) {
		return "{\"result\":" + q(result) + ",\"message\":" + q(message) + more + "}";
	}

	private static String q(String s) {
		StringBuilder b = new StringBuilder("\"");
		for (char c : String.valueOf(s).toCharArray())
			b.append(c == '"' || c == '\\' ? "\\" + c : c < 0x20 ? String.format("\\u%04x", (int) c) : String.valueOf(c));
		return b.append('"').toString();
	}

	private static final String STRING = "\"((?:\\\\.|[^\"\\\\])*)\"";

	/** The string value of key in the JSON body, or null. */
	private static String field(String json, String key) {
		Matcher m = Pattern.compile("\"" + key + "\"\\s*:\\s*" + STRING).matcher(json);
		return m.find() ? unescape(m.group(1)) : null;
	}

	/** The strings of the array under key in the JSON body. */
	private static List<String> strings(String json, String key) {
		List<String> out = new ArrayList<>();
		Matcher m = Pattern.compile("\"" + key + "\"\\s*:\\s*\\[").matcher(json);
		Matcher s = Pattern.compile("\\s*,?\\s*" + STRING).matcher(json);
		for (int at = m.find() ? m.end() : json.length(); s.region(at, json.length()).lookingAt(); at = s.end())
			out.add(unescape(s.group(1)));
		return out;
	}

	private static String unescape(String s) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '\\') {
				c = s.charAt(++i);
				if (c == 'u') {
					c = (char) Integer.parseInt(s.substring(i + 1, i + 5), 16);
					i += 4;
				} else if (c == 'n' || c == 't' || c == 'r') {
					c = c == 'n' ? '\n' : c == 't' ? '\t' : '\r';
				}
			}
			b.append(c);
		}
		return b.toString();
	}
}
