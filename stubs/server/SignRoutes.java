/*
 * Part of the replacement backend (stubs/server): the sign-in API (SignApi/*), flat JSON
 * {"code":"200","data":...,"curr_time":...}.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;

import java.util.Map;

/** Registers the sign-in paths: activity list and detail, sign in and out, signed and unsigned users. */
final class SignRoutes {

	private SignRoutes() {
	}

	static void register(final SouyueServer s) {
		final String api = "/ydypt/SignApi/";

		s.route(api + "activelists", new SouyueServer.Route() {
			public String answer(Map<String, String> p, HttpExchange x, String body) {
				JsonArray list = new JsonArray();
				for (JsonElement e : s.array("signActivities")) {
					JsonObject a = e.getAsJsonObject();
					if (SouyueRoutes.contains(a.getAsJsonArray("members"), p.get("syname"))) {
						list.add(summary(a));
					}
				}
				return flat("200", list).toString();
			}
		});
		s.route(api + "activedetail", new SouyueServer.Route() {
			public String answer(Map<String, String> p, HttpExchange x, String body) {
				JsonObject a = s.find("signActivities", "id", p.get("aid"));
				if (a == null) {
					return flat("404", null).toString();
				}
				JsonObject detail = summary(a);
				detail.addProperty("curr_time", SouyueRoutes.now());
				// 用户还没有签到也没有签退时没有记录, sign 为空串
				JsonObject r = record(a, p.get("syname"));
				boolean none = "0".equals(r.get("sign_status").getAsString()) && "0".equals(r.get("sign_out_status").getAsString());
				detail.add("sign", none ? new JsonPrimitive("") : r);
				return flat("200", detail).toString();
			}
		});
		s.route(api + "signin", new SouyueServer.Route() {
			public String answer(Map<String, String> p, HttpExchange x, String body) {
				return sign(s, p, "sign").toString();
			}
		});
		s.route(api + "signout", new SouyueServer.Route() {
			public String answer(Map<String, String> p, HttpExchange x, String body) {
				return sign(s, p, "sign_out").toString();
			}
		});
		s.route(api + "signlists", new SouyueServer.Route() {
			public String answer(Map<String, String> p, HttpExchange x, String body) {
				JsonObject a = s.find("signActivities", "id", p.get("aid"));
				if (a == null) {
					return flat("404", null).toString();
				}
				JsonArray signed = new JsonArray();
				JsonArray unsigned = new JsonArray();
				for (JsonElement m : a.getAsJsonArray("members")) {
					JsonObject user = new JsonObject();
					user.add("syname", m);
					JsonObject r = record(a, m.getAsString());
					if ("1".equals(r.get("sign_status").getAsString())) {
						user.add("sign_time", r.get("sign_time"));
						signed.add(user);
					} else {
						unsigned.add(user);
					}
				}
				JsonObject data = new JsonObject();
				data.add("a_end_time", a.get("a_end_time"));
				data.addProperty("curr_time", SouyueRoutes.now());
				data.add("sign", signed);
				data.add("unsign", unsigned);
				return flat("200", data).toString();
			}
		});
	}

	/** Signs the user syname in (kind "sign") or out ("sign_out"); code 201 when already done. */
	private static JsonObject sign(SouyueServer s, Map<String, String> p, String kind) {
		JsonObject a = s.find("signActivities", "id", p.get("aid"));
		if (a == null) {
			return flat("404", null);
		}
		JsonObject r = record(a, p.get("syname"));
		if ("1".equals(r.get(kind + "_status").getAsString())
				|| ("sign_out".equals(kind) && !"1".equals(r.get("sign_status").getAsString()))) {
			return flat("201", null);
		}
		r.addProperty(kind + "_status", "1");
		r.addProperty(kind + "_time", SouyueRoutes.now());
		r.addProperty(kind + "_address", p.get("addr"));
		return flat("200", null);
	}

	/** The user's sign record of activity a, made empty when new. */
	private static JsonObject record(JsonObject a, String syname) {
		if (!a.has("records")) {
			a.add("records", new JsonObject());
		}
		JsonObject records = a.getAsJsonObject("records");
		if (!records.has(syname)) {
			JsonObject r = new JsonObject();
			for (String kind : new String[] {"sign", "sign_out"}) {
				r.addProperty(kind + "_status", "0");
				r.addProperty(kind + "_time", "");
				r.addProperty(kind + "_address", "");
			}
			records.add(syname, r);
		}
		return records.getAsJsonObject(syname);
	}

	private static JsonObject summary(JsonObject a) {
		JsonObject o = new JsonObject();
		for (String key : new String[] {"id", "a_name", "a_desc", "a_start_time", "a_end_time", "a_address"}) {
			o.add(key, a.get(key));
		}
		return o;
	}

	private static JsonObject flat(String code, JsonElement data) {
		JsonObject o = new JsonObject();
		o.addProperty("code", code);
		if (data != null) {
			o.add("data", data);
		}
		o.addProperty("curr_time", SouyueRoutes.now());
		return o;
	}
}
