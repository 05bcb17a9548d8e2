/*
 * Part of the replacement backend (stubs/server): the mixed-module home (home balls, the module's
 * sudoku page and each ball's list), answered from the server's state under the key "mixed".
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.util.Map;

/** Registers the mixed-module paths. */
final class MixedRoutes {

	/** Rows in one page of a ball's list. */
	private static final int PAGE_SIZE = 5;

	private MixedRoutes() {
	}

	static void register(final SouyueServer s) {
		final String api = "/d3api2/";
		final JsonObject mixed = s.state.getAsJsonObject("mixed");

		// 模块的首页球, 其后为 token 的用户 (或游客) 订阅的栏目 (按订阅的先后)
		s.route(api + "homeball/list.groovy", new SouyueServer.Route() {
			public String answer(Map<String, String> p, HttpExchange x, String body) {
				JsonArray balls = mixed.getAsJsonObject("balls").getAsJsonArray(p.get("module_uuid"));
				if (balls == null) {
					return SouyueServer.ok(new JsonArray());
				}
				JsonArray answer = balls.deepCopy();
				JsonObject gpub = s.state.getAsJsonObject("gpub");
				for (JsonElement id : GpubRoutes.mine(gpub, GpubRoutes.subscriber(s, p.get("token")))) {
					for (JsonElement e : gpub.getAsJsonArray("items")) {
						if (e.getAsJsonObject().get("id").equals(id)) {
							answer.add(e);
						}
					}
				}
				return SouyueServer.ok(answer);
			}
		});
		// 模块的宫格页 (HTML): 每格一个链接
		s.route(api + "module/page.groovy", new SouyueServer.Route() {
			public String answer(Map<String, String> p, HttpExchange x, String body) {
				JsonObject page = mixed.getAsJsonObject("pages").getAsJsonObject(p.get("module_uuid"));
				if (page == null) {
					return SouyueServer.fail(404, "no such module");
				}
				StringBuilder html = new StringBuilder("<html><body><h3>").append(page.get("title").getAsString())
						.append("</h3>");
				for (JsonElement e : page.getAsJsonArray("cells")) {
					JsonObject cell = e.getAsJsonObject();
					html.append("<a href=\"").append(cell.get("url").getAsString()).append("\">")
							.append(cell.get("title").getAsString()).append("</a>");
				}
				return html.append("</body></html>").toString();
			}
		});
		// 一个球的列表: lastId 之后的一页 (lastId 为 0 时从头; 兴趣圈球的 lastId 为行的 interest_id, 其它为 pushId);
		// 每次请求记在 listRequests
		s.route(api + "home/list.groovy", new SouyueServer.Route() {
			public String answer(Map<String, String> p, HttpExchange x, String body) {
				mixed.getAsJsonArray("listRequests").add(ListRoutes.record(p, "category", "ballId", "lastId", "refresh"));
				JsonArray rows = mixed.getAsJsonObject("lists").getAsJsonArray(p.get("ballId"));
				JsonArray page = new JsonArray();
				if (rows == null) {
					return SouyueServer.ok(page);
				}
				String lastId = p.get("lastId") == null ? "0" : p.get("lastId");
				boolean after = "0".equals(lastId);
				String key = "interest".equals(p.get("category")) ? "interest_id" : "pushId";
				for (int i = 0; i < rows.size() && page.size() < PAGE_SIZE; i++) {
					JsonObject row = rows.get(i).getAsJsonObject();
					if (after) {
						page.add(row);
					}
					if (row.get(key).getAsString().equals(lastId)) {
						after = true;
					}
				}
				return SouyueServer.ok(page);
			}
		});
	}
}
