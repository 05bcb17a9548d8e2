package json;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;

/**
 * Gson 的简便入口.
 */
public final class JsonUtil {

	/**
	 * One Gson is shared by all callers. Gson can be used from several threads.
	 */
	private static final Gson GSON = new Gson();

	private JsonUtil() {
	}

	/** 把 JSON 转成 type 类型的对象 (如 List&lt;X&gt;) */
	public static <T> T fromJson(JsonElement json, Type type) {
		return GSON.fromJson(json, type);
	}
}
