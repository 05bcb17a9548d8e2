package emoji;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;

import com.veldania.souyue.R;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 表情管理 (单例): init 记下应用的 Context 并分好表情页 (每页 20 个表情加一个删除键);
 * replaceEmoji 把文本里的表情代码换成图片. 可在后台线程调用, 重复调用无害.
 */
public final class EmojiManager {

	private static final EmojiManager instance = new EmojiManager();
	private static final int PAGE_SIZE = 20;
	private static final String[] CODES = {"[微笑]", "[大笑]", "[爱心]", "[鼓掌]", "[赞]", "[鲜花]"};
	private static final int[] IMAGES = {R.drawable.live_emoji_smile, R.drawable.live_emoji_laugh,
			R.drawable.live_emoji_love, R.drawable.live_emoji_clap, R.drawable.live_emoji_good,
			R.drawable.live_emoji_flower};
	private static final Pattern CODE = Pattern.compile("\\[[^\\[\\]]+\\]");

	private Context context;
	/** 表情面板的各页 */
	public List<List<EmojiEntity>> emojiPages = new ArrayList<List<EmojiEntity>>();

	private EmojiManager() {
	}

	public static EmojiManager getInstance() {
		return instance;
	}

	public synchronized void init(Context context) {
		if (this.context == null) {
			this.context = context.getApplicationContext();
			List<List<EmojiEntity>> pages = new ArrayList<List<EmojiEntity>>();
			List<EmojiEntity> page = new ArrayList<EmojiEntity>();
			for (int i = 0; i < CODES.length; i++) {
				page.add(new EmojiEntity(IMAGES[i], CODES[i]));
				if (page.size() == PAGE_SIZE || i == CODES.length - 1) {
					page.add(new EmojiEntity(R.drawable.btn_live_msg_facedelete_selector, ""));
					pages.add(page);
					page = new ArrayList<EmojiEntity>();
				}
			}
			emojiPages = pages;
		}
	}

	/** 文本里认得的表情代码换成图片 (字号大小), 其余原样 */
	public CharSequence replaceEmoji(Context context, String text) {
		SpannableString result = new SpannableString(text == null ? "" : text);
		Matcher m = CODE.matcher(result);
		while (m.find()) {
			for (int i = 0; i < CODES.length; i++) {
				if (CODES[i].equals(m.group())) {
					Drawable d = context.getResources().getDrawable(IMAGES[i]);
					int size = (int) (16 * context.getResources().getDisplayMetrics().scaledDensity);
					d.setBounds(0, 0, size, size);
					result.setSpan(new ImageSpan(d, ImageSpan.ALIGN_BOTTOM), m.start(), m.end(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}
		}
		return result;
	}
}
