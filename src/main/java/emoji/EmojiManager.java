package emoji;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.veldania.souyue.MainApplication;
import com.veldania.souyue.R;


import java.util.ArrayList;
import java.util.List;

/**
 * 表情管理 (单例): init 记下应用的 Context, 供表情的加载使用; 可在后台线程调用, 重复调用无害.
 */
public final class EmojiManager {

	private static final EmojiManager instance = new EmojiManager();

	private Context context;

	/** 表情键盘的各页, 每页最后是删除键 */
	public final List<List<Emoji>> emojiGroups = new ArrayList<List<Emoji>>();

	private EmojiManager() {
		Context app = MainApplication.getInstance();
		int[] names = { R.string.face_happy, R.string.face_laugh, R.string.face_adorable, R.string.face_sad,
				R.string.face_cry, R.string.face_angry, R.string.face_depressed, R.string.face_dull };
		int[] images = { R.drawable.face_happy, R.drawable.face_laugh, R.drawable.face_adorable,
				R.drawable.face_sad, R.drawable.face_cry, R.drawable.face_angry, R.drawable.face_depressed,
				R.drawable.face_dull };
		List<Emoji> page = new ArrayList<Emoji>();
		for (int i = 0; i < names.length; i++) {
			page.add(new Emoji(images[i], app.getString(names[i])));
		}
		page.add(new Emoji(R.drawable.btn_msg_facedelete_selector, null));
		emojiGroups.add(page);
	}

	public static EmojiManager getInstance() {
		return instance;
	}

	public synchronized void init(Context context) {
		if (this.context == null) {
			this.context = context.getApplicationContext();
		}
	}

	/** 表情的写法 text 显示为它的图片 (与文字同高) */
	public static SpannableString getEmojiSpan(Context context, int resId, String text) {
		SpannableString span = new SpannableString(text);
		Drawable drawable = context.getResources().getDrawable(resId);
		int size = (int) (20 * context.getResources().getDisplayMetrics().density);
		drawable.setBounds(0, 0, size, size);
		span.setSpan(new ImageSpan(drawable), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return span;
	}

	/** 把文本中认得的表情写法换成表情图片 */
	public CharSequence convertText(Context context, String text) {
		if (text == null) {
			return "";
		}
		SpannableStringBuilder builder = new SpannableStringBuilder(text);
		for (List<Emoji> page : emojiGroups) {
			for (Emoji emoji : page) {
				if (emoji.getText() == null) {
					continue;
				}
				int from = text.indexOf(emoji.getText());
				while (from >= 0) {
					builder.replace(from, from + emoji.getText().length(),
							getEmojiSpan(context, emoji.getResId(), emoji.getText()));
					from = text.indexOf(emoji.getText(), from + emoji.getText().length());
				}
			}
		}
		return builder;
	}
}
