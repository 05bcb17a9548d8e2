/*
 * Part of the replacement backend (stubs/server): the payment API (PayApi/*: pay channels,
 * balance and points, orders, cancel, Alipay and WeChat orders, verification of an Alipay result)
 * and the purse's user info, answered from the server's state under the key "pay". Flat JSON
 * {"code":"1",...}; "0" with a "msg" on failure.
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Registers the payment paths. Orders are kept in pay.orders; a new order is unpaid. */
final class PayRoutes {

	private static final Pattern FIELD = Pattern.compile("(\\w+)=\"([^\"]*)\"");

	private PayRoutes() {
	}

	static void register(final SouyueServer s) {
		final String api = "/ydypt/PayApi/";
		final JsonObject pay = s.state.getAsJsonObject("pay");

		s.route(api + "checkpay", new SouyueServer.Route() {
			public String answer(Map<String, String> p, HttpExchange x, String body) {
				if (account(s, pay, p.get("token")) == null) {
					return fail("请先登录");
				}
				JsonObject o = code("1");
				o.add("aliPayInfo", pay.getAsJsonObject("channels").get("ali"));
				o.add("wxPayInfo", pay.getAsJsonObject("channels").get("wx"));
				return o.toString();
			}
		});
		s.route(api + "balance", new SouyueServer.Route() {
			public String answer(Map<String, String> p, HttpExchange x, String body) {
				JsonObject a = account(s, pay, p.get("token"));
				if (a == null) {
					return fail("请先登录");
				}
				JsonObject channels = pay.getAsJsonObject("channels");
				int convert = pay.get("integralConvert").getAsInt();
				int integral = a.get("integral").getAsInt();
				// 本单可用的积分: 不超过余额积分、本单上限和抵满总价所需的积分
				int usable = Math.min(integral, (int) Math.round(Double.parseDouble(p.get("total_fee")) * convert));
				String max = p.get("max_integrate");
				if (max != null && max.length() > 0) {
					usable = Math.min(usable, Integer.parseInt(max));
				}
				JsonObject d = new JsonObject();
				d.add("ali_status", channels.get("ali"));
				d.add("wx_status", channels.get("wx"));
				d.add("banance_status", channels.get("balance"));
				d.add("integral_status", channels.get("integral"));
				d.addProperty("usable_balance", money(a.get("balance").getAsDouble()));
				d.addProperty("left_integrate", String.valueOf(integral));
				d.addProperty("integral_convert", convert);
				d.addProperty("usable_integrate", usable);
				JsonObject o = code("1");
				o.add("data", d);
				return o.toString();
			}
		});
		s.route(api + "order", new SouyueServer.Route() {
			public String answer(Map<String, String> p, HttpExchange x, String body) throws Exception {
				JsonObject a = account(s, pay, p.get("token"));
				if (a == null) {
					return fail("请先登录");
				}
				double total = Double.parseDouble(p.get("total_fee"));
				double balance = number(p.get("balance"));
				int integrate = (int) number(p.get("integrate"));
				int mode = Integer.parseInt(p.get("pay_mode"));
				double remain = number(p.get("remain_fee")) / (mode == 1 ? 1 : 100);
				if (mode == 0) {
					remain = 0;
				}
				if ((balance > 0 || integrate > 0) && !a.get("password").getAsString().equals(p.get("password"))) {
					return fail("支付密码错误");
				}
				if (balance > a.get("balance").getAsDouble() + 0.001 || integrate > a.get("integral").getAsInt()) {
					return fail("余额或积分不足");
				}
				double paid = balance + (double) integrate / pay.get("integralConvert").getAsInt() + remain;
				if (Math.abs(paid - total) > 0.011) {
					return fail("支付金额与订单金额不符");
				}
				// 余额与积分在下单时扣下, 订单取消时退回
				a.addProperty("balance", round(a.get("balance").getAsDouble() - balance));
				a.addProperty("integral", a.get("integral").getAsInt() - integrate);
				JsonObject order = order(s, pay, a, remain, mode == 1 ? "ali" : mode == 2 ? "wx" : "balance", p);
				order.addProperty("balance", balance);
				order.addProperty("integrate", integrate);
				if (remain == 0) {
					order.addProperty("status", "paid");
				}
				return reply(pay, order).toString();
			}
		});
		s.route(api + "cancel", new SouyueServer.Route() {
			public String answer(Map<String, String> p, HttpExchange x, String body) {
				JsonObject order = find(pay, p.get("out_trade_no"));
				if (order == null) {
					return fail("订单不存在");
				}
				if (!"unpaid".equals(order.get("status").getAsString())) {
					return fail("订单已" + ("paid".equals(order.get("status").getAsString()) ? "支付" : "取消"));
				}
				order.addProperty("status", "cancelled");
				JsonObject a = pay.getAsJsonObject("accounts").getAsJsonObject(order.get("user_name").getAsString());
				if (order.has("balance")) {
					a.addProperty("balance", round(a.get("balance").getAsDouble() + order.get("balance").getAsDouble()));
					a.addProperty("integral", a.get("integral").getAsInt() + order.get("integrate").getAsInt());
				}
				return code("1").toString();
			}
		});
		SouyueServer.Route channelOrder = new SouyueServer.Route() {
			public String answer(Map<String, String> p, HttpExchange x, String body) throws Exception {
				JsonObject a = account(s, pay, p.get("token"));
				if (a == null) {
					return fail("请先登录");
				}
				boolean wx = x.getRequestURI().getPath().endsWith("wxpay");
				double total = Double.parseDouble(p.get("total_fee")) / (wx ? 100 : 1);
				JsonObject order = order(s, pay, a, total, wx ? "wx" : "ali", p);
				order.addProperty("recharge", "1".equals(p.get("recharge")));
				return reply(pay, order).toString();
			}
		};
		s.route(api + "alipay", channelOrder);
		s.route(api + "wxpay", channelOrder);
		s.route(api + "verify", new SouyueServer.Route() {
			public String answer(Map<String, String> p, HttpExchange x, String body) throws Exception {
				Map<String, String> r = fields(p.get("result"));
				JsonObject order = find(pay, r.get("out_trade_no"));
				if (order == null || !"true".equals(r.get("success"))
						|| !sign(pay, order).equals(r.get("sign"))) {
					return fail("验签失败");
				}
				if (!"unpaid".equals(order.get("status").getAsString())) {
					return fail("订单不能支付");
				}
				order.addProperty("status", "paid");
				if (order.has("recharge") && order.get("recharge").getAsBoolean()) {
					JsonObject a = pay.getAsJsonObject("accounts").getAsJsonObject(order.get("user_name").getAsString());
					a.addProperty("balance", round(a.get("balance").getAsDouble() + order.get("remain").getAsDouble()));
				}
				JsonObject o = code("1");
				o.add("out_trade_no", order.get("out_trade_no"));
				return o.toString();
			}
		});
		s.route("/d3api2/user/info.groovy", new SouyueServer.Route() {
			public String answer(Map<String, String> p, HttpExchange x, String body) {
				JsonObject user = s.find("users", "userId", p.get("userId"));
				JsonObject a = user == null ? null : pay.getAsJsonObject("accounts").getAsJsonObject(user.get("userName").getAsString());
				if (a == null) {
					return SouyueServer.fail(404, "用户不存在");
				}
				JsonObject info = new JsonObject();
				info.addProperty("balance", money(a.get("balance").getAsDouble()));
				info.addProperty("integral", a.get("integral").getAsString());
				JsonObject o = new JsonObject();
				o.add("userInfo", info);
				return SouyueServer.ok(o);
			}
		});
	}

	/** The pay account of the user with this token, or null for a guest or an unknown token. */
	private static JsonObject account(SouyueServer s, JsonObject pay, String token) {
		JsonObject user = s.find("users", "token", token);
		if (user == null) {
			return null;
		}
		JsonElement a = pay.getAsJsonObject("accounts").get(user.get("userName").getAsString());
		return a == null ? null : a.getAsJsonObject();
	}

	/** A new unpaid order of remain yuan to be paid through channel. */
	private static JsonObject order(SouyueServer s, JsonObject pay, JsonObject account, double remain, String channel,
			Map<String, String> p) {
		JsonObject order = new JsonObject();
		int n = pay.getAsJsonArray("orders").size() + 1;
		order.addProperty("out_trade_no", String.format(Locale.US, "ydy_%06d", n));
		for (Map.Entry<String, JsonElement> e : pay.getAsJsonObject("accounts").entrySet()) {
			if (e.getValue() == account) {
				order.addProperty("user_name", e.getKey());
			}
		}
		order.addProperty("mall_order", p.get("out_trade_no"));
		order.addProperty("subject", p.get("subject"));
		order.addProperty("total_fee", p.get("total_fee"));
		order.addProperty("remain", round(remain));
		order.addProperty("channel", channel);
		order.addProperty("status", "unpaid");
		pay.getAsJsonArray("orders").add(order);
		return order;
	}

	/** The order answer: its number and, for a channel, what the app hands to that SDK as body. */
	private static JsonObject reply(JsonObject pay, JsonObject order) throws Exception {
		JsonObject o = code("1");
		o.add("out_trade_no", order.get("out_trade_no"));
		String channel = order.get("channel").getAsString();
		if ("ali".equals(channel) && "unpaid".equals(order.get("status").getAsString())) {
			// Alipay's mobile pay signs the whole parameter string, while this sign covers only
			// the server key, the order number and the amount.
			o.addProperty("body", "partner=\"" + pay.get("partner").getAsString() + "\"&out_trade_no=\""
					+ order.get("out_trade_no").getAsString() + "\"&subject=\"" + order.get("subject").getAsString()
					+ "\"&total_fee=\"" + money(order.get("remain").getAsDouble())
					+ "\"&notify_url=\"/ydypt/PayApi/notify\"&service=\"mobile.securitypay.pay\"&sign=\""
					+ sign(pay, order) + "\"&sign_type=\"MD5\"");
		} else if ("wx".equals(channel)) {
			JsonObject b = new JsonObject();
			b.addProperty("appid", pay.get("wxAppId").getAsString());
			b.addProperty("partnerid", pay.get("partner").getAsString());
			// The prepay id is made here from the order number; with WeChat Pay it is issued by
			// WeChat's unified order call.
			b.addProperty("prepayid", "wx" + order.get("out_trade_no").getAsString());
			b.addProperty("noncestr", SouyueServer.md5(order.get("out_trade_no").getAsString()).substring(0, 16));
			b.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
			// WeChat Pay signs these request fields with the merchant key; this is the order
			// signature from sign() instead.
			b.addProperty("sign", sign(pay, order));
			o.add("body", b);
		}
		return o;
	}

	/** The server's signature of an order: md5 of its key, number and amount. */
	private static String sign(JsonObject pay, JsonObject order) throws Exception {
		return SouyueServer.md5(pay.get("key").getAsString() + "|" + order.get("out_trade_no").getAsString() + "|"
				+ money(order.get("remain").getAsDouble()));
	}

	private static JsonObject find(JsonObject pay, String outTradeNo) {
		for (JsonElement e : pay.getAsJsonArray("orders")) {
			if (e.getAsJsonObject().get("out_trade_no").getAsString().equals(outTradeNo)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	/** The key="value" fields of an Alipay result. */
	private static Map<String, String> fields(String result) {
		Map<String, String> map = new java.util.HashMap<String, String>();
		Matcher m = FIELD.matcher(result == null ? "" : result);
		while (m.find()) {
			map.put(m.group(1), m.group(2));
		}
		return map;
	}

	private static double number(String text) {
		return text == null || text.trim().length() == 0 ? 0 : Double.parseDouble(text.trim());
	}

	private static double round(double yuan) {
		return Math.round(yuan * 100) / 100.0;
	}

	private static String money(double yuan) {
		return String.format(Locale.US, "%.2f", yuan);
	}

	private static JsonObject code(String code) {
		JsonObject o = new JsonObject();
		o.addProperty("code", code);
		return o;
	}

	private static String fail(String msg) {
		JsonObject o = code("0");
		o.addProperty("msg", msg);
		return o.toString();
	}
}
