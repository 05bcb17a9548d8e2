package readrecord;

import com.veldania.souyue.utils.SharedPrefs;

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

	public synchronized void markDisliked(String userId, String id) {
		String key = "disliked_" + userId;
		String ids = SharedPrefs.getInstance().getString(key, "");
		if (!("," + ids + ",").contains("," + id + ",")) {
			SharedPrefs.getInstance().putString(key, ids.length() == 0 ? id : ids + "," + id);
		}
	}
}
