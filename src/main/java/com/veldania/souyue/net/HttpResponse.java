/*
 * Wraps one parsed API reply and answers status, message and value queries from it. After either
 * constructor, json and data point to the same object, and body holds the body's JSON text. Status
 * and message come from head when it is an object, otherwise from the top level, which serves flat
 * replies.
 */
package com.veldania.souyue.net;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * 接口返回: {"head":{"status":200,"msg":""},"body":...}; 对象型结果的字段也在顶层, 由 getJsonObject 等读出.
 * 支付、签到等接口为扁平 JSON.
 */
public class HttpResponse {

	/** 原始返回文本 */
	public String raw;
	/** 整个返回 JSON */
	public JsonObject json;
	/** body 的 JSON 文本 */
	public String body;
	/** 整个返回 JSON (对象型 body 的字段也在其顶层) */
	public JsonObject data;
	private int statusCode = 200;

	public HttpResponse(String raw) {
		// Malformed text throws from JsonParser; a top-level array or primitive throws
		// IllegalStateException from getAsJsonObject.
		this(JsonParser.parseString(raw).getAsJsonObject());
		// Replaces the re-serialized JSON that the delegate stored with the exact input text.
		this.raw = raw;
	}

	public HttpResponse(JsonObject json) {
		this.json = json;
		this.data = json;
		this.raw = json.toString();
		JsonElement b = json.get("body");
		// A string body keeps its quotes here, so "ok" is stored as "\"ok\""; getContent returns
		// it without them.
		this.body = b == null || b.isJsonNull() ? null : b.toString();
	}

	/** HTTP 状态码 */
	public int getStatusCode() {
		return statusCode;
	}

	public void setStatusCode(int statusCode) {
		this.statusCode = statusCode;
	}

	private JsonObject head() {
		JsonElement head = json.get("head");
		return head != null && head.isJsonObject() ? head.getAsJsonObject() : json;
	}

	/** 业务状态码, 200 为成功 */
	public int getCode() {
		// Reads status when head is present and code in flat replies; a missing value counts as
		// success, so {"code":500} gives 500 and {} gives 200.
		JsonElement status = head().get(json.has("head") ? "status" : "code");
		return status == null || status.isJsonNull() ? 200 : status.getAsInt();
	}

	/** 出错时为业务状态码的文本 (如 "500"), 成功 (200) 为 "" */
	public String getErrorCode() {
		return getCode() == 200 ? "" : String.valueOf(getCode());
	}

	public String getMessage() {
		JsonElement msg = head().get("msg");
		return msg == null || msg.isJsonNull() ? null : msg.getAsString();
	}

	public JsonElement getBodyElement() {
		return json.get("body");
	}

	public JsonObject getBody() {
		// Null when there is no body; a body that is not an object, such as an array, throws
		// ClassCastException.
		return json.getAsJsonObject("body");
	}

	/** 整个返回 JSON */
	public JsonObject getJsonObject() {
		return json;
	}

	/** 整个返回 JSON */
	public JsonObject getJsonElement() {
		return json;
	}

	/** body 的内容: 字符串型 body 为其字符串, 其它为 JSON 文本 */
	public String getContent() {
		JsonElement b = getBodyElement();
		return b == null || b.isJsonNull() ? null : b.isJsonPrimitive() ? b.getAsString() : b.toString();
	}

	/** body 的 JSON 文本 */
	public String getDataString() {
		return body;
	}

	public long getLong() {
		// Throws NullPointerException when the reply has no body.
		return getBodyElement().getAsLong();
	}

	/** 顶层字段 */
	public long getLong(String key) {
		// Throws NullPointerException when the key is missing.
		return json.get(key).getAsLong();
	}

	public String getString(String key) {
		JsonElement e = json.get(key);
		return e == null || e.isJsonNull() ? null : e.getAsString();
	}

	public boolean getBoolean(String key) {
		JsonElement e = json.get(key);
		return e != null && !e.isJsonNull() && e.getAsBoolean();
	}

	@Override
	public String toString() {
		return raw;
	}

	/** 业务码不是 200 时抛出 */
	public void checkResult() {
		if (getCode() != 200) {
			throw new IllegalStateException("code " + getCode());
		}
	}
}
