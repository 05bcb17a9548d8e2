/*
 * Part of the replacement backend (stubs/server): the paths the news lists send (dislikes, deleted
 * items, finished tasks), answered from the server's state under the key "list". Down votes and
 * comments go to the detail area's routes (DetailRoutes).
 */
package server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.util.Map;

/** Registers the list paths. */
final class ListRoutes {

	private ListRoutes() {
	}

	static void register(final SouyueServer s) {
		final String api = "/d3api2/";
		final JsonObject list = s.state.getAsJsonObject("list");

		s.route(api + "list/dislike.groovy", new SouyueServer.Route() {
			public String answer(Map<String, String> p, HttpExchange x, String body) {
				JsonObject dislike = record(p, "token", "url", "blogId", "category");
				dislike.add("reasons", JsonParser.parseString(p.get("reasons")));
				list.getAsJsonArray("dislikes").add(dislike);
				return SouyueServer.ok(new JsonObject());
			}
		});
		s.route(api + "list/delete.groovy", new SouyueServer.Route() {
			public String answer(Map<String, String> p, HttpExchange x, String body) {
				list.getAsJsonArray("deleted").add(record(p, "token", "id"));
				return SouyueServer.ok(new JsonObject());
			}
		});
		s.route(api + "task/notify.groovy", new SouyueServer.Route() {
			public String answer(Map<String, String> p, HttpExchange x, String body) {
				list.getAsJsonArray("tasks").add(record(p, "token", "task"));
				return SouyueServer.ok(new JsonObject());
			}
		});
	}

	/** The given params as a JSON object. */
	static JsonObject record(Map<String, String> p, String... keys) {
		JsonObject o = new JsonObject();
		for (String key : keys) {
			o.addProperty(key, p.get(key));
		}
		return o;
	}
}
