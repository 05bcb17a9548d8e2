/*
 * Part of the replacement backend (stubs/server): the star home (GCTV) info, following a star and
 * a star's appearance list, answered from the server's state under the key "gctv".
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;

import java.util.Map;

/** Registers the star home paths. */
final class GctvRoutes {

	/** Items in one page of a star's appearances. */
	static final int PAGE = 10;

	private GctvRoutes() {
	}

	static void register(final SouyueServer s) {
		final String api = "/d3api2/";
		final JsonObject gctv = s.state.getAsJsonObject("gctv");

		// 明星主页信息: the star of starId, with followStatus "1"/"2" for the user of token
		s.route(api + "star/info.groovy", new SouyueServer.Route() {
			public String answer(Map<String, String> p, HttpExchange x, String body) {
				JsonObject star = gctv.getAsJsonObject("stars").getAsJsonObject(String.valueOf(p.get("starId")));
				if (star == null) {
					return SouyueServer.fail(404, "no such star");
				}
				JsonObject answer = star.deepCopy();
				answer.addProperty("starId", p.get("starId"));
				answer.addProperty("followStatus", follows(s, gctv, p.get("token")).contains(new JsonPrimitive(p.get("starId"))) ? "1" : "2");
				return SouyueServer.ok(answer);
			}
		});
		// 关注 / 取消关注: the user of token follows starId or stops following it
		s.route(api + "star/follow.groovy", new SouyueServer.Route() {
			public String answer(Map<String, String> p, HttpExchange x, String body) {
				return follow(s, gctv, p, true);
			}
		});
		s.route(api + "star/unfollow.groovy", new SouyueServer.Route() {
			public String answer(Map<String, String> p, HttpExchange x, String body) {
				return follow(s, gctv, p, false);
			}
		});
		// 明星出镜: the appearances of starUid after lastId ("0": from the start), {list, hasMore}
		s.route(api + "star/appearance.groovy", new SouyueServer.Route() {
			public String answer(Map<String, String> p, HttpExchange x, String body) {
				JsonArray all = gctv.getAsJsonObject("appearances").getAsJsonArray(String.valueOf(p.get("starUid")));
				String last = p.get("lastId");
				boolean started = last == null || "0".equals(last);
				JsonArray page = new JsonArray();
				boolean more = false;
				for (JsonElement e : all == null ? new JsonArray() : all) {
					if (!started) {
						started = e.getAsJsonObject().get("id").getAsString().equals(last);
						continue;
					}
					if (page.size() == PAGE) {
						more = true;
						break;
					}
					page.add(live(s, e.getAsJsonObject()));
				}
				JsonObject answer = new JsonObject();
				answer.add("list", page);
				answer.addProperty("hasMore", more);
				return SouyueServer.ok(answer);
			}
		});
	}

	/** An appearance with the anchor, room and short url of its live (state "live".lives), as the live list rows carry them. */
	static JsonObject live(SouyueServer s, JsonObject appearance) {
		JsonObject o = appearance.deepCopy();
		for (JsonElement e : s.state.getAsJsonObject("live").getAsJsonArray("lives")) {
			JsonObject l = e.getAsJsonObject();
			if (appearance.has("liveId") && l.get("liveId").getAsString().equals(appearance.get("liveId").getAsString())) {
				JsonObject row = LiveListRoutes.item(s, l);
				for (String k : new String[] {"anchorInfo", "liveRoom", "shortUrl"}) {
					o.add(k, row.get(k));
				}
			}
		}
		return o;
	}

	/** The star ids followed by the user of token (an empty array for unknown users). */
	static JsonArray follows(SouyueServer s, JsonObject gctv, String token) {
		JsonObject user = token == null ? null : s.find("users", "token", token);
		if (user == null) {
			return new JsonArray();
		}
		JsonObject all = gctv.getAsJsonObject("follows");
		String userId = user.get("userId").getAsString();
		if (!all.has(userId)) {
			all.add(userId, new JsonArray());
		}
		return all.getAsJsonArray(userId);
	}

	static String follow(SouyueServer s, JsonObject gctv, Map<String, String> p, boolean on) {
		if (s.find("users", "token", String.valueOf(p.get("token"))) == null) {
			return SouyueServer.fail(401, "not logged in");
		}
		JsonArray follows = follows(s, gctv, p.get("token"));
		JsonPrimitive starId = new JsonPrimitive(p.get("starId"));
		follows.remove(starId);
		if (on) {
			follows.add(starId);
		}
		JsonObject answer = new JsonObject();
		answer.addProperty("state", 1);
		return SouyueServer.ok(answer);
	}
}
