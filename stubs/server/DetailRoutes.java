/*
 * Part of the replacement backend (stubs/server): the paths of the detail screens (web article
 * with native comments, post detail, module detail): comments and replies, down votes, reports,
 * admin actions and the post/module data, answered from the server's state under the key "detail"
 * (and the shared "news", "comments" and "users"; an admin's delete takes the post out of "comm").
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.util.HashMap;
import java.util.Map;

/** Registers the detail screens' paths. */
final class DetailRoutes {

	private DetailRoutes() {
	}

	static void register(final SouyueServer s) {
		final String api = "/d3api2/";
		final JsonObject detail = s.state.getAsJsonObject("detail");

		s.route(api + "down/news.groovy", new SouyueServer.Route() {
			public String answer(Map<String, String> p, HttpExchange x, String body) {
				JsonObject downs = detail.getAsJsonObject("downs");
				if (!downs.has(p.get("url"))) {
					downs.add(p.get("url"), new JsonArray());
				}
				JsonArray tokens = downs.getAsJsonArray(p.get("url"));
				if (!SouyueRoutes.contains(tokens, p.get("token"))) {
					tokens.add(p.get("token"));
				}
				return SouyueServer.ok(new JsonObject());
			}
		});
		s.route(api + "interest/comment.add.groovy", new SouyueServer.Route() {
			public String answer(Map<String, String> p, HttpExchange x, String body) {
				JsonObject user = s.find("users", "token", p.get("token"));
				if (user == null) {
					return SouyueServer.fail(700, "请先登录");
				}
				long id = 0;
				for (JsonElement e : s.array("comments")) {
					id = Math.max(id, e.getAsJsonObject().get("comment_id").getAsLong());
					// Comments and their replies share one id sequence, so the next id is one
					// above the largest comment_id or reply_id.
					for (JsonElement r : e.getAsJsonObject().has("replyList") ? e.getAsJsonObject().getAsJsonArray("replyList") : new JsonArray()) {
						id = Math.max(id, r.getAsJsonObject().get("reply_id").getAsLong());
					}
				}
				JsonObject added = new JsonObject();
				added.addProperty("comment_id", id + 1);
				// 回复 (signId 为被回复的评论): 记在那条评论的 replyList 里, 如详情页读回复的样子
				JsonObject target = s.find("comments", "comment_id", p.get("signId"));
				if (target != null) {
					if (!target.has("replyList")) {
						target.add("replyList", new JsonArray());
					}
					JsonObject reply = new JsonObject();
					reply.addProperty("reply_id", id + 1);
					reply.addProperty("nickname", "1".equals(p.get("is_anonymity")) ? "匿名用户" : user.get("name").getAsString());
					reply.addProperty("content", p.get("content"));
					target.getAsJsonArray("replyList").add(reply);
					return SouyueServer.ok(added);
				}
				JsonObject comment = new JsonObject();
				comment.addProperty("url", p.get("url"));
				comment.addProperty("comment_id", id + 1);
				comment.addProperty("sort_num", id + 1);
				comment.addProperty("content", p.get("content"));
				comment.add("images", JsonParser.parseString(p.get("images")));
				comment.add("user_id", user.get("userId"));
				comment.addProperty("nickname", "1".equals(p.get("is_anonymity")) ? "匿名用户" : user.get("name").getAsString());
				comment.addProperty("is_anonymity", "1".equals(p.get("is_anonymity")) ? 1 : 0);
				comment.addProperty("create_time", SouyueRoutes.now());
				comment.addProperty("hot", false);
				s.array("comments").asList().add(0, comment);
				JsonObject news = s.find("news", "url", p.get("url"));
				if (news != null) {
					news.addProperty("commentsCount", news.get("commentsCount").getAsInt() + 1);
				}
				return SouyueServer.ok(added);
			}
		});
		s.route(api + "interest/comment.delete.groovy", new SouyueServer.Route() {
			public String answer(Map<String, String> p, HttpExchange x, String body) {
				JsonObject user = s.find("users", "token", p.get("token"));
				JsonArray comments = s.array("comments");
				for (int i = 0; i < comments.size(); i++) {
					JsonObject c = comments.get(i).getAsJsonObject();
					// Only a comment whose user_id matches the token's user is removed. Any other
					// case, including an unknown token, falls through to 700.
					if (c.get("comment_id").getAsString().equals(p.get("comment_id")) && user != null
							&& c.has("user_id") && c.get("user_id").getAsString().equals(user.get("userId").getAsString())) {
						comments.remove(i);
						JsonObject news = s.find("news", "url", c.get("url").getAsString());
						if (news != null) {
							news.addProperty("commentsCount", news.get("commentsCount").getAsInt() - 1);
						}
						return SouyueServer.ok(new JsonObject());
					}
				}
				return SouyueServer.fail(700, "评论不存在");
			}
		});
		// the posts' comments and counts join the shared comments and news
		for (JsonElement c : detail.getAsJsonArray("comments")) {
			s.array("comments").add(c);
		}
		for (JsonElement e : detail.getAsJsonArray("posts")) {
			JsonObject post = e.getAsJsonObject();
			Map<String, String> p = new HashMap<String, String>();
			p.put("url", post.get("url").getAsString());
			p.put("title", post.get("title").getAsString());
			p.put("keyword", post.get("keyword").getAsString());
			JsonObject news = SouyueRoutes.news(s, p);
			int count = 0;
			for (JsonElement c : detail.getAsJsonArray("comments")) {
				count += c.getAsJsonObject().get("url").equals(post.get("url")) ? 1 : 0;
			}
			news.addProperty("commentsCount", count);
		}
		s.route(api + "detail/post.groovy", new SouyueServer.Route() {
			public String answer(Map<String, String> p, HttpExchange x, String body) {
				for (JsonElement e : detail.getAsJsonArray("posts")) {
					JsonObject post = e.getAsJsonObject();
					if (post.get("blogId").getAsString().equals(p.get("blog_id")) || post.get("url").getAsString().equals(p.get("url"))) {
						JsonObject answer = post.deepCopy();
						// String.valueOf turns a missing token into "null" rather than a null
						// reference.
						String token = String.valueOf(p.get("token"));
						answer.addProperty("isAdmin", SouyueRoutes.contains(post.getAsJsonArray("admins"), token));
						answer.addProperty("subscribeState", SouyueRoutes.contains(members(detail, post.get("interestId").getAsString()), token) ? 1 : 0);
						answer.remove("admins");
						return SouyueServer.ok(answer);
					}
				}
				return SouyueServer.fail(700, "帖子不存在");
			}
		});
		s.route(api + "report.groovy", new SouyueServer.Route() {
			public String answer(Map<String, String> p, HttpExchange x, String body) {
				detail.getAsJsonArray("reports").add(record(p, "type", "circle_id", "blog_id", "token", "reason"));
				return SouyueServer.ok(new JsonObject());
			}
		});
		s.route(api + "detail/admin.groovy", new SouyueServer.Route() {
			public String answer(Map<String, String> p, HttpExchange x, String body) {
				detail.getAsJsonArray("adminOps").add(record(p, "blog_id", "token", "op"));
				// 3 删除: an admin of the post takes it out of its circle's lists
				for (JsonElement e : detail.getAsJsonArray("posts")) {
					JsonObject post = e.getAsJsonObject();
					if ("3".equals(p.get("op")) && post.get("blogId").getAsString().equals(p.get("blog_id"))
							&& SouyueRoutes.contains(post.getAsJsonArray("admins"), p.get("token"))) {
						JsonArray posts = s.state.getAsJsonObject("comm").getAsJsonArray("posts");
						// The walk runs backwards so that removing a post does not skip the one
						// after it.
						for (int i = posts.size() - 1; i >= 0; i--) {
							if (post.get("blogId").equals(posts.get(i).getAsJsonObject().getAsJsonObject("invoke").get("blogId"))) {
								posts.remove(i);
							}
						}
					}
				}
				return SouyueServer.ok(new JsonObject());
			}
		});
		s.route(api + "interest/blog.action.groovy", new SouyueServer.Route() {
			public String answer(Map<String, String> p, HttpExchange x, String body) {
				detail.getAsJsonArray("recommends").add(record(p, "blog_id", "interest_name", "token"));
				return SouyueServer.ok(new JsonObject());
			}
		});
		s.route(api + "interest/comment.action.groovy", new SouyueServer.Route() {
			public String answer(Map<String, String> p, HttpExchange x, String body) {
				JsonObject comment = s.find("comments", "comment_id", p.get("comment_id"));
				if (comment == null) {
					return SouyueServer.fail(700, "评论不存在");
				}
				int good = comment.has("good_num") ? comment.get("good_num").getAsInt() : 0;
				// good_num is written back as a string, even when it was read as a number.
				comment.addProperty("good_num", String.valueOf(good + 1));
				return SouyueServer.ok(new JsonObject());
			}
		});
		s.route(api + "interest/subscribe.groovy", new SouyueServer.Route() {
			public String answer(Map<String, String> p, HttpExchange x, String body) {
				JsonArray members = members(detail, p.get("interest_id"));
				if (!SouyueRoutes.contains(members, p.get("token"))) {
					members.add(p.get("token"));
				}
				return SouyueServer.ok(new JsonObject());
			}
		});
	}

	/** The tokens of the members of a circle (kept under detail.members). */
	static JsonArray members(JsonObject detail, String interestId) {
		JsonObject all = detail.getAsJsonObject("members");
		if (!all.has(interestId)) {
			all.add(interestId, new JsonArray());
		}
		return all.getAsJsonArray(interestId);
	}

	/** The named params as a JSON object. */
	static JsonObject record(Map<String, String> p, String... keys) {
		JsonObject item = new JsonObject();
		for (String key : keys) {
			item.addProperty(key, p.get(key));
		}
		return item;
	}
}
