/*
 * Part of the replacement backend (stubs/server): the wrestling home's navigation and the
 * player and competition profiles (info, follow, visits, the player's fan group), answered from
 * the server's state under the key "wrestle".
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;

import java.util.Map;

/** Registers the wrestling home and profile paths. */
final class WrestleRoutes {

	private WrestleRoutes() {
	}

	static void register(final SouyueServer s) {
		final String api = "/d3api2/";
		final JsonObject wrestle = s.state.getAsJsonObject("wrestle");

		// 搏击首页的导航: the tabs of the channel srp_id
		s.route(api + "wrestle/nav.groovy", new SouyueServer.Route() {
			public String answer(Map<String, String> p, HttpExchange x, String body) {
				JsonArray nav = wrestle.getAsJsonObject("nav").getAsJsonArray(String.valueOf(p.get("srp_id")));
				if (nav == null) {
					return SouyueServer.fail(700, "频道不存在");
				}
				JsonObject answer = new JsonObject();
				answer.add("nav", nav);
				return SouyueServer.ok(answer);
			}
		});
		// 选手资料: fansNum and isFollow (1 / 2) for the token's user
		s.route(api + "wrestle/player/info.groovy", new SouyueServer.Route() {
			public String answer(Map<String, String> p, HttpExchange x, String body) {
				JsonObject player = item(wrestle, "players", "playerId", p.get("playerId"));
				if (player == null) {
					return SouyueServer.fail(700, "选手不存在");
				}
				JsonObject info = new JsonObject();
				for (String key : new String[] {"playerName", "playerImage", "record", "followNum", "shortUrl", "nav"}) {
					info.add(key, player.get(key));
				}
				info.addProperty("fansNum", player.getAsJsonArray("fans").size());
				info.addProperty("isFollow", follows(s, player, p.get("token")) ? 1 : 2);
				return SouyueServer.ok(info);
			}
		});
		// 赛事资料
		s.route(api + "wrestle/competition/info.groovy", new SouyueServer.Route() {
			public String answer(Map<String, String> p, HttpExchange x, String body) {
				JsonObject match = item(wrestle, "competitions", "competitionId", p.get("competitionId"));
				if (match == null) {
					return SouyueServer.fail(700, "赛事不存在");
				}
				JsonObject info = new JsonObject();
				for (String key : new String[] {"competitionName", "logo", "image", "navList"}) {
					info.add(key, match.get(key));
				}
				info.addProperty("isFollow", follows(s, match, p.get("token")) ? 1 : 2);
				return SouyueServer.ok(info);
			}
		});
		s.route(api + "wrestle/player/follow.groovy", new SouyueServer.Route() {
			public String answer(Map<String, String> p, HttpExchange x, String body) {
				return follow(s, item(wrestle, "players", "playerId", p.get("playerId")), p);
			}
		});
		s.route(api + "wrestle/competition/follow.groovy", new SouyueServer.Route() {
			public String answer(Map<String, String> p, HttpExchange x, String body) {
				return follow(s, item(wrestle, "competitions", "competitionId", p.get("competitionId")), p);
			}
		});
		// 主页访问: visits["homeType:id"] grows by count
		s.route(api + "wrestle/home/visit.groovy", new SouyueServer.Route() {
			public String answer(Map<String, String> p, HttpExchange x, String body) {
				JsonObject visits = wrestle.getAsJsonObject("visits");
				String key = p.get("homeType") + ":" + p.get("id");
				long n = (visits.has(key) ? visits.get(key).getAsLong() : 0) + Long.parseLong(p.get("count"));
				visits.addProperty(key, n);
				return SouyueServer.ok(new JsonPrimitive(n));
			}
		});
		// 选手的粉丝群: {} when the player has none
		s.route(api + "wrestle/player/group.groovy", new SouyueServer.Route() {
			public String answer(Map<String, String> p, HttpExchange x, String body) {
				return SouyueServer.ok(group(s, item(wrestle, "players", "playerId", p.get("playerId")), p.get("token")));
			}
		});
		// 加入选手的粉丝群 (登录用户)
		s.route(api + "wrestle/player/group/join.groovy", new SouyueServer.Route() {
			public String answer(Map<String, String> p, HttpExchange x, String body) {
				JsonObject player = item(wrestle, "players", "playerId", p.get("playerId"));
				JsonObject user = s.find("users", "token", p.get("token"));
				if (user == null || user.get("userId").getAsLong() == 0) {
					return SouyueServer.fail(401, "请先登录");
				}
				if (player == null || !player.has("group")) {
					return SouyueServer.fail(700, "没有粉丝群");
				}
				JsonArray members = player.getAsJsonObject("group").getAsJsonArray("members");
				if (!members.contains(user.get("userId"))) {
					members.add(user.get("userId"));
				}
				return SouyueServer.ok(group(s, player, p.get("token")));
			}
		});
	}

	/** The element of wrestle[list] whose key equals value. */
	static JsonObject item(JsonObject wrestle, String list, String key, String value) {
		for (JsonElement e : wrestle.getAsJsonArray(list)) {
			if (e.getAsJsonObject().get(key).getAsString().equals(value)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	/** Whether the token's user is among the fans of a player or competition. */
	static boolean follows(SouyueServer s, JsonObject followed, String token) {
		JsonObject user = s.find("users", "token", token);
		return user != null && followed.getAsJsonArray("fans").contains(user.get("userId"));
	}

	/** type 1 follows, 2 unfollows; answers the fans count. */
	static String follow(SouyueServer s, JsonObject followed, Map<String, String> p) {
		JsonObject user = s.find("users", "token", p.get("token"));
		if (user == null || user.get("userId").getAsLong() == 0) {
			return SouyueServer.fail(401, "请先登录");
		}
		if (followed == null) {
			return SouyueServer.fail(700, "不存在");
		}
		JsonArray fans = followed.getAsJsonArray("fans");
		if ("1".equals(p.get("type"))) {
			if (!fans.contains(user.get("userId"))) {
				fans.add(user.get("userId"));
			}
		} else {
			fans.remove(user.get("userId"));
		}
		return SouyueServer.ok(new JsonPrimitive(fans.size()));
	}

	/** {groupId, groupName, memberCount, joined} of the player's group, or {}. */
	static JsonObject group(SouyueServer s, JsonObject player, String token) {
		JsonObject answer = new JsonObject();
		if (player == null || !player.has("group")) {
			return answer;
		}
		JsonObject group = player.getAsJsonObject("group");
		JsonObject user = s.find("users", "token", token);
		answer.add("groupId", group.get("groupId"));
		answer.add("groupName", group.get("groupName"));
		answer.addProperty("memberCount", group.getAsJsonArray("members").size());
		answer.addProperty("joined", user != null && group.getAsJsonArray("members").contains(user.get("userId")));
		return answer;
	}
}
