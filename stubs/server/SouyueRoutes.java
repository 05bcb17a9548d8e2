/*
 * Part of the replacement backend (stubs/server): the souyue API paths, answered from the
 * server's state.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

/** Registers the souyue API paths (UrlConfig's paths under /d3api2/, /ad/ and /ydypt/). */
final class SouyueRoutes {

	private SouyueRoutes() {
	}

	static void register(final SouyueServer s) {
		final String api = "/d3api2/";

		s.route(api + "news/count.groovy", new SouyueServer.Route() {
			public String answer(Map<String, String> p, HttpExchange x, String body) {
				JsonObject news = s.find("news", "url", p.get("url"));
				JsonObject count = new JsonObject();
				String token = String.valueOf(p.get("token"));
				count.addProperty("hasFavorited", news != null && contains(news.getAsJsonArray("favorites"), token));
				count.addProperty("hasUp", news != null && contains(news.getAsJsonArray("ups"), token));
				count.addProperty("upCount", news == null ? 0 : news.get("upCount").getAsInt());
				count.addProperty("commentsCount", news == null ? 0 : news.get("commentsCount").getAsInt());
				return SouyueServer.ok(count);
			}
		});
		s.route(api + "news/detail.groovy", new SouyueServer.Route() {
			public String answer(Map<String, String> p, HttpExchange x, String body) {
				JsonObject news = s.find("news", "newsId", p.get("pushId"));
				if (news == null) {
					return SouyueServer.fail(700, "资讯不存在");
				}
				JsonObject detail = new JsonObject();
				detail.add("title", news.get("title"));
				detail.add("urlOrig", news.get("url"));
				detail.add("srpId", news.get("srpId"));
				detail.addProperty("source", "搜悦");
				JsonArray nav = new JsonArray();
				JsonObject item = new JsonObject();
				item.add("title", news.get("keyword"));
				item.add("srpId", news.get("srpId"));
				nav.add(item);
				detail.add("nav", nav);
				return SouyueServer.ok(detail);
			}
		});
		SouyueServer.Route favoriteAdd = new SouyueServer.Route() {
			public String answer(Map<String, String> p, HttpExchange x, String body) {
				JsonObject news = news(s, p);
				if (!contains(news.getAsJsonArray("favorites"), p.get("token"))) {
					news.getAsJsonArray("favorites").add(p.get("token"));
				}
				return SouyueServer.ok(newsId(news));
			}
		};
		s.route(api + "favorite/add.groovy", favoriteAdd);
		s.route(api + "favorite/cancel.groovy", new SouyueServer.Route() {
			public String answer(Map<String, String> p, HttpExchange x, String body) {
				JsonObject news = s.find("news", "url", p.get("url"));
				if (news != null) {
					remove(news.getAsJsonArray("favorites"), p.get("token"));
				}
				return SouyueServer.ok(new JsonObject());
			}
		});
		s.route(api + "share/news.groovy", new SouyueServer.Route() {
			public String answer(Map<String, String> p, HttpExchange x, String body) {
				JsonObject news = p.containsKey("newsId") ? s.find("news", "newsId", p.get("newsId")) : news(s, p);
				if (news == null) {
					return SouyueServer.fail(700, "资讯不存在");
				}
				news.addProperty("shareCount", news.has("shareCount") ? news.get("shareCount").getAsInt() + 1 : 1);
				news.addProperty("sharedBy", p.get("token"));
				return SouyueServer.ok(newsId(news));
			}
		});
		s.route(api + "up/news.groovy", new SouyueServer.Route() {
			public String answer(Map<String, String> p, HttpExchange x, String body) {
				JsonObject news = p.containsKey("newsId") ? s.find("news", "newsId", p.get("newsId")) : news(s, p);
				if (news != null && !contains(news.getAsJsonArray("ups"), p.get("token"))) {
					news.getAsJsonArray("ups").add(p.get("token"));
					news.addProperty("upCount", news.get("upCount").getAsInt() + 1);
				}
				return SouyueServer.ok(new JsonObject());
			}
		});
		s.route(api + "url/short.groovy", new SouyueServer.Route() {
			public String answer(Map<String, String> p, HttpExchange x, String body) {
				JsonArray urls = s.array("shortUrls");
				if (!contains(urls, p.get("url"))) {
					urls.add(p.get("url"));
				}
				int n = 0;
				while (!urls.get(n).getAsString().equals(p.get("url"))) {
					n++;
				}
				return SouyueServer.envelope(200, s.base() + "/s/" + Integer.toString(n + 1, 36), null).toString();
			}
		});
		s.route(api + "ad/list.groovy", new SouyueServer.Route() {
			public String answer(Map<String, String> p, HttpExchange x, String body) {
				return SouyueServer.ok(ads(s, "list"));
			}
		});
		s.route("/ad/banner.groovy", new SouyueServer.Route() {
			public String answer(Map<String, String> p, HttpExchange x, String body) throws Exception {
				String json = SouyueServer.decodeSignedBody(body);
				String sign = x.getRequestHeaders().getFirst("Accept-Sign");
				if (!SouyueServer.md5(json + s.base() + "/ad/").equals(sign)) {
					return SouyueServer.fail(403, "bad sign");
				}
				JsonObject req = JsonParser.parseString(json).getAsJsonObject();
				return SouyueServer.ok(ads(s, req.get("ad_format").getAsString()));
			}
		});
		s.route(api + "category/tree3.0.groovy", new SouyueServer.Route() {
			public String answer(Map<String, String> p, HttpExchange x, String body) {
				JsonArray subs = subscriptions(s, p.get("token"));
				JsonArray list = new JsonArray();
				for (JsonElement e : s.array("categories")) {
					JsonObject c = e.getAsJsonObject().deepCopy();
					if (c.get("parent_id").getAsString().equals(p.get("parent_id"))) {
						c.addProperty("sid", contains(subs, c.get("id").getAsString()) ? c.get("id").getAsString() : "");
						list.add(c);
					}
				}
				return SouyueServer.ok(list);
			}
		});
		s.route(api + "subscribe/srp3.0.groovy", new SouyueServer.Route() {
			public String answer(Map<String, String> p, HttpExchange x, String body) {
				JsonArray subs = subscriptions(s, p.get("token"));
				JsonArray back = new JsonArray();
				for (JsonElement id : JsonParser.parseString(p.get("add")).getAsJsonArray()) {
					if (!contains(subs, id.getAsString())) {
						subs.add(id.getAsString());
					}
					JsonObject b = new JsonObject();
					b.addProperty("id", id.getAsString());
					b.addProperty("sid", id.getAsString());
					back.add(b);
				}
				for (JsonElement id : JsonParser.parseString(p.get("del")).getAsJsonArray()) {
					remove(subs, id.getAsString());
				}
				return SouyueServer.ok(back);
			}
		});
		s.route(api + "pv.groovy", new SouyueServer.Route() {
			public String answer(Map<String, String> p, HttpExchange x, String body) {
				s.array("pv").add(p.get("url"));
				return SouyueServer.ok(new JsonObject());
			}
		});
		s.route(api + "recommend/list.groovy", new SouyueServer.Route() {
			public String answer(Map<String, String> p, HttpExchange x, String body) {
				return SouyueServer.ok(s.state.get("recommend"));
			}
		});
		s.route(api + "setting/list.groovy", new SouyueServer.Route() {
			public String answer(Map<String, String> p, HttpExchange x, String body) {
				JsonArray list = new JsonArray();
				for (JsonElement e : s.array("settings")) {
					if (e.getAsJsonObject().get("parent_id").getAsString().equals(p.get("parent_id"))) {
						list.add(e);
					}
				}
				return SouyueServer.ok(list);
			}
		});
		s.route(api + "sudoku/updatetime.groovy", new SouyueServer.Route() {
			public String answer(Map<String, String> p, HttpExchange x, String body) {
				JsonObject time = new JsonObject();
				time.add("latestTime", s.state.getAsJsonObject("sudoku").get(p.get("module_uuid")));
				return SouyueServer.ok(time);
			}
		});
		s.route(api + "interest/comment5.0.list.groovy", new SouyueServer.Route() {
			public String answer(Map<String, String> p, HttpExchange x, String body) {
				long last = Long.parseLong(p.get("last_sort_num"));
				int size = Integer.parseInt(p.get("psize"));
				JsonArray list = new JsonArray();
				JsonArray hot = new JsonArray();
				for (JsonElement e : s.array("comments")) {
					JsonObject c = e.getAsJsonObject();
					if (!c.get("url").getAsString().equals(p.get("url"))) {
						continue;
					}
					if (c.get("hot").getAsBoolean() && last == 0) {
						hot.add(c);
					}
					if ((last == 0 || c.get("sort_num").getAsLong() < last) && list.size() < size) {
						list.add(c);
					}
				}
				JsonObject page = new JsonObject();
				page.add("list", list);
				page.add("hotlist", hot);
				return SouyueServer.ok(page);
			}
		});
		s.route(api + "mcp/info/module.data.groovy", new SouyueServer.Route() {
			public String answer(Map<String, String> p, HttpExchange x, String body) {
				JsonElement module = s.state.getAsJsonObject("modules").get(p.get("module_uuid"));
				return module == null ? SouyueServer.fail(700, "模块不存在") : SouyueServer.ok(module);
			}
		});
		SignRoutes.register(s);
		PayRoutes.register(s);
		LiveRoutes.register(s);
		ActRoutes.register(s);
		ListRoutes.register(s);
		DetailRoutes.register(s);
		TabsRoutes.register(s);
		StarRoutes.register(s);
		CommRoutes.register(s);
		WrestleRoutes.register(s);
		GctvRoutes.register(s);
		GpubRoutes.register(s);
		WebRoutes.register(s);
		MixedRoutes.register(s);
		LiveListRoutes.register(s);
		LiveList2Routes.register(s);
	}

	/** The news of param url, added from the params when new. */
	static JsonObject news(SouyueServer s, Map<String, String> p) {
		JsonObject news = s.find("news", "url", p.get("url"));
		if (news == null) {
			news = new JsonObject();
			news.addProperty("newsId", s.array("news").size() + 1);
			news.addProperty("url", p.get("url"));
			news.addProperty("title", p.get("title"));
			news.addProperty("srpId", "");
			news.addProperty("keyword", p.get("keyword"));
			news.addProperty("upCount", 0);
			news.addProperty("commentsCount", 0);
			news.add("favorites", new JsonArray());
			news.add("ups", new JsonArray());
			s.array("news").add(news);
		}
		return news;
	}

	static JsonObject newsId(JsonObject news) {
		JsonObject id = new JsonObject();
		id.add("newsId", news.get("newsId"));
		return id;
	}

	static JsonObject ads(SouyueServer s, String format) {
		JsonArray list = new JsonArray();
		for (JsonElement e : s.array("ads")) {
			if (e.getAsJsonObject().get("format").getAsString().equals(format)) {
				list.add(e);
			}
		}
		JsonObject wrap = new JsonObject();
		wrap.add("list", list);
		return wrap;
	}

	static JsonArray subscriptions(SouyueServer s, String token) {
		JsonObject all = s.state.getAsJsonObject("subscriptions");
		if (!all.has(token)) {
			all.add(token, new JsonArray());
		}
		return all.getAsJsonArray(token);
	}

	static boolean contains(JsonArray array, String value) {
		for (JsonElement e : array) {
			if (e.getAsString().equals(value)) {
				return true;
			}
		}
		return false;
	}

	static void remove(JsonArray array, String value) {
		for (int i = array.size() - 1; i >= 0; i--) {
			if (array.get(i).getAsString().equals(value)) {
				array.remove(i);
			}
		}
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
