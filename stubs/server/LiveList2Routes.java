/*
 * Part of the replacement backend (stubs/server): the live lists' fans / following list and the
 * series page (its lives and header, following a series). Same envelope and DES wrap as
 * LiveRoutes; registered after it, so these answers are the ones for their paths. Reads and
 * changes the "live" state (fans, series, foreshows); the series' description and background come
 * from the "livelist2" part.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.util.Map;

/** Registers the fans list and the series paths of the live API. */
final class LiveList2Routes {

	/** One answer: the body, its hasMore, or a failure status. */
	interface Handler {
		JsonObject answer(JsonObject p, JsonObject head);
	}

	private final SouyueServer s;
	private final JsonObject live;
	private final JsonObject mine;
	/** Builds the foreshow rows, as the other live lists have them. */
	private final LiveRoutes liveRoutes;

	private LiveList2Routes(SouyueServer s) {
		this.s = s;
		this.live = s.state.getAsJsonObject("live");
		this.mine = s.state.getAsJsonObject("livelist2");
		this.liveRoutes = new LiveRoutes(s);
	}

	static void register(SouyueServer s) {
		new LiveList2Routes(s).registerAll();
	}

	private void on(String path, final Handler handler) {
		s.route("/live/" + path, new SouyueServer.Route() {
			public String answer(Map<String, String> params, HttpExchange x, String body) throws Exception {
				JsonObject p = body.isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
				JsonObject head = new JsonObject();
				head.addProperty("status", 200);
				head.addProperty("msg", "");
				head.addProperty("hasMore", false);
				JsonObject envelope = new JsonObject();
				JsonObject result = handler.answer(p, head);
				if (result != null) {
					envelope.add("body", result);
				}
				envelope.add("head", head);
				return LiveRoutes.wrap(envelope.toString());
			}
		});
	}

	private static String str(JsonObject p, String key) {
		JsonElement e = p.get(key);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	private static JsonObject fail(JsonObject head, int status, String msg) {
		head.addProperty("status", status);
		head.addProperty("msg", msg);
		return null;
	}

	/** The user's nickname: from the users, else from a live they host, else the id. */
	private String nickname(String userId) {
		for (JsonElement u : s.state.getAsJsonArray("users")) {
			if (str(u.getAsJsonObject(), "userId").equals(userId)) {
				return str(u.getAsJsonObject(), "name");
			}
		}
		for (JsonElement l : live.getAsJsonArray("lives")) {
			if (str(l.getAsJsonObject(), "hostId").equals(userId)) {
				return str(l.getAsJsonObject(), "hostName");
			}
		}
		return userId;
	}

	private JsonArray fans(String userId) {
		JsonObject all = live.getAsJsonObject("fans");
		if (!all.has(userId)) {
			all.add(userId, new JsonArray());
		}
		return all.getAsJsonArray(userId);
	}

	/** A series by its id, or the series of the foreshow with that id. */
	private JsonObject series(String id) {
		for (JsonElement e : live.getAsJsonArray("series")) {
			if (str(e.getAsJsonObject(), "liveSerieId").equals(id)) {
				return e.getAsJsonObject();
			}
		}
		for (JsonElement e : live.getAsJsonArray("foreshows")) {
			if (str(e.getAsJsonObject(), "foreshowId").equals(id)) {
				return series(str(e.getAsJsonObject(), "liveSerieId"));
			}
		}
		return null;
	}

	private void registerAll() {
		// operType 1: the user's fans; otherwise the users the user follows. After lastId ("0": from the start).
		on("fans.list.groovy", new Handler() {
			public JsonObject answer(JsonObject p, JsonObject head) {
				String user = str(p, "userId");
				JsonArray ids = new JsonArray();
				if ("1".equals(str(p, "operType"))) {
					ids.addAll(fans(user));
				} else {
					for (Map.Entry<String, JsonElement> e : live.getAsJsonObject("fans").entrySet()) {
						if (SouyueRoutes.contains(e.getValue().getAsJsonArray(), user)) {
							ids.add(e.getKey());
						}
					}
				}
				String last = str(p, "lastId");
				boolean started = last.isEmpty() || "0".equals(last);
				JsonArray list = new JsonArray();
				for (JsonElement id : ids) {
					if (!started) {
						started = id.getAsString().equals(last);
						continue;
					}
					JsonObject u = new JsonObject();
					u.add("userId", id);
					u.addProperty("nickname", nickname(id.getAsString()));
					u.addProperty("userImage", "");
					list.add(u);
				}
				JsonObject body = new JsonObject();
				body.add("list", list);
				return body;
			}
		});
		// The series page: header and the series' foreshows, psize at a time after sortInfo's lastId.
		on("pgc/value.live.group.list.groovy", new Handler() {
			public JsonObject answer(JsonObject p, JsonObject head) {
				JsonObject serie = series(str(p, "liveSerieId"));
				if (serie == null) {
					return fail(head, 404, "系列不存在");
				}
				String id = str(serie, "liveSerieId");
				JsonObject extra = mine.getAsJsonObject("series").getAsJsonObject(id);
				int size = str(p, "psize").isEmpty() ? 10 : Integer.parseInt(str(p, "psize"));
				String last = str(p, "sortInfo").isEmpty() ? ""
						: str(JsonParser.parseString(str(p, "sortInfo")).getAsJsonObject(), "lastId");
				boolean started = last.isEmpty();
				int count = 0;
				JsonArray list = new JsonArray();
				for (JsonElement e : live.getAsJsonArray("foreshows")) {
					JsonObject f = e.getAsJsonObject();
					if (!str(f, "liveSerieId").equals(id)) {
						continue;
					}
					count++;
					if (!started) {
						started = str(f, "foreshowId").equals(last);
					} else if (list.size() == size) {
						head.addProperty("hasMore", true);
					} else {
						// 与其它列表的预告行相同: 状态随直播, 带页面地址和该用户的预约
						JsonObject o = liveRoutes.foreshowItem(f, str(p, "userId"));
						JsonObject sort = new JsonObject();
						sort.add("lastId", f.get("foreshowId"));
						o.add("sortInfo", sort);
						list.add(o);
					}
				}
				JsonArray followers = serie.getAsJsonArray("followers");
				JsonObject body = new JsonObject();
				body.add("title", serie.get("title"));
				body.addProperty("describe", extra == null ? "" : str(extra, "describe"));
				body.addProperty("bgImage", extra == null ? "" : str(extra, "bgImage"));
				body.addProperty("count", count);
				body.addProperty("followCount", followers.size());
				body.addProperty("isFollow", SouyueRoutes.contains(followers, str(p, "userId")) ? 1 : 0);
				body.add("foreshowList", list);
				return body;
			}
		});
		// Follow (operType 1) or unfollow a series; foreshowId is the series' id (or one of its foreshows').
		on("pgc/user.foreshow.update.groovy", new Handler() {
			public JsonObject answer(JsonObject p, JsonObject head) {
				JsonObject serie = series(str(p, "foreshowId"));
				if (serie == null) {
					return fail(head, 404, "系列不存在");
				}
				JsonArray followers = serie.getAsJsonArray("followers");
				if ("1".equals(str(p, "operType"))) {
					if (!SouyueRoutes.contains(followers, str(p, "userId"))) {
						followers.add(str(p, "userId"));
					}
				} else {
					SouyueRoutes.remove(followers, str(p, "userId"));
				}
				JsonObject body = new JsonObject();
				body.addProperty("followCount", followers.size());
				return body;
			}
		});
	}
}
