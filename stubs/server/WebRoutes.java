/*
 * Part of the replacement backend (stubs/server): the web and circle-index tabs of the main
 * screen. The circle-index tab shows the circle that the tab configuration names (srpId
 * "srp-home"); that circle and its posts are seeded under the key "web" and join the circles and
 * posts the circle paths (CommRoutes: interest/index, nav, posts, member, subscribe, quit) answer from. The web tab's news
 * count, short URL and share paths are SouyueRoutes'.
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** Adds the web area's state to the paths that answer it. */
final class WebRoutes {

	private WebRoutes() {
	}

	static void register(final SouyueServer s) {
		JsonObject web = s.state.getAsJsonObject("web");
		for (JsonElement circle : web.getAsJsonArray("circles")) {
			s.state.getAsJsonObject("comm").getAsJsonArray("circles").add(circle);
		}
		for (JsonElement post : web.getAsJsonArray("posts")) {
			s.state.getAsJsonObject("comm").getAsJsonArray("posts").add(post);
		}
	}
}
