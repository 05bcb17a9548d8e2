/*
 * Stores per-user read and disliked marks in SharedPrefs. Disliked ids form a comma-joined string.
 * Read marks form a JSON map that both saveReadRecord overloads, getReadRecords and delete load
 * through readStates, change and write back in full. The public methods are synchronized on the
 * single instance, so overlapping read-modify-write cycles cannot drop each other's entries.
 */
package readrecord;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veldania.souyue.db.homepage.HomepageReadRecord;
import com.veldania.souyue.utils.SharedPrefs;

import java.util.HashMap;
import java.util.Map;

/**
 * 阅读记录: 用户标为不感兴趣的列表项 (存在 SharedPrefs, 键 disliked_用户id, 值为逗号分隔的 id),
 * 与读过的列表项 (键 read_用户id).
 */
public final class ReadRecordManager {

	private static final ReadRecordManager instance = new ReadRecordManager();

	private ReadRecordManager() {
	}

	public static ReadRecordManager getInstance() {
		return instance;
	}

	/** 记下用户读过的列表项 (以 id 为键, 已读 "1") */
	public synchronized void saveReadRecord(String userId, String id) {
		Map<String, String> states = readStates(userId);
		states.put(id, "1");
		SharedPrefs.getInstance().putString("read_" + userId, new Gson().toJson(states));
	}

	public synchronized void markDisliked(String userId, String id) {
		String key = "disliked_" + userId;
		String ids = SharedPrefs.getInstance().getString(key, "");
		// The commas around both sides make the check match whole ids only. With ids "5,12", the
		// id "1" does not match ",5,12," and gives "5,12,1". An empty string gives just "1", and a
		// duplicate id writes nothing.
		if (!("," + ids + ",").contains("," + id + ",")) {
			SharedPrefs.getInstance().putString(key, ids.length() == 0 ? id : ids + "," + id);
		}
	}

	/** 用户的阅读记录 (键 read_用户id, JSON): 键为记下的 id 或 "类型_栏目_id" (如 "0_communityList_123") */
	public synchronized HashMap<String, HomepageReadRecord> getReadRecords(String userId) {
		// Keys are returned as stored, so entries from the plain and the composite overloads sit
		// side by side in one map.
		HashMap<String, HomepageReadRecord> records = new HashMap<String, HomepageReadRecord>();
		for (Map.Entry<String, String> e : readStates(userId).entrySet()) {
			records.put(e.getKey(), new HomepageReadRecord(e.getKey(), e.getValue()));
		}
		return records;
	}

	/** 记下一项的阅读状态 ("1" 已读) */
	public synchronized void saveReadRecord(String userId, String id, String type, String section, String state) {
		Map<String, String> states = readStates(userId);
		// For example, type "0", section "communityList" and id "123" are stored under
		// "0_communityList_123". This overload's state value is kept as given, while the other
		// overload always writes "1".
		states.put(type + "_" + section + "_" + id, state);
		SharedPrefs.getInstance().putString("read_" + userId, new Gson().toJson(states));
	}

	private Map<String, String> readStates(String userId) {
		String json = SharedPrefs.getInstance().getString("read_" + userId, null);
		Map<String, String> states = null;
		try {
			states = json == null ? null
					: new Gson().<Map<String, String>>fromJson(json, new TypeToken<Map<String, String>>() {
					}.getType());
		} catch (com.google.gson.JsonParseException e) {
			states = null;
		}
		// A missing key, a stored JSON null or JSON that cannot be parsed all give an empty
		// mutable map, so the next save overwrites the unreadable value.
		return states == null ? new HashMap<String, String>() : states;
	}

	/** 删掉用户该项 (以 id 为键) 的阅读记录 */
	public synchronized void delete(String userId, String id) {
		Map<String, String> states = readStates(userId);
		// Only the plain id key is removed; composite "type_section_id" entries for the same id
		// stay.
		states.remove(id);
		SharedPrefs.getInstance().putString("read_" + userId, new Gson().toJson(states));
	}
}
