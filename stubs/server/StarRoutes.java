/*
 * Part of the replacement backend (stubs/server): the star home (GCTV) and wrestling paths,
 * answered from the server's state under the key "star".
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.util.Map;

/** Registers the star and wrestling paths. */
final class StarRoutes {

	/** Dynamics in one page of the short-video feeds. */
	static final int PAGE = 10;

	private StarRoutes() {
	}

	static void register(final SouyueServer s) {
		final String api = "/d3api2/";
		final JsonObject star = s.state.getAsJsonObject("star");

		// 短视频: type latest / follow / users, newest first, older than createTime when given; filtered, then paged
		s.route(api + "wrestle/dynamic/list.groovy", new SouyueServer.Route() {
			public String answer(Map<String, String> p, HttpExchange x, String body) {
				String type = p.get("type");
				String userId = p.get("userId");
				JsonArray follows = star.getAsJsonObject("follows").getAsJsonArray(String.valueOf(userId));
				JsonArray shown = new JsonArray();
				for (JsonElement e : star.getAsJsonArray("dynamics")) {
					String owner = e.getAsJsonObject().get("userId").getAsString();
					if ("users".equals(type) && !owner.equals(userId)
							|| "follow".equals(type) && (follows == null || !follows.contains(e.getAsJsonObject().get("userId")))) {
						continue;
					}
					shown.add(e);
				}
				JsonObject answer = new JsonObject();
				answer.add("dynamic", page(shown, p.get("createTime")));
				return SouyueServer.ok(answer);
			}
		});
		// 热门短视频: a page of the dynamics marked hot
		s.route(api + "wrestle/dynamic/hot.groovy", new SouyueServer.Route() {
			public String answer(Map<String, String> p, HttpExchange x, String body) {
				JsonArray hot = new JsonArray();
				for (JsonElement e : star.getAsJsonArray("dynamics")) {
					if (e.getAsJsonObject().get("hot").getAsBoolean()) {
						hot.add(e);
					}
				}
				JsonObject answer = new JsonObject();
				answer.add("hotList", page(hot, p.get("createTime")));
				return SouyueServer.ok(answer);
			}
		});
		// 明星动态: of starId, by display order descending; mode 1 continues after dynamicId's order
		s.route(api + "star/news.groovy", new SouyueServer.Route() {
			public String answer(Map<String, String> p, HttpExchange x, String body) {
				JsonArray news = star.getAsJsonObject("news").getAsJsonArray(p.get("starId"));
				long after = "1".equals(p.get("mode")) ? Long.parseLong(p.get("dynamicId")) : Long.MAX_VALUE;
				JsonArray page = new JsonArray();
				for (JsonElement e : news == null ? new JsonArray() : news) {
					if (e.getAsJsonObject().get("displayorder").getAsLong() < after && page.size() < PAGE) {
						page.add(e);
					}
				}
				JsonObject answer = new JsonObject();
				answer.add("list", page);
				return SouyueServer.ok(answer);
			}
		});
		// 比赛视频: of a player (playerId) or a competition (competitionId), newest first, before lastMatchTime
		s.route(api + "wrestle/match/list.groovy", new SouyueServer.Route() {
			public String answer(Map<String, String> p, HttpExchange x, String body) {
				String playerId = p.get("playerId");
				String competitionId = p.get("competitionId");
				String last = p.get("lastMatchTime");
				JsonArray page = new JsonArray();
				for (JsonElement e : star.getAsJsonArray("matches")) {
					JsonObject m = e.getAsJsonObject();
					boolean mine = playerId != null ? m.getAsJsonArray("playerIds").contains(new com.google.gson.JsonPrimitive(playerId))
							: m.get("competitionId").getAsString().equals(competitionId);
					if (mine && (last == null || last.isEmpty() || m.get("matchTime").getAsLong() < Long.parseLong(last))
							&& page.size() < PAGE) {
						page.add(m);
					}
				}
				JsonObject answer = new JsonObject();
				answer.add("matches", page);
				return SouyueServer.ok(answer);
			}
		});
		// 删除自己的短视频: body "1" when deleted
		s.route(api + "wrestle/dynamic/delete.groovy", new SouyueServer.Route() {
			public String answer(Map<String, String> p, HttpExchange x, String body) {
				JsonObject user = s.find("users", "token", p.get("token"));
				JsonArray dynamics = star.getAsJsonArray("dynamics");
				for (int i = 0; i < dynamics.size(); i++) {
					JsonObject d = dynamics.get(i).getAsJsonObject();
					if (d.get("id").getAsString().equals(p.get("id")) && user != null
							&& d.get("userId").getAsString().equals(user.get("userId").getAsString())) {
						dynamics.remove(i);
						return SouyueServer.ok(new com.google.gson.JsonPrimitive("1"));
					}
				}
				return SouyueServer.ok(new com.google.gson.JsonPrimitive("0"));
			}
		});
	}

	/** Up to PAGE dynamics (kept newest first in the data) older than the cursor; all when it is empty. */
	static JsonArray page(JsonArray dynamics, String createTime) {
		JsonArray page = new JsonArray();
		for (JsonElement e : dynamics) {
			long time = e.getAsJsonObject().get("createTime").getAsLong();
			if ((createTime == null || createTime.isEmpty() || time < Long.parseLong(createTime)) && page.size() < PAGE) {
				page.add(e);
			}
		}
		return page;
	}
}
