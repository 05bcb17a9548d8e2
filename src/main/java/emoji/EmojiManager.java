package emoji;

import android.content.Context;

/**
 * 表情管理 (单例): init 记下应用的 Context, 供表情的加载使用; 可在后台线程调用, 重复调用无害.
 */
public final class EmojiManager {

	private static final EmojiManager instance = new EmojiManager();

	private Context context;

	private EmojiManager() {
	}

	public static EmojiManager getInstance() {
		return instance;
	}

	public synchronized void init(Context context) {
		if (this.context == null) {
			this.context = context.getApplicationContext();
		}
	}
}
