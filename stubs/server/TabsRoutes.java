/*
 * Part of the replacement backend (stubs/server): the paths of the main screen's tabs (the video
 * channel list), answered from the server's state under the key "tabs".
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.util.Map;

/** Registers the tab paths. */
final class TabsRoutes {

	private TabsRoutes() {
	}

	static void register(final SouyueServer s) {
		final String api = "/d3api2/";
		final JsonObject tabs = s.state.getAsJsonObject("tabs");

		// 视频频道: lastId 之后的 pageSize 条; 每次请求记在 videoRequests
		s.route(api + "video/list.groovy", new SouyueServer.Route() {
			public String answer(Map<String, String> p, HttpExchange x, String body) {
				tabs.getAsJsonArray("videoRequests").add(ListRoutes.record(p, "lastId", "refresh", "module_uuid"));
				long lastId = p.get("lastId") == null ? 0 : Long.parseLong(p.get("lastId"));
				int size = p.get("pageSize") == null ? 10 : Integer.parseInt(p.get("pageSize"));
				JsonArray videos = tabs.getAsJsonArray("videos");
				JsonArray page = new JsonArray();
				boolean after = lastId == 0;
				for (int i = 0; i < videos.size() && page.size() < size; i++) {
					JsonObject v = videos.get(i).getAsJsonObject();
					if (after) {
						page.add(v);
					}
					if (v.get("id").getAsLong() == lastId) {
						after = true;
					}
				}
				JsonObject list = new JsonObject();
				list.add("topList", new JsonArray());
				list.add("focusList", new JsonArray());
				list.add("newsList", page);
				list.add("adList", new JsonArray());
				return SouyueServer.ok(list);
			}
		});
	}
}
