package readrecord;

/**
 * 阅读记录 (单例).
 */
public final class ReadRecordManager {

	private static final ReadRecordManager instance = new ReadRecordManager();

	private ReadRecordManager() {
	}

	public static ReadRecordManager getInstance() {
		return instance;
	}
}
