/*
 * Turns a string-keyed map into a Gson JsonObject, using a new Gson for each call.
 */
package json;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * Map 与 JSON 的转换.
 */
public final class JsonMapper {

	private JsonMapper() {
	}

	public static JsonObject toJsonObject(Map<String, Object> map) {
		return new Gson().toJsonTree(map).getAsJsonObject();
	}
}
