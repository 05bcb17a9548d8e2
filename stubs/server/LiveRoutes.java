/*
 * Part of the replacement backend (stubs/server): the live API (live/...). Requests are JSON
 * bodies; answers are the envelope {"head":{"status","msg","hasMore"},"body"} DES-wrapped as
 * {"lv_c","lv_c_us","lv_c_random"}, the protocol's encoding that the app's DesUtil reads.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/** Registers the live paths, answered from the "live" part of the server's state. */
final class LiveRoutes {

	/** The protocol key shared with the app's DesUtil. */
	private static final String PROTOCOL_KEY = "souyue-live";
	private static final SecureRandom RANDOM = new SecureRandom();

	/** A live answer: the body, or a head status other than 200 with its message. */
	interface Handler {
		Object answer(JsonObject p) throws Exception;
	}

	/** A failed answer. */
	static final class Fail {
		final int status;
		final String msg;

		Fail(int status, String msg) {
			this.status = status;
			this.msg = msg;
		}
	}

	/** A list page: body plus head.hasMore. */
	static final class Page {
		final JsonObject body;
		final boolean hasMore;

		Page(JsonObject body, boolean hasMore) {
			this.body = body;
			this.hasMore = hasMore;
		}
	}

	private final SouyueServer s;
	private final JsonObject live;

	LiveRoutes(SouyueServer s) {
		this.s = s;
		this.live = s.state.getAsJsonObject("live");
	}

	static void register(SouyueServer s) {
		new LiveRoutes(s).registerAll();
	}

	private void on(String path, final Handler handler) {
		s.route("/live/" + path, new SouyueServer.Route() {
			public String answer(Map<String, String> params, HttpExchange x, String body) throws Exception {
				JsonObject p = body.isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
				Object result = handler.answer(p);
				JsonObject head = new JsonObject();
				JsonObject envelope = new JsonObject();
				if (result instanceof Fail) {
					head.addProperty("status", ((Fail) result).status);
					head.addProperty("msg", ((Fail) result).msg);
				} else {
					head.addProperty("status", 200);
					head.addProperty("msg", "");
					if (result instanceof Page) {
						head.addProperty("hasMore", ((Page) result).hasMore);
						result = ((Page) result).body;
					}
					envelope.add("body", (JsonElement) result);
				}
				envelope.add("head", head);
				return wrap(envelope.toString());
			}
		});
	}

	/** DES/CBC wrap with key MD5(protocol key + random)[0..8] and a random IV. */
	static String wrap(String plain) throws Exception {
		String random = Long.toString(RANDOM.nextLong() & Long.MAX_VALUE, 36);
		byte[] iv = new byte[8];
		RANDOM.nextBytes(iv);
		Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, key(PROTOCOL_KEY + random), new IvParameterSpec(iv));
		StringBuilder hex = new StringBuilder();
		for (byte b : iv) {
			hex.append(String.format("%02x", b));
		}
		JsonObject out = new JsonObject();
		out.addProperty("lv_c", Base64.getEncoder().encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8))));
		out.addProperty("lv_c_us", hex.toString());
		out.addProperty("lv_c_random", random);
		return out.toString();
	}

	/** Opens a payment parameter (DES/ECB, key MD5(the user's token)[0..8]); null when it doesn't open. */
	static JsonObject open(String data, String token) {
		try {
			Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, key(token));
			return JsonParser.parseString(new String(cipher.doFinal(Base64.getDecoder().decode(data)), StandardCharsets.UTF_8))
					.getAsJsonObject();
		} catch (Exception e) {
			return null;
		}
	}

	private static SecretKeySpec key(String seed) throws Exception {
		byte[] md5 = MessageDigest.getInstance("MD5").digest(seed.getBytes(StandardCharsets.UTF_8));
		byte[] key = new byte[8];
		System.arraycopy(md5, 0, key, 0, 8);
		return new SecretKeySpec(key, "DES");
	}

	private static String str(JsonObject p, String key) {
		JsonElement e = p.get(key);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	private static int num(JsonObject p, String key, int def) {
		String v = str(p, key);
		return v.isEmpty() ? def : Integer.parseInt(v.trim());
	}

	private JsonArray arr(String name) {
		return live.getAsJsonArray(name);
	}

	private JsonObject find(String array, String key, String value) {
		for (JsonElement e : arr(array)) {
			if (str(e.getAsJsonObject(), key).equals(value)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	private JsonArray fans(String userId) {
		JsonObject all = live.getAsJsonObject("fans");
		if (!all.has(userId)) {
			all.add(userId, new JsonArray());
		}
		return all.getAsJsonArray(userId);
	}

	private int following(String userId) {
		int n = 0;
		for (Map.Entry<String, JsonElement> e : live.getAsJsonObject("fans").entrySet()) {
			if (SouyueRoutes.contains(e.getValue().getAsJsonArray(), userId)) {
				n++;
			}
		}
		return n;
	}

	private static JsonObject status(int status) {
		JsonObject o = new JsonObject();
		o.addProperty("status", status);
		return o;
	}

	/** A foreshow's status: once it has a live, the live's (1 直播中, 2 未开始, 3 已结束, 4 有回放). */
	private int liveStatus(JsonObject f) {
		JsonObject l = find("lives", "liveId", str(f, "liveId"));
		if (l == null) {
			return f.get("liveStatus").getAsInt();
		}
		int status = l.get("status").getAsInt();
		return status == 1 ? 1 : status == 0 ? 2 : l.getAsJsonArray("records").size() > 0 ? 4 : 3;
	}

	/**
	 * A list item of a foreshow for userId (viewType 10001; no invokeType: the dispatcher's 直播预告 branch
	 * opens it): its status, page url, and the user's booking and hosting as the live home's banners carry them.
	 */
	JsonObject foreshowItem(JsonObject f, String userId) {
		JsonObject o = new JsonObject();
		o.addProperty("viewType", 10001);
		for (String k : new String[] {"foreshowId", "title", "hostId", "hostName", "beginTime", "url"}) {
			o.add(k, f.get(k));
		}
		o.addProperty("liveStatus", liveStatus(f));
		o.addProperty("appointmentCount", f.getAsJsonArray("appointments").size());
		LiveListRoutes.booking(o, f, userId);
		return o;
	}

	/** A page of the lives that pass filter, psize at a time after sortInfo's lastId. */
	private Page lives(JsonObject p, String status, String key, String value) {
		int size = num(p, "psize", num(p, "pageSize", 10));
		String last = "";
		if (!str(p, "sortInfo").isEmpty()) {
			last = str(JsonParser.parseString(str(p, "sortInfo")).getAsJsonObject(), "lastId");
		}
		JsonArray list = new JsonArray();
		boolean more = false;
		boolean started = last.isEmpty();
		for (JsonElement e : arr("lives")) {
			JsonObject l = e.getAsJsonObject();
			if ((status != null && !status.equals(str(l, "status"))) || (key != null && !value.equals(str(l, key)))) {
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
			list.add(LiveListRoutes.item(s, l));
		}
		JsonObject body = new JsonObject();
		body.add("liveList", list);
		body.add("foreshowList", new JsonArray());
		return new Page(body, more);
	}

	/** Takes cost from user's 搜悦币 balance; false, taking nothing, when the balance is short. */
	private boolean pay(String user, float cost) {
		JsonObject syb = live.getAsJsonObject("syb");
		float balance = syb.has(user) ? syb.get(user).getAsFloat() : 0;
		if (balance < cost) {
			return false;
		}
		syb.addProperty(user, balance - cost);
		return true;
	}

	private JsonArray foreshows(String key, String value, String userId) {
		JsonArray list = new JsonArray();
		for (JsonElement e : arr("foreshows")) {
			JsonObject f = e.getAsJsonObject();
			JsonElement v = key == null ? null : f.get(key);
			if (v == null ? key == null : v.getAsString().equals(value)) {
				list.add(foreshowItem(f, userId));
			}
		}
		return list;
	}

	/** The value list of a category or srp: notice of the next foreshow, lives and foreshows. */
	private Page valueList(JsonObject p, String key, String value) {
		Page lives = lives(p, null, key, value);
		JsonArray foreshows = foreshows(key, value, str(p, "userId"));
		JsonObject body = lives.body;
		body.add("foreshowList", foreshows);
		body.addProperty("foreshowCount", foreshows.size());
		body.add("rollImgList", new JsonArray());
		body.add("liveCategroyList", new JsonArray());
		body.add("foreshowViewList", foreshows);
		if (foreshows.size() > 0) {
			JsonObject f = foreshows.get(0).getAsJsonObject();
			JsonObject notice = new JsonObject();
			notice.add("nickName", f.get("hostName"));
			notice.add("beginTime", f.get("beginTime"));
			notice.addProperty("serverCurrentTime", System.currentTimeMillis());
			notice.addProperty("foreshowType", 1);
			notice.add("title", f.get("title"));
			notice.add("foreshowId", f.get("foreshowId"));
			body.add("liveNotice", notice);
		}
		return lives;
	}

	private JsonObject record(JsonObject l, String userId) {
		JsonObject r = new JsonObject();
		for (String k : new String[] {"liveId", "roomId", "title", "watchCount"}) {
			r.add(k, l.get(k));
		}
		r.addProperty("chatId", l.get("roomId").getAsInt());
		r.addProperty("shortUrl", s.base() + "/l/" + str(l, "liveId"));
		r.addProperty("role", str(l, "hostId").equals(userId) ? 1 : 0);
		r.addProperty("liveStatus", l.get("status").getAsInt());
		r.add("liveRecordUrl", l.get("records"));
		r.addProperty("playUrl", "rtmp://127.0.0.1/live/" + str(l, "liveId"));
		r.addProperty("admireCount", l.get("hearts").getAsInt());
		r.addProperty("serverCurrentTime", System.currentTimeMillis());
		// 会议直播 (liveMode 3 付费): 开始时间、票价、简介; 买过票或免费的才有观看权限
		for (String k : new String[] {"liveMode", "sybPrice", "beginTime", "brief", "tryTime"}) {
			if (l.has(k)) {
				r.add(k, l.get(k));
			}
		}
		r.addProperty("pgcStatus", l.get("status").getAsInt());
		r.addProperty("viewAuthority", !l.has("liveMode") || l.get("liveMode").getAsInt() != 3 || paid(l, userId) ? 1 : 0);
		return r;
	}

	/** userId 为这个直播付过费 */
	private boolean paid(JsonObject l, String userId) {
		for (JsonElement o : arr("orders")) {
			JsonObject order = o.getAsJsonObject();
			if (str(order, "liveId").equals(str(l, "liveId")) && str(order, "userId").equals(userId)
					&& "paid".equals(str(order, "status"))) {
				return true;
			}
		}
		return false;
	}

	private JsonObject newLive(JsonObject p) {
		JsonObject host = JsonParser.parseString(str(p, "host")).getAsJsonObject();
		JsonObject l = new JsonObject();
		int n = arr("lives").size() + 1;
		l.addProperty("liveId", String.valueOf(500 + n));
		l.addProperty("roomId", 9000 + n);
		l.addProperty("title", str(p, "title"));
		l.addProperty("hostId", str(host, "userId").isEmpty() ? str(p, "userId") : str(host, "userId"));
		l.addProperty("hostName", str(host, "nickname"));
		l.addProperty("status", 0);
		l.addProperty("watchCount", 0);
		l.add("viewers", new JsonArray());
		l.addProperty("hearts", 0);
		l.addProperty("charmCount", 0);
		// 发到的圈子: srpInfo 的第一个 (每个直播只记一个圈子); 从预告开播时连上预告, 分类随预告
		JsonArray circles = str(p, "srpInfo").isEmpty() ? new JsonArray() : JsonParser.parseString(str(p, "srpInfo")).getAsJsonArray();
		JsonObject f = find("foreshows", "foreshowId", str(p, "foreshowId"));
		l.addProperty("categoryId", f == null ? 0 : f.get("categoryId").getAsInt());
		l.addProperty("srpId", circles.size() > 0 ? str(circles.get(0).getAsJsonObject(), "srpId") : "");
		l.add("records", new JsonArray());
		l.add("comments", new JsonArray());
		arr("lives").add(l);
		if (f != null) {
			f.add("liveId", l.get("liveId"));
		}
		JsonObject resp = status(1);
		resp.add("liveId", l.get("liveId"));
		resp.add("roomId", l.get("roomId"));
		resp.addProperty("shortUrl", s.base() + "/l/" + str(l, "liveId"));
		resp.addProperty("charmCount", 0);
		return resp;
	}

	private void registerAll() {
		on("live.create.groovy", new Handler() {
			public Object answer(JsonObject p) {
				return newLive(p);
			}
		});
		on("sdk/live.create.groovy", new Handler() {
			public Object answer(JsonObject p) {
				JsonObject resp = newLive(p);
				resp.addProperty("rtmpUrl", "rtmp://127.0.0.1/push/" + str(resp, "liveId"));
				return resp;
			}
		});
		on("live.start.groovy", new Handler() {
			public Object answer(JsonObject p) {
				JsonObject l = find("lives", "liveId", str(p, "liveId"));
				if (l == null) {
					return new Fail(404, "直播不存在");
				}
				// 已在直播: 605, 以观众身份加入
				JsonObject resp = status(l.get("status").getAsInt() == 1 ? 605 : 1);
				l.addProperty("status", 1);
				resp.addProperty("channelId", "ch-" + str(l, "liveId"));
				return resp;
			}
		});
		on("live.stop.groovy", new Handler() {
			public Object answer(JsonObject p) {
				JsonObject l = find("lives", "liveId", str(p, "liveId"));
				if (l == null || !str(l, "hostId").equals(str(p, "userId"))) {
					return new Fail(403, "不是主播");
				}
				if (l.get("status").getAsInt() == 2) {
					return status(1);
				}
				l.addProperty("status", 2);
				JsonObject rec = new JsonObject();
				rec.addProperty("url", "http://video.souyue.example/" + str(l, "liveId") + "/1.mp4");
				rec.addProperty("timeSpan", String.valueOf(l.has("timeSpan") ? l.get("timeSpan").getAsLong() : 0));
				l.getAsJsonArray("records").add(rec);
				return status(1);
			}
		});
		on("live.heart.groovy", new Handler() {
			public Object answer(JsonObject p) {
				JsonObject l = find("lives", "liveId", str(p, "liveId"));
				if (l == null || l.get("status").getAsInt() != 1) {
					// 房间已解散
					return status(101);
				}
				l.addProperty("timeSpan", p.get("timeSpan").getAsLong());
				return status(1);
			}
		});
		Handler info = new Handler() {
			public Object answer(JsonObject p) {
				JsonObject l = find("lives", "liveId", str(p, "liveId"));
				if (l == null && !str(p, "foreshowId").isEmpty()) {
					JsonObject f = find("foreshows", "foreshowId", str(p, "foreshowId"));
					l = f == null ? null : find("lives", "liveId", str(f, "liveId"));
				}
				if (l == null) {
					return new Fail(404, "直播不存在");
				}
				String user = str(p, "userId");
				if (!str(l, "hostId").equals(user) && !SouyueRoutes.contains(l.getAsJsonArray("viewers"), user)) {
					l.getAsJsonArray("viewers").add(user);
					l.addProperty("watchCount", l.get("watchCount").getAsInt() + 1);
				}
				JsonObject body = new JsonObject();
				body.add("record", record(l, user));
				JsonObject host = new JsonObject();
				host.add("userId", l.get("hostId"));
				host.add("nickname", l.get("hostName"));
				host.addProperty("userImage", "");
				host.add("charmCount", l.get("charmCount"));
				body.add("host", host);
				return body;
			}
		};
		on("live.info.groovy", info);
		on("pgc/live.info.groovy", info);
		on("watch.list.groovy", new Handler() {
			public Object answer(JsonObject p) {
				JsonObject l = find("lives", "liveId", str(p, "liveId"));
				JsonArray users = new JsonArray();
				boolean more = false;
				boolean started = str(p, "lastUserId").isEmpty();
				for (JsonElement v : l == null ? new JsonArray() : l.getAsJsonArray("viewers")) {
					if (!started) {
						started = v.getAsString().equals(str(p, "lastUserId"));
					} else if (users.size() == num(p, "psize", 20)) {
						more = true;
						break;
					} else {
						JsonObject u = new JsonObject();
						u.add("userId", v);
						// 知道的用户带上昵称
						for (JsonElement known : s.state.getAsJsonArray("users")) {
							if (str(known.getAsJsonObject(), "userId").equals(v.getAsString())) {
								u.add("nickname", known.getAsJsonObject().get("name"));
							}
						}
						users.add(u);
					}
				}
				JsonObject body = new JsonObject();
				body.add("user", users);
				return new Page(body, more);
			}
		});
		on("fans.info.groovy", new Handler() {
			public Object answer(JsonObject p) {
				String to = str(p, "toUserId");
				JsonObject body = new JsonObject();
				body.addProperty("isFollow", SouyueRoutes.contains(fans(to), str(p, "userId")) ? 1 : 0);
				body.addProperty("userId", to);
				body.addProperty("followCount", following(to));
				body.addProperty("fansCount", fans(to).size());
				return body;
			}
		});
		on("fans.edit.groovy", new Handler() {
			public Object answer(JsonObject p) {
				JsonArray f = fans(str(p, "toUserId"));
				if ("add".equals(str(p, "operType"))) {
					if (!SouyueRoutes.contains(f, str(p, "userId"))) {
						f.add(str(p, "userId"));
					}
				} else {
					SouyueRoutes.remove(f, str(p, "userId"));
				}
				return status(1);
			}
		});
		on("live.stop.page.info.groovy", new Handler() {
			public Object answer(JsonObject p) {
				JsonObject l = find("lives", "liveId", str(p, "liveId"));
				if (l == null) {
					return new Fail(404, "直播不存在");
				}
				JsonObject body = new JsonObject();
				body.addProperty("isFollow", SouyueRoutes.contains(fans(str(p, "toUserId")), str(p, "userId")) ? 1 : 0);
				body.addProperty("isHaveBack", l.getAsJsonArray("records").size() > 0 ? 1 : 0);
				body.add("watchCount", l.get("watchCount"));
				return body;
			}
		});
		on("live.record.del.groovy", new Handler() {
			public Object answer(JsonObject p) {
				JsonObject l = find("lives", "liveId", str(p, "liveId"));
				if (l == null || !str(l, "hostId").equals(str(p, "userId"))) {
					return new Fail(403, "不能删除");
				}
				l.add("records", new JsonArray());
				return status(1);
			}
		});
		on("live.record.info.groovy", new Handler() {
			public Object answer(JsonObject p) {
				JsonObject l = find("lives", "liveId", str(p, "liveId"));
				if (l == null) {
					return new Fail(404, "回放不存在");
				}
				JsonArray records = l.getAsJsonArray("records");
				long span = 0;
				for (JsonElement r : records) {
					span += Long.parseLong(str(r.getAsJsonObject(), "timeSpan"));
				}
				JsonObject body = new JsonObject();
				body.addProperty("liveStatus", records.size() > 0 ? 1 : 0);
				body.add("liveRecordUrl", records);
				body.addProperty("timeSpan", span);
				body.addProperty("shortUrl", s.base() + "/l/" + str(l, "liveId"));
				body.add("anchorInfo", LiveListRoutes.anchor(l));
				body.add("watchCount", l.get("watchCount"));
				body.add("splitTime", new JsonArray());
				return body;
			}
		});
		on("live.record.comment.list.groovy", new Handler() {
			public Object answer(JsonObject p) {
				JsonObject l = find("lives", "liveId", str(p, "liveId"));
				JsonArray list = new JsonArray();
				int last = num(p, "lastId", 0);
				for (JsonElement c : l == null ? new JsonArray() : l.getAsJsonArray("comments")) {
					if (c.getAsJsonObject().get("id").getAsInt() > last && list.size() < num(p, "psize", 20)) {
						list.add(c);
					}
				}
				JsonObject body = new JsonObject();
				body.add("list", list);
				return body;
			}
		});
		on("pgc/live.comment.list.groovy", new Handler() {
			public Object answer(JsonObject p) {
				// 会议留言: lastId 之前的 psize 条, 从新到旧; lastId 为 0 时从最新的开始
				JsonObject l = find("lives", "liveId", str(p, "liveId"));
				JsonArray all = l == null ? new JsonArray() : l.getAsJsonArray("comments");
				int last = num(p, "lastId", 0);
				JsonArray list = new JsonArray();
				for (int i = all.size() - 1; i >= 0 && list.size() < num(p, "psize", 20); i--) {
					JsonObject c = all.get(i).getAsJsonObject();
					if (last == 0 || c.get("id").getAsInt() < last) {
						list.add(c);
					}
				}
				JsonObject body = new JsonObject();
				body.add("list", list);
				return body;
			}
		});
		on("get.signed.url.groovy", new Handler() {
			public Object answer(JsonObject p) throws Exception {
				JsonObject body = new JsonObject();
				body.addProperty("url", str(p, "url") + "?sign=" + SouyueServer.md5(str(p, "url") + str(p, "appId")));
				return body;
			}
		});
		on("live.goods.list.groovy", new Handler() {
			public Object answer(JsonObject p) {
				JsonArray list = new JsonArray();
				for (JsonElement g : arr("goods")) {
					if (str(g.getAsJsonObject(), "hostUserId").equals(str(p, "hostUserId"))) {
						list.add(g);
					}
				}
				JsonObject body = new JsonObject();
				body.add("goodList", list);
				return body;
			}
		});
		on("user.sybCount.groovy", new Handler() {
			public Object answer(JsonObject p) {
				JsonObject syb = live.getAsJsonObject("syb");
				JsonObject body = new JsonObject();
				body.addProperty("sybCount", syb.has(str(p, "userId")) ? syb.get(str(p, "userId")).getAsFloat() : 0);
				return body;
			}
		});
		on("gift.list.groovy", new Handler() {
			public Object answer(JsonObject p) {
				JsonObject body = new JsonObject();
				body.add("giftList", arr("gifts"));
				return body;
			}
		});
		on("gift.payment.groovy", new Handler() {
			public Object answer(JsonObject p) {
				if (open(str(p, "encData"), str(p, "token")) == null) {
					return new Fail(700, "支付参数无效");
				}
				JsonObject gift = find("gifts", "giftId", str(p, "giftId"));
				JsonObject l = find("lives", "liveId", str(p, "liveId"));
				if (gift == null || l == null) {
					return new Fail(404, "礼物或直播不存在");
				}
				String user = str(p, "userId");
				float cost = gift.get("giftPrice").getAsFloat() * num(p, "giftCount", 1);
				JsonObject body = new JsonObject();
				if (!pay(user, cost)) {
					// 余额不足
					body.addProperty("status", 2);
				} else {
					l.addProperty("charmCount", l.get("charmCount").getAsInt() + (int) cost);
					body.addProperty("status", 1);
				}
				JsonObject anchor = new JsonObject();
				anchor.add("charmCount", l.get("charmCount"));
				body.add("anchorInfo", anchor);
				JsonObject userInfo = new JsonObject();
				userInfo.add("sybCount", live.getAsJsonObject("syb").get(user));
				body.add("userInfo", userInfo);
				// 送出的礼物 (带数量) 原样带回; 没有时给礼物表里的那份
				String sent = str(p, "giftInfo");
				body.addProperty("giftInfo", sent.startsWith("{") ? sent : gift.toString());
				return body;
			}
		});
		on("payorder.groovy", new Handler() {
			public Object answer(JsonObject p) {
				JsonObject order = open(str(p, "gm_c"), str(p, "token"));
				if (order == null) {
					return new Fail(700, "支付参数无效");
				}
				JsonObject l = find("lives", "liveId", str(p, "liveId"));
				if (l == null) {
					return new Fail(404, "直播不存在");
				}
				// 门票从用户的搜悦币余额里付, 余额不够时失败
				String user = str(p, "userId");
				if (!pay(user, l.get("sybPrice").getAsFloat())) {
					return new Fail(402, "余额不足");
				}
				JsonObject o = new JsonObject();
				o.addProperty("orderId", str(p, "clientOprateOrder"));
				o.addProperty("liveId", str(p, "liveId"));
				o.addProperty("userId", user);
				o.addProperty("status", "paid");
				arr("orders").add(o);
				return o;
			}
		});
		on("live.list.groovy", new Handler() {
			public Object answer(JsonObject p) {
				return lives(p, "1", null, null);
			}
		});
		on("live.record.list.groovy", new Handler() {
			public Object answer(JsonObject p) {
				return lives(p, "2", null, null);
			}
		});
		on("live.record.my.list.groovy", new Handler() {
			public Object answer(JsonObject p) {
				return lives(p, "2", "hostId", str(p, "toUserId"));
			}
		});
		on("mylive.list.applys.groovy", new Handler() {
			public Object answer(JsonObject p) {
				return lives(p, null, "hostId", str(p, "userId"));
			}
		});
		on("live.search.result.groovy", new Handler() {
			public Object answer(JsonObject p) {
				JsonArray list = new JsonArray();
				for (JsonElement e : arr("lives")) {
					if (str(e.getAsJsonObject(), "title").contains(str(p, "keyword"))) {
						list.add(LiveListRoutes.item(s, e.getAsJsonObject()));
					}
				}
				JsonObject body = new JsonObject();
				body.add("liveList", list);
				return new Page(body, false);
			}
		});
		on("pgc/live.pgc.foreshow.list.groovy", new Handler() {
			public Object answer(JsonObject p) {
				JsonObject body = new JsonObject();
				body.add("liveList", new JsonArray());
				// 不带 srpId (直播首页的预告条): 全部预告
				body.add("foreshowList", foreshows(str(p, "srpId").isEmpty() ? null : "srpId", str(p, "srpId"), str(p, "userId")));
				return new Page(body, false);
			}
		});
		on("pgc/user.foreshow.list.groovy", new Handler() {
			public Object answer(JsonObject p) {
				JsonObject body = new JsonObject();
				body.add("liveList", new JsonArray());
				// 我预约的和我发布的
				JsonArray list = new JsonArray();
				for (JsonElement e : arr("foreshows")) {
					JsonObject f = e.getAsJsonObject();
					if (str(f, "hostId").equals(str(p, "userId")) || SouyueRoutes.contains(f.getAsJsonArray("appointments"), str(p, "userId"))) {
						list.add(foreshowItem(f, str(p, "userId")));
					}
				}
				body.add("foreshowList", list);
				return new Page(body, false);
			}
		});
		on("pgc/user.paid.list.groovy", new Handler() {
			public Object answer(JsonObject p) {
				JsonArray list = new JsonArray();
				for (JsonElement o : arr("orders")) {
					JsonObject order = o.getAsJsonObject();
					JsonObject l = find("lives", "liveId", str(order, "liveId"));
					if ("paid".equals(str(order, "status")) && str(order, "userId").equals(str(p, "userId")) && l != null) {
						list.add(LiveListRoutes.item(s, l));
					}
				}
				JsonObject body = new JsonObject();
				body.add("liveList", list);
				body.add("foreshowList", new JsonArray());
				return new Page(body, false);
			}
		});
		on("pgc/value.live.list.groovy", new Handler() {
			public Object answer(JsonObject p) {
				// 明星的价值列表 (targetUserId 为明星): 其主播的直播; 不带明星的价值榜由 LiveListRoutes 答
				return valueList(p, "hostId", str(p, "targetUserId"));
			}
		});
		on("pgc/value.live.srp.list.groovy", new Handler() {
			public Object answer(JsonObject p) {
				return valueList(p, "srpId", str(p, "srpId"));
			}
		});
		on("appointment.edit.groovy", new Handler() {
			public Object answer(JsonObject p) {
				JsonObject f = find("foreshows", "foreshowId", str(p, "foreshowId"));
				if (f == null) {
					return new Fail(404, "预告不存在");
				}
				JsonArray list = f.getAsJsonArray("appointments");
				if ("add".equals(str(p, "operType"))) {
					if (!SouyueRoutes.contains(list, str(p, "userId"))) {
						list.add(str(p, "userId"));
					}
				} else {
					SouyueRoutes.remove(list, str(p, "userId"));
				}
				return new JsonObject();
			}
		});
		on("live.foreshow.info.groovy", new Handler() {
			public Object answer(JsonObject p) {
				JsonObject f = find("foreshows", "foreshowId", str(p, "foreshowId"));
				if (f == null) {
					return new Fail(404, "预告不存在");
				}
				JsonObject body = new JsonObject();
				body.addProperty("liveStatus", liveStatus(f));
				// 有直播的预告: 状态随直播, 带上主播和房间
				JsonObject l = find("lives", "liveId", str(f, "liveId"));
				JsonObject info = l == null ? foreshowItem(f, str(p, "userId")) : LiveListRoutes.item(s, l);
				info.add("foreshowId", f.get("foreshowId"));
				body.add("liveInfo", info);
				return body;
			}
		});
		on("pgc/forbid.comment.groovy", new Handler() {
			public Object answer(JsonObject p) {
				arr("forbidden").add(str(p, "liveId") + ":" + str(p, "forbidUserId"));
				return status(1);
			}
		});
		on("pgc/live.pgc.role.set.groovy", new Handler() {
			public Object answer(JsonObject p) {
				live.getAsJsonObject("roles").addProperty(str(p, "liveId") + ":" + str(p, "toUserId"), str(p, "operType"));
				return status(1);
			}
		});
		on("live.get.sign.groovy", new Handler() {
			public Object answer(JsonObject p) throws Exception {
				JsonObject body = new JsonObject();
				body.addProperty("sign", SouyueServer.md5(PROTOCOL_KEY + str(p, "userId")));
				return body;
			}
		});
		on("pgc/live.pgc.info.groovy", new Handler() {
			public Object answer(JsonObject p) {
				JsonObject f = find("foreshows", "foreshowId", str(p, "foreshowId"));
				if (f == null) {
					return new Fail(404, "预告不存在");
				}
				JsonObject body = new JsonObject();
				body.addProperty("pushUrl", "rtmp://127.0.0.1/push/" + str(f, "foreshowId"));
				JsonObject l = find("lives", "liveId", str(f, "liveId"));
				if (l != null) {
					body.add("liveId", l.get("liveId"));
					body.add("roomId", l.get("roomId"));
				}
				return body;
			}
		});
	}
}
