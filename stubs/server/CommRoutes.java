/*
 * Part of the replacement backend (stubs/server): the interest-circle and community paths
 * (circle home, navigation, posts, essence, members, join and quit, categories and child
 * circles, my circles, the community tab, organisations), answered from the state under "comm".
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/** Registers the circle and community paths. Join and quit keep detail.members in step too. */
final class CommRoutes {

	private CommRoutes() {
	}

	static void register(final SouyueServer s) {
		final String api = "/d3api2/";
		final JsonObject comm = s.state.getAsJsonObject("comm");

		s.route(api + "interest/index.groovy", new SouyueServer.Route() {
			public String answer(Map<String, String> p, HttpExchange x, String body) {
				JsonObject c = circle(comm, "srpId", p.get("srp_id"));
				if (c == null) {
					return SouyueServer.fail(700, "圈子不存在");
				}
				String token = p.get("token");
				JsonObject info = new JsonObject();
				for (String key : new String[] { "interestId", "interestName", "interestLogo", "interestDesc", "bgImage" }) {
					info.add(key, c.get(key));
				}
				JsonObject user = s.find("users", "token", token);
				info.addProperty("image", "");
				// The nickname stays empty unless the token belongs to both a known user and a
				// member or admin of the circle.
				info.addProperty("nickname", user == null || role(c, token) == 0 ? "" : user.get("name").getAsString());
				info.addProperty("shortUrl", s.base() + "/s/" + c.get("srpId").getAsString());
				info.addProperty("role", role(c, token));
				info.addProperty("admin", role(c, token) == 1);
				info.addProperty("is_bantalk", SouyueRoutes.contains(c.getAsJsonArray("banTalk"), token) ? 1 : 0);
				info.add("is_private", c.get("isPrivate"));
				info.add("postedRight", c.get("postedRight"));
				info.addProperty("atCount", 0);
				info.addProperty("followMyCount", 0);
				info.addProperty("memberCount", c.getAsJsonArray("members").size());
				info.addProperty("postCount", posts(comm, c, false).size());
				info.addProperty("essenceCount", posts(comm, c, true).size());
				return SouyueServer.ok(info);
			}
		});
		s.route(api + "interest/group.count.groovy", new SouyueServer.Route() {
			public String answer(Map<String, String> p, HttpExchange x, String body) {
				JsonObject c = circle(comm, "srpId", p.get("srp_id"));
				JsonObject count = new JsonObject();
				count.addProperty("group_count", c == null ? 0 : c.get("groupCount").getAsInt());
				return SouyueServer.ok(count);
			}
		});
		s.route(api + "interest/nav.groovy", new SouyueServer.Route() {
			public String answer(Map<String, String> p, HttpExchange x, String body) {
				JsonObject c = circle(comm, "srpId", p.get("srp_id"));
				if (c == null) {
					return SouyueServer.fail(700, "圈子不存在");
				}
				JsonObject nav = new JsonObject();
				nav.add("nav", c.get("nav"));
				nav.addProperty("showMenu", true);
				nav.add("interestId", c.get("interestId"));
				nav.addProperty("hashLiveTag", "0");
				nav.add("srpId", c.get("srpId"));
				nav.add("keyword", c.get("keyword"));
				return SouyueServer.ok(nav);
			}
		});
		s.route(api + "interest/member.groovy", new SouyueServer.Route() {
			public String answer(Map<String, String> p, HttpExchange x, String body) {
				JsonObject c = circle(comm, "interestId", p.get("interestId"));
				if (c == null) {
					return SouyueServer.fail(700, "圈子不存在");
				}
				JsonObject user = s.find("users", "token", p.get("token"));
				JsonObject member = new JsonObject();
				member.addProperty("nickname", user == null ? "" : user.get("name").getAsString());
				member.addProperty("role", role(c, p.get("token")));
				member.addProperty("is_bantalk", SouyueRoutes.contains(c.getAsJsonArray("banTalk"), p.get("token")) ? 1 : 0);
				member.add("is_private", c.get("isPrivate"));
				return SouyueServer.ok(member);
			}
		});
		s.route(api + "interest/info.groovy", new SouyueServer.Route() {
			public String answer(Map<String, String> p, HttpExchange x, String body) {
				comm.getAsJsonArray("visits").add(ListRoutes.record(p, "interestId", "title"));
				return SouyueServer.ok(new JsonObject());
			}
		});
		s.route(api + "interest/posts.groovy", new SouyueServer.Route() {
			public String answer(Map<String, String> p, HttpExchange x, String body) {
				String tag = p.get("tag_id");
				if (tag == null || tag.isEmpty()) {
					tag = tagOfMd5(comm, p.get("md5"));
				}
				List<JsonObject> rows = new ArrayList<JsonObject>();
				for (JsonElement e : comm.getAsJsonArray("posts")) {
					JsonObject post = e.getAsJsonObject();
					// The essence flag is only required when category is "essence". Posts hidden
					// for this token under the "list" state are dropped.
					if (post.get("tag_id").getAsString().equals(tag)
							&& (!"essence".equals(p.get("category")) || post.get("essence").getAsBoolean())
							&& !ListRoutes.hidden(s.state.getAsJsonObject("list"), post, p.get("token"))) {
						rows.add(post);
					}
				}
				return SouyueServer.ok(page(rows, p.get("last_id"), 10));
			}
		});
		s.route(api + "interest/essence.groovy", new SouyueServer.Route() {
			public String answer(Map<String, String> p, HttpExchange x, String body) {
				JsonObject c = circle(comm, "srpId", p.get("srp_id"));
				List<JsonObject> essence = c == null ? new ArrayList<JsonObject>() : posts(comm, c, true);
				// page counts from 1, so page 2 with psize 10 gives indexes 10 to 19. A missing
				// page or psize throws NumberFormatException.
				int page = Integer.parseInt(p.get("page"));
				int size = Integer.parseInt(p.get("psize"));
				JsonArray list = new JsonArray();
				for (int i = (page - 1) * size; i < Math.min(essence.size(), page * size); i++) {
					list.add(essence.get(i));
				}
				JsonObject answer = new JsonObject();
				answer.addProperty("hasMore", page * size < essence.size());
				answer.add("recommendPosts", new JsonArray());
				answer.add("focus", new JsonArray());
				answer.add("list", list);
				answer.addProperty("total", essence.size());
				return SouyueServer.ok(answer);
			}
		});
		s.route(api + "interest/subscribe.groovy", new SouyueServer.Route() {
			public String answer(Map<String, String> p, HttpExchange x, String body) {
				String id = p.containsKey("interestId") ? p.get("interestId") : p.get("interest_id");
				String token = p.get("token");
				JsonObject answer = new JsonObject();
				if (s.find("users", "token", token) == null) {
					answer.addProperty("state", 0);
					// A token with no user is answered with code 200 but state 0, and nothing is
					// changed.
					return SouyueServer.envelope(200, "请先登录", answer).toString();
				}
				JsonObject c = circle(comm, "interestId", id);
				if (c != null && !SouyueRoutes.contains(c.getAsJsonArray("members"), token)) {
					c.getAsJsonArray("members").add(token);
				}
				// The join is also written to detail.members, which post detail reads for
				// subscribeState. This happens even when no circle has that id.
				JsonArray members = DetailRoutes.members(s.state.getAsJsonObject("detail"), id);
				if (!SouyueRoutes.contains(members, token)) {
					members.add(token);
				}
				answer.addProperty("state", 1);
				return SouyueServer.ok(answer);
			}
		});
		s.route(api + "interest/quit.groovy", new SouyueServer.Route() {
			public String answer(Map<String, String> p, HttpExchange x, String body) {
				JsonObject c = p.containsKey("srp_id") ? circle(comm, "srpId", p.get("srp_id"))
						: circle(comm, "interestId", p.get("interestId"));
				String token = p.get("token");
				JsonObject answer = new JsonObject();
				// result codes: 500 means no such circle or not a member, 501 means the token is
				// an admin and cannot quit, and 200 means removed from both member lists.
				if (c == null || !SouyueRoutes.contains(c.getAsJsonArray("members"), token)) {
					answer.addProperty("result", 500);
				} else if (SouyueRoutes.contains(c.getAsJsonArray("admins"), token)) {
					answer.addProperty("result", 501);
				} else {
					SouyueRoutes.remove(c.getAsJsonArray("members"), token);
					SouyueRoutes.remove(DetailRoutes.members(s.state.getAsJsonObject("detail"),
							c.get("interestId").getAsString()), token);
					answer.addProperty("result", 200);
				}
				return SouyueServer.ok(answer);
			}
		});
		s.route(api + "interest/categories.groovy", new SouyueServer.Route() {
			public String answer(Map<String, String> p, HttpExchange x, String body) {
				JsonObject answer = new JsonObject();
				answer.add("interestCategoryList", comm.get("categories"));
				return SouyueServer.ok(answer);
			}
		});
		s.route(api + "interest/children.groovy", new SouyueServer.Route() {
			public String answer(Map<String, String> p, HttpExchange x, String body) {
				long last = Long.parseLong(p.get("last_sort_num"));
				List<JsonObject> children = new ArrayList<JsonObject>();
				for (JsonElement e : comm.getAsJsonArray("circles")) {
					JsonObject c = e.getAsJsonObject();
					long sort = c.get("sortNum").getAsLong();
					// last_sort_num 0 starts from the top. Otherwise only circles with a smaller
					// sortNum pass, and the sort below is descending, so the next page is asked
					// for with the last row's sortNum.
					if (c.get("categoryId").getAsString().equals(p.get("cate_id")) && (last == 0 || sort < last)) {
						children.add(c);
					}
				}
				Collections.sort(children, new Comparator<JsonObject>() {
					public int compare(JsonObject a, JsonObject b) {
						return Long.compare(b.get("sortNum").getAsLong(), a.get("sortNum").getAsLong());
					}
				});
				JsonArray list = new JsonArray();
				for (int i = 0; i < Math.min(10, children.size()); i++) {
					list.add(row(children.get(i), p.get("token")));
				}
				JsonObject answer = new JsonObject();
				answer.add("interestList", list);
				answer.addProperty("hasMore", children.size() > 10);
				return SouyueServer.ok(answer);
			}
		});
		s.route(api + "interest/mine.groovy", new SouyueServer.Route() {
			public String answer(Map<String, String> p, HttpExchange x, String body) {
				JsonArray mine = new JsonArray();
				JsonArray recommend = new JsonArray();
				for (JsonElement e : comm.getAsJsonArray("circles")) {
					JsonObject c = e.getAsJsonObject();
					// Circles with categoryId 0 are left out of both lists.
					if (c.get("categoryId").getAsInt() == 0) {
						continue;
					}
					JsonObject row = row(c, p.get("token"));
					(row.get("hasSub").getAsBoolean() ? mine : recommend).add(row);
				}
				JsonObject answer = new JsonObject();
				answer.add("myInterestList", mine);
				answer.add("recommendInterestList", recommend);
				return SouyueServer.ok(answer);
			}
		});
		s.route(api + "community/home.groovy", new SouyueServer.Route() {
			public String answer(Map<String, String> p, HttpExchange x, String body) {
				JsonObject community = comm.getAsJsonObject("community");
				List<JsonObject> hot = new ArrayList<JsonObject>();
				for (JsonElement e : comm.getAsJsonArray("posts")) {
					if (e.getAsJsonObject().get("hot").getAsBoolean()) {
						hot.add(e.getAsJsonObject());
					}
				}
				JsonObject answer = page(hot, p.get("last_id"), 10);
				// Carousel, my communities and recommendations are only added to the first page
				// (last_id "0").
				if ("0".equals(p.get("last_id"))) {
					answer.add("carouselImageList", community.get("carousel"));
					JsonArray mine = new JsonArray();
					for (JsonElement e : comm.getAsJsonArray("circles")) {
						JsonObject c = e.getAsJsonObject();
						if (SouyueRoutes.contains(c.getAsJsonArray("members"), p.get("token"))) {
							mine.add(community(c));
						}
					}
					answer.add("myCommunityList", mine);
					JsonArray recommend = new JsonArray();
					for (JsonElement id : community.getAsJsonArray("recommend")) {
						recommend.add(community(circle(comm, "interestId", id.getAsString())));
					}
					answer.add("recommendList", recommend);
				}
				return SouyueServer.ok(answer);
			}
		});
		s.route(api + "org/list.groovy", new SouyueServer.Route() {
			public String answer(Map<String, String> p, HttpExchange x, String body) {
				if (!"0".equals(p.get("type"))) {
					JsonObject typePages = comm.getAsJsonObject("typePages");
					// A type with no entry in typePages falls back to the page of type "3".
					return SouyueServer.ok(typePages.has(p.get("type")) ? typePages.get(p.get("type")) : typePages.get("3"));
				}
				JsonObject org = org(comm, p.get("orgid"));
				JsonArray pages = new JsonArray();
				if (org != null) {
					for (JsonElement e : org.getAsJsonArray("pages")) {
						JsonObject page = e.getAsJsonObject().deepCopy();
						page.add("orgName", org.get("orgName"));
						page.add("orgLogo", org.get("orgLogo"));
						pages.add(page);
					}
				}
				return SouyueServer.ok(pages);
			}
		});
		s.route(api + "org/info.groovy", new SouyueServer.Route() {
			public String answer(Map<String, String> p, HttpExchange x, String body) {
				JsonObject org = org(comm, p.get("orgid"));
				JsonObject answer = new JsonObject();
				answer.addProperty("code", org != null && SouyueRoutes.contains(org.getAsJsonArray("members"), p.get("token")) ? 1 : 0);
				return SouyueServer.ok(answer);
			}
		});
		s.route(api + "org/join.groovy", new SouyueServer.Route() {
			public String answer(Map<String, String> p, HttpExchange x, String body) {
				JsonObject org = org(comm, p.get("orgid"));
				if (org == null) {
					return SouyueServer.fail(700, "组织不存在");
				}
				JsonArray members = org.getAsJsonArray("members");
				if ("1".equals(p.get("type"))) {
					if (!SouyueRoutes.contains(members, p.get("token"))) {
						members.add(p.get("token"));
					}
				} else {
					SouyueRoutes.remove(members, p.get("token"));
				}
				JsonObject answer = new JsonObject();
				// The answer reports 1 when the token is now a member and 2 when it is not. Any
				// type other than "1" means leaving.
				answer.addProperty("type", SouyueRoutes.contains(members, p.get("token")) ? 1 : 2);
				return SouyueServer.ok(answer);
			}
		});
	}

	/** The circle whose key equals value, or null. */
	static JsonObject circle(JsonObject comm, String key, String value) {
		for (JsonElement e : comm.getAsJsonArray("circles")) {
			if (e.getAsJsonObject().get(key).getAsString().equals(value)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	static JsonObject org(JsonObject comm, String orgId) {
		for (JsonElement e : comm.getAsJsonArray("orgs")) {
			if (e.getAsJsonObject().get("orgid").getAsString().equals(orgId)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	/** 1 admin, 2 member, 0 not a member. */
	static int role(JsonObject circle, String token) {
		if (SouyueRoutes.contains(circle.getAsJsonArray("admins"), token)) {
			return 1;
		}
		return SouyueRoutes.contains(circle.getAsJsonArray("members"), token) ? 2 : 0;
	}

	/** The posts under the circle's navigation tags (only the essence ones when essence). */
	static List<JsonObject> posts(JsonObject comm, JsonObject circle, boolean essence) {
		List<String> tags = new ArrayList<String>();
		for (JsonElement nav : circle.getAsJsonArray("nav")) {
			tags.add(nav.getAsJsonObject().get("tag_id").getAsString());
		}
		List<JsonObject> posts = new ArrayList<JsonObject>();
		for (JsonElement e : comm.getAsJsonArray("posts")) {
			JsonObject post = e.getAsJsonObject();
			if (tags.contains(post.get("tag_id").getAsString()) && (!essence || post.get("essence").getAsBoolean())) {
				posts.add(post);
			}
		}
		return posts;
	}

	static String tagOfMd5(JsonObject comm, String md5) {
		for (JsonElement c : comm.getAsJsonArray("circles")) {
			for (JsonElement nav : c.getAsJsonObject().getAsJsonArray("nav")) {
				if (nav.getAsJsonObject().get("md5").getAsString().equals(md5)) {
					return nav.getAsJsonObject().get("tag_id").getAsString();
				}
			}
		}
		return "";
	}

	/** {list, hasMore}: up to size rows after the row whose id is lastId ("0": from the start). */
	static JsonObject page(List<JsonObject> rows, String lastId, int size) {
		int from = 0;
		for (int i = 0; i < rows.size(); i++) {
			// The last row whose id matches decides the start. An unknown lastId starts from 0;
			// with 25 rows and lastId at index 9, from is 10 and hasMore is 20 < 25.
			if (rows.get(i).get("id").getAsString().equals(lastId)) {
				from = i + 1;
			}
		}
		JsonArray list = new JsonArray();
		for (int i = from; i < Math.min(rows.size(), from + size); i++) {
			list.add(rows.get(i));
		}
		JsonObject answer = new JsonObject();
		answer.add("list", list);
		answer.addProperty("hasMore", from + size < rows.size());
		return answer;
	}

	/** A circle as a row of the circle lists, with whether token has joined it. */
	static JsonObject row(JsonObject circle, String token) {
		JsonObject row = new JsonObject();
		row.add("srpId", circle.get("srpId"));
		row.add("interestId", circle.get("interestId"));
		row.addProperty("category", "interest");
		row.add("title", circle.get("interestName"));
		row.add("keyword", circle.get("keyword"));
		row.add("logo", circle.get("interestLogo"));
		row.add("desc", circle.get("interestDesc"));
		row.add("sortNum", circle.get("sortNum"));
		row.addProperty("hasSub", SouyueRoutes.contains(circle.getAsJsonArray("members"), token));
		row.add("invoke", invoke(circle));
		return row;
	}

	/** A circle as a community of the community tab. */
	static JsonObject community(JsonObject circle) {
		JsonObject item = invoke(circle);
		item.addProperty("invokeType", 23);
		item.addProperty("localType", 0);
		item.add("logo", circle.get("interestLogo"));
		item.addProperty("category", "interest");
		item.addProperty("mutuallyCount", 0);
		item.add("title", circle.get("interestName"));
		return item;
	}

	/** Opening a circle: its home (type 23). */
	static JsonObject invoke(JsonObject circle) {
		JsonObject invoke = new JsonObject();
		invoke.addProperty("type", 23);
		invoke.add("srpId", circle.get("srpId"));
		invoke.add("keyword", circle.get("keyword"));
		invoke.add("title", circle.get("interestName"));
		return invoke;
	}

	/**
	 * A post written in the circle's editor (star/publish.groovy with the circle's interest_id):
	 * first in the circle's first tab; refused when the user is banned from talking there.
	 */
	static String publish(JsonObject comm, JsonObject circle, Map<String, String> p) {
		JsonObject answer = new JsonObject();
		answer.addProperty("is_bantalk", SouyueRoutes.contains(circle.getAsJsonArray("banTalk"), p.get("token")) ? 1 : 0);
		if (answer.get("is_bantalk").getAsInt() == 1) {
			return SouyueServer.envelope(403, "您已被禁言", answer).toString();
		}
		// The new id is the largest existing post id plus one, or 1 when there are no posts.
		long id = 0;
		for (JsonElement e : comm.getAsJsonArray("posts")) {
			id = Math.max(id, e.getAsJsonObject().get("id").getAsLong());
		}
		JsonObject post = new JsonObject();
		post.addProperty("id", id + 1);
		post.addProperty("viewType", 1);
		post.add("tag_id", circle.getAsJsonArray("nav").get(0).getAsJsonObject().get("tag_id"));
		post.addProperty("essence", false);
		post.addProperty("hot", false);
		post.addProperty("title", p.get("content"));
		post.addProperty("category", "interest");
		post.add("image", JsonParser.parseString(p.get("images")));
		JsonObject invoke = new JsonObject();
		invoke.addProperty("url", "http://circle.souyue.example/post/" + (id + 1) + ".html");
		invoke.add("keyword", circle.get("keyword"));
		invoke.add("srpId", circle.get("srpId"));
		invoke.addProperty("title", p.get("content"));
		invoke.add("blogId", post.get("id"));
		post.add("invoke", invoke);
		JsonObject foot = new JsonObject();
		foot.addProperty("bottomViewType", 1);
		foot.add("source", circle.get("interestName"));
		post.add("footView", foot);
		// In Gson, asList is a view backed by the array, so the post is inserted at the front of
		// comm.posts.
		comm.getAsJsonArray("posts").asList().add(0, post);
		answer.add("id", post.get("id"));
		return SouyueServer.ok(answer);
	}
}
