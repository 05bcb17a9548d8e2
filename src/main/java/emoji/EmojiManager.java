package emoji;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import java.util.ArrayList;
import java.util.List;

/**
 * 表情管理 (单例): init 记下应用的 Context, 供表情的加载使用; 可在后台线程调用, 重复调用无害.
 */
public final class EmojiManager {

	private static final EmojiManager instance = new EmojiManager();

	private Context context;

	/** 表情面板的各页表情; 本构建没有表情图, 为空 */
	public final List<List<Emoji>> emojiGroups = new ArrayList<List<Emoji>>();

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

	/** 表情的图文: 文字 text 显示为表情图 resId */
	public static SpannableString getEmojiSpan(Context context, int resId, String text) {
		SpannableString span = new SpannableString(text);
		Drawable drawable = context.getResources().getDrawable(resId);
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		span.setSpan(new ImageSpan(drawable), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return span;
	}

	/** 把文字中表情的写法换成表情图; 没有表情时原样返回 */
	public CharSequence convertText(Context context, String text) {
		return text;
	}
}
