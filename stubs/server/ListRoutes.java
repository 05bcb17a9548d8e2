/*
 * Part of the replacement backend (stubs/server): the paths the news lists send (down votes,
 * dislikes, deleted items, comments, finished tasks), answered from the server's state under the
 * key "list" and the "news" and "comments" of the souyue API.
 */
package server;

import com.google.gson.JsonArray;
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

		s.route(api + "down/news.groovy", new SouyueServer.Route() {
			public String answer(Map<String, String> p, HttpExchange x, String body) {
				JsonObject news = SouyueRoutes.news(s, p);
				if (!news.has("downs")) {
					news.add("downs", new JsonArray());
					news.addProperty("downCount", 0);
				}
				if (!SouyueRoutes.contains(news.getAsJsonArray("downs"), p.get("token"))) {
					news.getAsJsonArray("downs").add(p.get("token"));
					news.addProperty("downCount", news.get("downCount").getAsInt() + 1);
				}
				return SouyueServer.ok(new JsonObject());
			}
		});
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
		s.route(api + "interest/comment.add.groovy", new SouyueServer.Route() {
			public String answer(Map<String, String> p, HttpExchange x, String body) {
				JsonObject user = s.find("users", "token", p.get("token"));
				if (user == null || user.get("userId").getAsLong() == 0) {
					return SouyueServer.fail(600, "请先登录");
				}
				JsonArray comments = s.array("comments");
				long sortNum = 0;
				for (int i = 0; i < comments.size(); i++) {
					sortNum = Math.max(sortNum, comments.get(i).getAsJsonObject().get("sort_num").getAsLong());
				}
				JsonObject comment = record(p, "url", "content");
				comment.addProperty("comment_id", 100 + comments.size() + 1);
				comment.addProperty("nickname", "1".equals(p.get("is_anonymity")) ? "匿名用户" : user.get("name").getAsString());
				comment.addProperty("hot", false);
				comment.addProperty("sort_num", sortNum + 1);
				comment.add("images", JsonParser.parseString(p.get("images")));
				comments.add(comment);
				JsonObject news = SouyueRoutes.news(s, p);
				news.addProperty("commentsCount", news.get("commentsCount").getAsInt() + 1);
				return SouyueServer.ok(comment);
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
