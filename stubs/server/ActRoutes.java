/*
 * Part of the replacement backend (stubs/server): the paths of the activity screens (my reading,
 * profile and points, search results, gallery news, index list), answered from the server's state
 * under the key "act" (and the users of "users").
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.util.Map;

/** Registers the activity screens' paths. */
final class ActRoutes {

	private ActRoutes() {
	}

	static void register(final SouyueServer s) {
		final String api = "/d3api2/";
		final JsonObject act = s.state.getAsJsonObject("act");

		s.route(api + "mine/read.groovy", new SouyueServer.Route() {
			public String answer(Map<String, String> p, HttpExchange x, String body) {
				JsonObject read = new JsonObject();
				read.add("mineInfo", act.get("mineRead"));
				return SouyueServer.ok(read);
			}
		});
		s.route(api + "mine/comments.groovy", new SouyueServer.Route() {
			public String answer(Map<String, String> p, HttpExchange x, String body) {
				JsonObject user = s.find("users", "token", p.get("token"));
				JsonArray list = new JsonArray();
				for (JsonElement e : s.array("comments")) {
					if (user != null && e.getAsJsonObject().get("nickname").getAsString().equals(user.get("name").getAsString())) {
						list.add(e);
					}
				}
				return SouyueServer.ok(list(list));
			}
		});
		s.route(api + "mine/favorites.groovy", new SouyueServer.Route() {
			public String answer(Map<String, String> p, HttpExchange x, String body) {
				JsonArray list = new JsonArray();
				for (JsonElement e : s.array("news")) {
					if (SouyueRoutes.contains(e.getAsJsonObject().getAsJsonArray("favorites"), p.get("token"))) {
						list.add(e);
					}
				}
				return SouyueServer.ok(list(list));
			}
		});
		s.route(api + "mine/history.groovy", new SouyueServer.Route() {
			public String answer(Map<String, String> p, HttpExchange x, String body) {
				JsonObject user = s.find("users", "token", p.get("token"));
				JsonObject history = act.getAsJsonObject("history");
				String id = user == null ? "" : user.get("userId").getAsString();
				return SouyueServer.ok(list(history.has(id) ? history.getAsJsonArray(id) : new JsonArray()));
			}
		});
		s.route("/integral/user/points.groovy", new SouyueServer.Route() {
			public String answer(Map<String, String> p, HttpExchange x, String body) {
				JsonObject points = act.getAsJsonObject("points").getAsJsonObject(p.get("userName"));
				if (points == null) {
					points = new JsonObject();
					points.add("score", new JsonArray());
					points.addProperty("userlevel", "0");
					points.addProperty("userleveltitle", "");
				}
				return SouyueServer.ok(points);
			}
		});
		s.route(api + "user/update.groovy", new SouyueServer.Route() {
			public String answer(Map<String, String> p, HttpExchange x, String body) {
				JsonObject user = s.find("users", "token", p.get("token"));
				if (user == null) {
					return SouyueServer.fail(600, "请重新登录");
				}
				for (String key : new String[] { "image", "name", "signature", "sex" }) {
					if (p.containsKey(key)) {
						user.addProperty(key, p.get(key));
					}
				}
				return SouyueServer.ok(user);
			}
		});
		s.route(api + "user/photo/upload.groovy", new SouyueServer.Route() {
			public String answer(Map<String, String> p, HttpExchange x, String body) {
				JsonObject photos = act.getAsJsonObject("photos");
				String userId = p.get("userId");
				int version = photos.has(userId) ? photos.getAsJsonObject(userId).get("version").getAsInt() + 1 : 1;
				JsonObject photo = new JsonObject();
				photo.addProperty("version", version);
				photo.addProperty("image", p.get("image"));
				photos.add(userId, photo);
				JsonObject url = new JsonObject();
				url.addProperty("url", s.base() + api + "user/photo.groovy?userId=" + userId + "&v=" + version);
				return SouyueServer.ok(url);
			}
		});
		s.route(api + "srp/result.groovy", new SouyueServer.Route() {
			public String answer(Map<String, String> p, HttpExchange x, String body) {
				JsonObject srp = act.getAsJsonObject("srp").getAsJsonObject(p.get("srpId"));
				JsonObject result = new JsonObject();
				for (String key : new String[] { "items", "related", "ads" }) {
					result.add(key, srp == null ? new JsonArray() : srp.getAsJsonArray(key).deepCopy());
				}
				for (JsonElement ad : result.getAsJsonArray("ads")) {
					JsonObject o = ad.getAsJsonObject();
					o.addProperty("url", s.base() + o.get("url").getAsString());
				}
				return SouyueServer.ok(result);
			}
		});
		for (final Map.Entry<String, JsonElement> file : act.getAsJsonObject("files").entrySet()) {
			s.route(api + "act/download/" + file.getKey(), new SouyueServer.Route() {
				public String answer(Map<String, String> p, HttpExchange x, String body) {
					return file.getValue().getAsString();
				}
			});
		}
		s.route(api + "gallery/detail.groovy", new SouyueServer.Route() {
			public String answer(Map<String, String> p, HttpExchange x, String body) {
				JsonObject gallery = null;
				for (JsonElement e : act.getAsJsonArray("galleries")) {
					if (e.getAsJsonObject().get("url").getAsString().equals(p.get("url"))) {
						gallery = e.getAsJsonObject();
					}
				}
				if (gallery == null) {
					return SouyueServer.fail(700, "图集不存在");
				}
				JsonObject detail = new JsonObject();
				detail.add("title", gallery.get("title"));
				detail.add("source", gallery.get("source"));
				JsonArray images = new JsonArray();
				for (JsonElement e : gallery.getAsJsonArray("images")) {
					JsonObject image = new JsonObject();
					image.addProperty("image", s.base() + api + "act/image.groovy?c=" + e.getAsJsonObject().get("color").getAsString());
					image.add("desc", e.getAsJsonObject().get("desc"));
					images.add(image);
				}
				detail.add("images", images);
				return SouyueServer.ok(detail);
			}
		});
		s.route(api + "act/image.groovy", new SouyueServer.Route() {
			public String answer(Map<String, String> p, HttpExchange x, String body) {
				// c is read as hexadecimal, so c=ff8000 gives 0xff8000; a missing or non-hex c
				// throws NumberFormatException.
				return bmp(Integer.parseInt(p.get("c"), 16));
			}
		});
		s.route(api + "wangyou/tuijian.groovy", new SouyueServer.Route() {
			public String answer(Map<String, String> p, HttpExchange x, String body) {
				JsonObject item = new JsonObject();
				for (String key : new String[] { "token", "url", "title", "keyword", "srpId" }) {
					item.addProperty(key, p.get(key));
				}
				act.getAsJsonArray("tuijian").add(item);
				return SouyueServer.ok(new JsonObject());
			}
		});
		s.route(api + "index/list.groovy", new SouyueServer.Route() {
			public String answer(Map<String, String> p, HttpExchange x, String body) {
				JsonObject index = act.getAsJsonObject("index");
				String srpId = p.get("srpId");
				return SouyueServer.ok(list(index.has(srpId) ? index.getAsJsonArray(srpId) : new JsonArray()));
			}
		});
	}

	static JsonObject list(JsonArray list) {
		JsonObject wrap = new JsonObject();
		wrap.add("list", list);
		return wrap;
	}

	/**
	 * A 48x32 one-colour 24-bit BMP. The server writes text as UTF-8, so every byte is kept below
	 * 0x80: the sizes are chosen so, and each colour component is halved.
	 */
	static String bmp(int rgb) {
		int w = 48;
		int h = 32;
		// A BMP pixel row is padded to a multiple of 4 bytes. Here 48 x 3 = 144 is already one, so
		// row is 144, the padding loop adds nothing, and size is 54 + 144 x 32 = 4662.
		int row = (w * 3 + 3) / 4 * 4;
		int size = 54 + row * h;
		StringBuilder sb = new StringBuilder("BM");
		// These are the 14-byte file header (after "BM": file size, two reserved zero halves
		// written as one 4-byte 0, and pixel offset 54) and the start of the 40-byte info header
		// (its size, width, height).
		int[] header = { size, 0, 54, 40, w, h };
		for (int v : header) {
			le(sb, v, 4);
		}
		le(sb, 1, 2);
		le(sb, 24, 2);
		// These are compression 0 (none), the pixel data size, 2835 pixels per metre on each axis
		// (about 72 dpi), and zero palette counts.
		int[] rest = { 0, row * h, 2835, 2835, 0, 0 };
		for (int v : rest) {
			le(sb, v, 4);
		}
		for (int y = 0; y < h; y++) {
			for (int i = 0; i < w; i++) {
				// BMP stores pixels as blue, green, red, so the low byte of rgb comes first. For
				// 0xff8000 this writes 0x00, 0x40, 0x7f.
				sb.append((char) ((rgb & 0xff) >> 1)).append((char) (((rgb >> 8) & 0xff) >> 1)).append((char) (((rgb >> 16) & 0xff) >> 1));
			}
			for (int i = w * 3; i < row; i++) {
				sb.append((char) 0);
			}
		}
		for (int i = 0; i < sb.length(); i++) {
			if (sb.charAt(i) >= 0x80) {
				throw new IllegalStateException("bmp byte " + i + " not below 0x80");
			}
		}
		return sb.toString();
	}

	private static void le(StringBuilder sb, int v, int bytes) {
		for (int i = 0; i < bytes; i++) {
			sb.append((char) ((v >> (8 * i)) & 0xff));
		}
	}
}
