/*
 * Replacement for the app's backend server, which can't be had: a small working server on
 * 127.0.0.1 that answers the paths the app's requests call, from in-memory state seeded from
 * stubs/server/data.json and changed by the requests that change things.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

/**
 * The replacement backend. {@link #start()} starts it once per process and returns its base URL,
 * which the app takes through the system property souyue.host.
 */
public final class SouyueServer implements HttpHandler {

	private static SouyueServer instance;

	private final HttpServer http;
	private final String base;
	/** The state, seeded from data.json. */
	final JsonObject state;
	private final Map<String, Route> routes = new HashMap<String, Route>();

	interface Route {
		/** Returns the JSON text of the answer. */
		String answer(Map<String, String> params, HttpExchange exchange, String body) throws Exception;
	}

	public static synchronized String start() throws IOException {
		if (instance == null) {
			instance = new SouyueServer(new File("stubs/server/data.json"));
		}
		System.setProperty("souyue.host", instance.base);
		return instance.base;
	}

	/** The running server's state, for a test to look at. */
	public static synchronized JsonObject state() {
		return instance.state;
	}

	public static void main(String[] args) throws Exception {
		System.out.println("souyue server on " + start());
	}

	private SouyueServer(File data) throws IOException {
		state = JsonParser.parseString(new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8))
				.getAsJsonObject();
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		base = "http://127.0.0.1:" + http.getAddress().getPort();
		http.createContext("/", this);
		SouyueRoutes.register(this);
		http.start();
	}

	/** The route registered for path so far (null if none) */
	Route route(String path) {
		return routes.get(path);
	}

	void route(String path, Route route) {
		routes.put(path, route);
	}

	String base() {
		return base;
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		int code = 200;
		String text;
		try {
			String body = read(exchange.getRequestBody());
			Route route = routes.get(exchange.getRequestURI().getPath());
			if (route == null) {
				code = 404;
				text = envelope(404, "no such path", null).toString();
			} else {
				Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
				String type = exchange.getRequestHeaders().getFirst("Content-Type");
				if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
					params.putAll(parse(body));
				}
				synchronized (this) {
					text = route.answer(params, exchange, body);
				}
			}
		} catch (Exception e) {
			code = 500;
			text = envelope(500, String.valueOf(e), null).toString();
		}
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(code, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	/** {"head":{"status","msg"},"body"}; an object body's members stand at the top level too. */
	static JsonObject envelope(int status, String msg, JsonElement body) {
		JsonObject json = new JsonObject();
		if (body != null && body.isJsonObject()) {
			for (Map.Entry<String, JsonElement> e : body.getAsJsonObject().entrySet()) {
				json.add(e.getKey(), e.getValue());
			}
		}
		JsonObject head = new JsonObject();
		head.addProperty("status", status);
		head.addProperty("msg", msg == null ? "" : msg);
		json.add("head", head);
		if (body != null) {
			json.add("body", body);
		}
		return json;
	}

	static String ok(JsonElement body) {
		return envelope(200, "", body).toString();
	}

	static String fail(int status, String msg) {
		return envelope(status, msg, null).toString();
	}

	static JsonElement number(long n) {
		return new JsonPrimitive(n);
	}

	JsonArray array(String name) {
		return state.getAsJsonArray(name);
	}

	/** The element of array name whose key equals value, or null. */
	JsonObject find(String name, String key, String value) {
		for (JsonElement e : array(name)) {
			JsonElement v = e.getAsJsonObject().get(key);
			if (v != null && !v.isJsonNull() && v.getAsString().equals(value)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	static String md5(String text) throws Exception {
		byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
		return String.format("%032x", new BigInteger(1, d));
	}

	/**
	 * Reads the ad request body: URL-encoded; a digit L, then L digits giving k, then the
	 * Base64 of the URL-encoded JSON with one character inserted at each of 2^1..2^k.
	 */
	static String decodeSignedBody(String raw) throws UnsupportedEncodingException {
		String s = URLDecoder.decode(raw, "UTF-8");
		int l = s.charAt(0) - '0';
		int k = Integer.parseInt(s.substring(1, 1 + l));
		StringBuilder sb = new StringBuilder(s.substring(1 + l));
		for (int i = k; i >= 1; i--) {
			sb.deleteCharAt(1 << i);
		}
		return URLDecoder.decode(new String(Base64.getDecoder().decode(sb.toString()), StandardCharsets.UTF_8), "UTF-8");
	}

	static Map<String, String> parse(String query) throws UnsupportedEncodingException {
		Map<String, String> map = new HashMap<String, String>();
		if (query == null || query.isEmpty()) {
			return map;
		}
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return map;
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) > 0) {
			out.write(buf, 0, n);
		}
		return out.toString("UTF-8");
	}
}
