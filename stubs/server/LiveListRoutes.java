/*
 * Part of the replacement backend (stubs/server): the live home's value list (价值榜), answered
 * from the server's state: banners and categories under "livelist", lives and foreshows under
 * "live". Registered after LiveRoutes: this answer of value.live.list replaces that one, except
 * for a star's list (targetUserId), which LiveRoutes still answers.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.util.Map;

/** Registers live/pgc/value.live.list.groovy: notice, banners, forecast roll, categories, a page of lives. */
final class LiveListRoutes {

	private LiveListRoutes() {
	}

	static void register(final SouyueServer s) {
		final JsonObject home = s.state.getAsJsonObject("livelist");
		final JsonObject live = s.state.getAsJsonObject("live");
		// 明星的价值列表 (targetUserId 为明星) 仍由 LiveRoutes 答
		final SouyueServer.Route star = s.route("/live/pgc/value.live.list.groovy");
		s.route("/live/pgc/value.live.list.groovy", new SouyueServer.Route() {
			public String answer(Map<String, String> params, HttpExchange x, String raw) throws Exception {
				JsonObject p = raw.isEmpty() ? new JsonObject() : JsonParser.parseString(raw).getAsJsonObject();
				if (!str(p, "targetUserId").isEmpty() && !"0".equals(str(p, "targetUserId"))) {
					return star.answer(params, x, raw);
				}
				String userId = str(p, "userId");
				long now = System.currentTimeMillis();
				JsonObject body = new JsonObject();
				// 分类: 第 0 个是全部, 其余按 categoryId 过滤
				JsonArray categories = home.getAsJsonArray("categories");
				int index = num(p, "categoryId", 0);
				String categoryId = index > 0 && index < categories.size()
						? str(categories.get(index).getAsJsonObject(), "categoryId") : null;
				body.add("liveCategroyList", categories);
				JsonArray banners = new JsonArray();
				for (JsonElement e : home.getAsJsonArray("banners")) {
					JsonObject b = e.getAsJsonObject().deepCopy();
					b.addProperty("viewType", 20000);
					// 预告的横幅: 用户预约过 (isOpenRemind)、是主播 (isHost)
					for (JsonElement fe : live.getAsJsonArray("foreshows")) {
						JsonObject f = fe.getAsJsonObject();
						if (str(f, "foreshowId").equals(str(b, "foreshowId"))) {
							booking(b, f, userId);
						}
					}
					banners.add(b);
				}
				body.add("rollImgList", banners);
				// 预告滚动条: 这个分类还没开始的预告; 开播提醒: 其中自己最早的一个
				JsonArray roll = new JsonArray();
				JsonObject mine = null;
				for (JsonElement e : live.getAsJsonArray("foreshows")) {
					JsonObject f = e.getAsJsonObject();
					if (f.get("beginTime").getAsLong() <= now || (categoryId != null && !categoryId.equals(str(f, "categoryId")))) {
						continue;
					}
					JsonObject r = new JsonObject();
					for (String k : new String[] {"foreshowId", "title", "beginTime"}) {
						r.add(k, f.get(k));
					}
					r.addProperty("isOpenRemind", SouyueRoutes.contains(f.getAsJsonArray("appointments"), userId) ? 1 : 0);
					roll.add(r);
					if (str(f, "hostId").equals(userId) && (mine == null || f.get("beginTime").getAsLong() < mine.get("beginTime").getAsLong())) {
						mine = f;
					}
				}
				body.add("foreshowViewList", roll);
				body.addProperty("foreshowCount", roll.size());
				if (mine != null) {
					JsonObject notice = new JsonObject();
					notice.add("nickName", mine.get("hostName"));
					notice.add("beginTime", mine.get("beginTime"));
					notice.addProperty("serverCurrentTime", now);
					notice.addProperty("foreshowType", 1);
					notice.add("title", mine.get("title"));
					notice.add("foreshowId", mine.get("foreshowId"));
					body.add("liveNotice", notice);
				}
				// 直播和回放, psize 一页, 接在 sortInfo.lastId 之后
				int size = num(p, "psize", 10);
				String last = str(p, "sortInfo").isEmpty() ? "" : str(JsonParser.parseString(str(p, "sortInfo")).getAsJsonObject(), "lastId");
				boolean started = last.isEmpty();
				boolean more = false;
				JsonArray list = new JsonArray();
				for (JsonElement e : live.getAsJsonArray("lives")) {
					JsonObject l = e.getAsJsonObject();
					int status = l.get("status").getAsInt();
					if (status == 0 || (categoryId != null && !categoryId.equals(str(l, "categoryId")))) {
						continue;
					}
					if (!started) {
						started = str(l, "liveId").equals(last);
						continue;
					}
					if (list.size() == size) {
						more = true;
						break;
					}
					list.add(item(s, l));
				}
				body.add("liveList", list);
				JsonObject head = new JsonObject();
				head.addProperty("status", 200);
				head.addProperty("msg", "");
				head.addProperty("hasMore", more);
				JsonObject envelope = new JsonObject();
				envelope.add("head", head);
				envelope.add("body", body);
				return LiveRoutes.wrap(envelope.toString());
			}
		});
	}

	/** A live (10000) or replay (10002) row with its anchor, room and paging key: the row of every live list. */
	static JsonObject item(SouyueServer s, JsonObject l) {
		int type = l.get("status").getAsInt() == 2 ? 10002 : 10000;
		JsonObject o = new JsonObject();
		o.addProperty("viewType", type);
		o.addProperty("invokeType", type);
		o.add("liveId", l.get("liveId"));
		o.add("title", l.get("title"));
		o.addProperty("shortUrl", s.base() + "/l/" + str(l, "liveId"));
		o.add("anchorInfo", anchor(l));
		JsonObject room = new JsonObject();
		room.add("roomId", l.get("roomId"));
		room.add("watchCount", l.get("watchCount"));
		o.add("liveRoom", room);
		JsonObject sort = new JsonObject();
		sort.add("lastId", l.get("liveId"));
		o.add("sortInfo", sort);
		return o;
	}

	/** On o, whether userId booked the foreshow f (isOpenRemind) and hosts it (isHost). */
	static void booking(JsonObject o, JsonObject f, String userId) {
		o.addProperty("isOpenRemind", SouyueRoutes.contains(f.getAsJsonArray("appointments"), userId) ? 1 : 0);
		o.addProperty("isHost", str(f, "hostId").equals(userId) ? 1 : 0);
	}

	/** The live's host as anchorInfo. */
	static JsonObject anchor(JsonObject l) {
		JsonObject anchor = new JsonObject();
		anchor.add("userId", l.get("hostId"));
		anchor.add("nickname", l.get("hostName"));
		anchor.addProperty("userImage", "");
		return anchor;
	}

	private static String str(JsonObject p, String key) {
		JsonElement e = p.get(key);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	private static int num(JsonObject p, String key, int def) {
		String v = str(p, key);
		return v.isEmpty() ? def : Integer.parseInt(v.trim());
	}
}
