/*
 * Wraps a decrypted response envelope and reads head and body values from it on each call rather
 * than copying them into fields. Head lookups go through one private helper that returns null for
 * any missing or non-primitive node, so the getters fall back to 0 or null instead of throwing.
 * hasMore is stored instead, because subclasses built from the body alone have no envelope to read
 * it from.
 */
package com.veldania.souyue.live.net;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.Serializable;

/**
 * 直播接口响应基类，包着解密后的信封 {"head":{"status","msg","hasMore"},"body":...}。
 */
public class BaseResponse implements Serializable {

    /**
     * 解密后的整个信封。子类由 Gson 从 body 构建时这里为 null；transient，Gson 和 Java 序列化都跳过。
     */
    public transient JsonObject json;
    /**
     * 是否还有下一页。来自信封的 head，不在 body 里，所以也是 transient。
     */
    private transient boolean hasMore;

    /**
     * Gson 构建子类时走这里，信封为空。
     */
    protected BaseResponse() {
        this(null);
    }

    /**
     * json 可以为 null，此时 head status 为 0，body 为 null。
     */
    public BaseResponse(JsonObject json) {
        // Stored by reference, so later edits to the passed object show through the getters; after
        // Java deserialization this field is null again and status reads 0.
        this.json = json;
    }

    /**
     * head.status，缺失或不是数字时为 0。200 表示成功。
     */
    public int getHeadStatus() {
        JsonPrimitive status = headPrimitive(json, "status");
        if (status == null) {
            return 0;
        }
        try {
            // A string such as "200" parses to 200; a boolean or text like "ok" throws
            // NumberFormatException and yields 0.
            return status.getAsInt();
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * head.msg，缺失时为 null。
     */
    public String getErrorInfo() {
        JsonPrimitive msg = headPrimitive(json, "msg");
        // A numeric msg comes back as its text, so 500 becomes "500".
        return msg == null ? null : msg.getAsString();
    }

    /**
     * 从解密后的原文读 head.hasMore。文本为空、不是 JSON 对象或没有 hasMore 时记为 false，不抛异常。
     */
    public void setHasMore(String rawDecryptedJson) {
        boolean more = false;
        if (rawDecryptedJson != null && rawDecryptedJson.length() > 0) {
            try {
                // Malformed text makes the parser throw, caught below; a top-level array or
                // primitive is valid JSON but leaves more false.
                JsonElement root = JsonParser.parseString(rawDecryptedJson);
                if (root.isJsonObject()) {
                    more = toBoolean(headPrimitive(root.getAsJsonObject(), "hasMore"));
                }
            } catch (RuntimeException e) {
                // 不是合法 JSON：当作没有下一页
                more = false;
            }
        }
        // Always assigned, so a later call with empty text clears an earlier true.
        this.hasMore = more;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    /**
     * 信封里的 body，可以是任意 JSON；缺失或 JSON null 时返回 null。
     */
    public JsonElement getBodyElement() {
        if (json == null) {
            return null;
        }
        // A body of JSON null is folded into the same null as a missing key, so callers cannot
        // tell the two apart.
        JsonElement body = json.get("body");
        if (body == null || body.isJsonNull()) {
            return null;
        }
        return body;
    }

    /**
     * body 是对象时返回它，否则返回 null。
     */
    public JsonObject getBodyJsonObject() {
        JsonElement body = getBodyElement();
        // An array or primitive body also gives null here; getBodyElement still returns it.
        if (body != null && body.isJsonObject()) {
            return body.getAsJsonObject();
        }
        return null;
    }

    /**
     * envelope.head.key 的原始值；head 或 key 缺失、或不是简单值时返回 null。
     */
    private static JsonPrimitive headPrimitive(JsonObject envelope, String key) {
        if (envelope == null) {
            return null;
        }
        JsonElement head = envelope.get("head");
        if (head == null || !head.isJsonObject()) {
            return null;
        }
        // A nested value is rejected: "status":{"code":200} gives null.
        JsonElement value = head.getAsJsonObject().get(key);
        if (value == null || !value.isJsonPrimitive()) {
            return null;
        }
        return value.getAsJsonPrimitive();
    }

    /**
     * true / "true" / 非 0 数字 / "1" 都算 true。
     */
    private static boolean toBoolean(JsonPrimitive value) {
        if (value == null) {
            return false;
        }
        if (value.isBoolean()) {
            return value.getAsBoolean();
        }
        if (value.isNumber()) {
            // Compared as double, so 2 and 0.5 are true and 0.0 is false.
            return value.getAsDouble() != 0;
        }
        String text = value.getAsString().trim();
        // Text is matched after trimming: " TRUE " is true, but "2" or "yes" is false, unlike the
        // number 2.
        return "true".equalsIgnoreCase(text) || "1".equals(text);
    }
}
