/*
 * Part of the replacement backend (stubs/server): the paths the news lists send (dislikes, deleted
 * items, finished tasks), answered from the server's state under the key "list"; the circle posts list
 * (CommRoutes) leaves out what a user disliked or deleted. Down votes and
 * comments go to the detail area's routes (DetailRoutes).
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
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

	/** Whether token disliked the row (by its url; a row without one is never disliked) or deleted it (by its id). */
	static boolean hidden(JsonObject list, JsonObject row, String token) {
		JsonPrimitive user = new JsonPrimitive(String.valueOf(token));
		for (JsonElement e : list.getAsJsonArray("dislikes")) {
			if (user.equals(e.getAsJsonObject().get("token"))
					&& e.getAsJsonObject().get("url").equals(row.getAsJsonObject("invoke").get("url"))) {
				return true;
			}
		}
		for (JsonElement e : list.getAsJsonArray("deleted")) {
			if (user.equals(e.getAsJsonObject().get("token"))
					&& new JsonPrimitive(row.get("id").getAsString()).equals(e.getAsJsonObject().get("id"))) {
				return true;
			}
		}
		return false;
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
