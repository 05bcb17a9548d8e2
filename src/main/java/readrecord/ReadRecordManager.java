package readrecord;

import com.veldania.souyue.db.homepage.HomepageReadRecord;
import com.veldania.souyue.utils.SharedPrefs;

import java.util.HashMap;

/**
 * 阅读记录: 用户标为不感兴趣的列表项 (存在 SharedPrefs, 键 disliked_用户id, 值为逗号分隔的 id).
 */
public final class ReadRecordManager {

	private static final ReadRecordManager instance = new ReadRecordManager();

	private ReadRecordManager() {
	}

	public static ReadRecordManager getInstance() {
		return instance;
	}

	/** 记下用户读过的列表项 (键 read_用户id, 逗号分隔的 id) */
	public synchronized void saveReadRecord(String userId, String id) {
		String key = "read_" + userId;
		String ids = SharedPrefs.getInstance().getString(key, "");
		if (!("," + ids + ",").contains("," + id + ",")) {
			SharedPrefs.getInstance().putString(key, ids.length() == 0 ? id : ids + "," + id);
		}
	}

	/** 用户读过的项, 以记下的 id 为键 */
	public synchronized HashMap<String, HomepageReadRecord> getReadRecords(String userId) {
		HashMap<String, HomepageReadRecord> map = new HashMap<String, HomepageReadRecord>();
		String ids = SharedPrefs.getInstance().getString("read_" + userId, "");
		for (String id : ids.split(",")) {
			if (id.length() > 0) {
				map.put(id, new HomepageReadRecord(id, "1"));
			}
		}
		return map;
	}

	public synchronized void markDisliked(String userId, String id) {
		String key = "disliked_" + userId;
		String ids = SharedPrefs.getInstance().getString(key, "");
		if (!("," + ids + ",").contains("," + id + ",")) {
			SharedPrefs.getInstance().putString(key, ids.length() == 0 ? id : ids + "," + id);
		}
	}
}
