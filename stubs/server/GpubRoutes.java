/*
 * Part of the replacement backend (stubs/server): posting to a star, the Upyun upload and my
 * subscriptions, answered from the server's state under the key "gpub".
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Registers the star post, upload and subscription paths. */
final class GpubRoutes {

	private GpubRoutes() {
	}

	static void register(final SouyueServer s) {
		final String api = "/d3api2/";
		final JsonObject gpub = s.state.getAsJsonObject("gpub");

		// 给明星发帖: 正文与图片地址 (JSON 数组) 记在 posts
		s.route(api + "star/publish.groovy", new SouyueServer.Route() {
			public String answer(Map<String, String> p, HttpExchange x, String body) {
				JsonObject user = s.find("users", "token", p.get("token"));
				if (user == null) {
					return SouyueServer.fail(401, "未登录");
				}
				// 在兴趣圈里发的帖 (interest_id 是一个圈子): 进那个圈子的帖子
				JsonObject circle = CommRoutes.circle(s.state.getAsJsonObject("comm"), "interestId", p.get("interest_id"));
				if (circle != null) {
					return CommRoutes.publish(s.state.getAsJsonObject("comm"), circle, p);
				}
				JsonArray posts = gpub.getAsJsonArray("posts");
				JsonObject post = new JsonObject();
				post.addProperty("id", 900 + posts.size());
				post.add("userId", user.get("userId"));
				for (String key : new String[] { "starId", "starName", "starLogo", "content" }) {
					post.addProperty(key, p.get(key));
				}
				post.add("images", JsonParser.parseString(p.get("images")));
				post.addProperty("createTime", System.currentTimeMillis());
				posts.add(post);
				// 帖子也进明星动态 (StarRoutes 读 "star".news), 排在最前
				JsonObject news = s.state.getAsJsonObject("star").getAsJsonObject("news");
				JsonArray old = news.has(p.get("starId")) ? news.getAsJsonArray(p.get("starId")) : new JsonArray();
				JsonObject item = new JsonObject();
				item.addProperty("dynamicId", post.get("id").getAsString());
				item.addProperty("displayorder", old.size() == 0 ? 1 : old.get(0).getAsJsonObject().get("displayorder").getAsLong() + 1);
				item.addProperty("viewType", 1);
				item.add("title", post.get("content"));
				item.add("keyword", post.get("starName"));
				item.add("image", post.get("images"));
				JsonArray fresh = new JsonArray();
				fresh.add(item);
				fresh.addAll(old);
				news.add(p.get("starId"), fresh);
				JsonObject answer = new JsonObject();
				answer.addProperty("is_bantalk", 0);
				answer.add("id", post.get("id"));
				return SouyueServer.ok(answer);
			}
		});
		// 又拍云表单上传: 文件 (Base64) 按策略里的 save-key 存在 files
		s.route("/upyun/upload", new SouyueServer.Route() {
			public String answer(Map<String, String> p, HttpExchange x, String body) {
				// The signature is only stored here and never checked against the policy, unlike
				// Upyun, which rejects a form upload whose signature does not match its policy.
				String policy = new String(Base64.getDecoder().decode(p.get("policy")), StandardCharsets.UTF_8);
				Matcher m = Pattern.compile("\"save-key\":\"([^\"]*)\"").matcher(policy);
				if (!m.find() || !p.containsKey("file")) {
					return SouyueServer.fail(400, "bad upload");
				}
				JsonObject file = new JsonObject();
				file.addProperty("size", Base64.getDecoder().decode(p.get("file")).length);
				file.addProperty("signature", p.get("signature"));
				// The save-key is used word for word as the stored name and the returned url,
				// unlike Upyun, which fills in placeholders such as {year} or {filemd5} in a
				// save-key before it stores the file.
				gpub.getAsJsonObject("files").add(m.group(1), file);
				JsonObject answer = new JsonObject();
				answer.addProperty("url", m.group(1));
				return SouyueServer.ok(answer);
			}
		});
		// 我的订阅页的界面配置
		s.route(api + "subscribe/gui.groovy", new SouyueServer.Route() {
			public String answer(Map<String, String> p, HttpExchange x, String body) {
				return SouyueServer.ok(gpub.get("gui"));
			}
		});
		// 订阅推送开关, "0" 为开
		s.route(api + "subscribe/switch.groovy", new SouyueServer.Route() {
			public String answer(Map<String, String> p, HttpExchange x, String body) {
				JsonElement on = gpub.getAsJsonObject("switches").get(String.valueOf(p.get("userId")));
				JsonObject answer = new JsonObject();
				answer.addProperty("subSwitch", on == null ? "0" : on.getAsString());
				return SouyueServer.ok(answer);
			}
		});
		// 已订阅的栏目
		s.route(api + "subscribe/mine.groovy", new SouyueServer.Route() {
			public String answer(Map<String, String> p, HttpExchange x, String body) {
				JsonArray mine = mine(gpub, p.get("userId"));
				JsonArray list = new JsonArray();
				for (JsonElement e : gpub.getAsJsonArray("items")) {
					if (mine.contains(e.getAsJsonObject().get("id"))) {
						list.add(item(e, mine));
					}
				}
				return SouyueServer.ok(list);
			}
		});
		// 按标题搜栏目, 空关键词为全部; status "0" 为已订阅
		s.route(api + "subscribe/search.groovy", new SouyueServer.Route() {
			public String answer(Map<String, String> p, HttpExchange x, String body) {
				JsonArray mine = mine(gpub, p.get("userId"));
				String keyword = p.get("keyword") == null ? "" : p.get("keyword");
				JsonArray list = new JsonArray();
				for (JsonElement e : gpub.getAsJsonArray("items")) {
					if (e.getAsJsonObject().get("title").getAsString().contains(keyword)) {
						list.add(item(e, mine));
					}
				}
				return SouyueServer.ok(list);
			}
		});
		// 取消订阅
		s.route(api + "subscribe/delete.groovy", new SouyueServer.Route() {
			public String answer(Map<String, String> p, HttpExchange x, String body) {
				JsonArray mine = mine(gpub, subscriber(s, p.get("token")));
				mine.remove(new com.google.gson.JsonPrimitive(Long.parseLong(p.get("id"))));
				JsonArray ids = new JsonArray();
				ids.add(Long.parseLong(p.get("id")));
				JsonObject answer = new JsonObject();
				answer.add("id", ids);
				return SouyueServer.ok(answer);
			}
		});
		// 订阅 srpId 的栏目: 用户的订阅加上它, 应答其 id
		s.route(api + "subscribe/add.groovy", new SouyueServer.Route() {
			public String answer(Map<String, String> p, HttpExchange x, String body) {
				for (JsonElement e : gpub.getAsJsonArray("items")) {
					JsonElement id = e.getAsJsonObject().get("id");
					if (e.getAsJsonObject().get("srpId").getAsString().equals(p.get("srpId"))) {
						JsonArray mine = mine(gpub, subscriber(s, p.get("token")));
						if (!mine.contains(id)) {
							mine.add(id);
						}
						JsonArray ids = new JsonArray();
						ids.add(id);
						JsonObject answer = new JsonObject();
						answer.add("id", ids);
						return SouyueServer.ok(answer);
					}
				}
				return SouyueServer.fail(404, "no such column");
			}
		});
	}

	/** Whose subscriptions a request with token changes: its user's id, or the guest's "0" (as the app sends for one) for a token that names no user. */
	static String subscriber(SouyueServer s, String token) {
		JsonObject user = s.find("users", "token", token);
		return user == null ? "0" : user.get("userId").getAsString();
	}

	/** The ids userId subscribed to (an empty list is kept for a new user). */
	static JsonArray mine(JsonObject gpub, String userId) {
		JsonObject all = gpub.getAsJsonObject("mine");
		String key = String.valueOf(userId);
		if (!all.has(key)) {
			all.add(key, new JsonArray());
		}
		return all.getAsJsonArray(key);
	}

	/** A copy of the item with its status for the user: "0" subscribed, "1" not. */
	static JsonObject item(JsonElement e, JsonArray mine) {
		JsonObject item = e.getAsJsonObject().deepCopy();
		item.addProperty("status", mine.contains(item.get("id")) ? "0" : "1");
		return item;
	}
}
