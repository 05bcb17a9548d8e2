/*
 * Holds two sets of emoji pages and turns emoji codes in text into image spans. The keyboard page
 * is built when the singleton is created, so MainApplication must exist by the first getInstance
 * call; the live pages exist only after init. convertText scans the original text for every code
 * of both sets and swaps each match for an ImageSpan of the same length.
 */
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
 * 表情管理 (单例): 评论表情键盘的各页 (emojiGroups) 与直播表情面板的各页 (emojiPages, init 时按每页 20 个表情
 * 加一个删除键分好); init 记下应用的 Context, 可在后台线程调用, 重复调用无害; convertText 把文本里认得的
 * 表情写法换成图片.
 */
public final class EmojiManager {

	private static final EmojiManager instance = new EmojiManager();
	/** 直播表情面板每页的表情数 (不含删除键) */
	private static final int PAGE_SIZE = 20;
	/**
	 * LIVE_CODES and LIVE_IMAGES are parallel arrays and must keep the same length and order.
	 */
	private static final String[] LIVE_CODES = {"[微笑]", "[大笑]", "[爱心]", "[鼓掌]", "[赞]", "[鲜花]"};
	private static final int[] LIVE_IMAGES = {R.drawable.live_emoji_smile, R.drawable.live_emoji_laugh,
			R.drawable.live_emoji_love, R.drawable.live_emoji_clap, R.drawable.live_emoji_good,
			R.drawable.live_emoji_flower};

	private Context context;

	/** 表情键盘的各页, 每页最后是删除键 */
	public final List<List<Emoji>> emojiGroups = new ArrayList<List<Emoji>>();
	/** 直播表情面板的各页, 每页最后是删除键 (文本为空); init 后才有 */
	public List<List<EmojiEntity>> emojiPages = new ArrayList<List<EmojiEntity>>();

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
		// The delete key has null text, which replace skips.
		page.add(new Emoji(R.drawable.btn_msg_facedelete_selector, null));
		emojiGroups.add(page);
	}

	public static EmojiManager getInstance() {
		return instance;
	}

	public synchronized void init(Context context) {
		// Only the first call builds the pages; later calls, even with another Context, change
		// nothing.
		if (this.context == null) {
			this.context = context.getApplicationContext();
			List<List<EmojiEntity>> pages = new ArrayList<List<EmojiEntity>>();
			List<EmojiEntity> page = new ArrayList<EmojiEntity>();
			for (int i = 0; i < LIVE_CODES.length; i++) {
				page.add(new EmojiEntity(LIVE_IMAGES[i], LIVE_CODES[i]));
				// A page closes after 20 emojis or at the last one. With the 6 codes here that
				// gives one page of 6 emojis plus the delete key; 45 codes would give pages of 20,
				// 20 and 5, each plus delete.
				if (page.size() == PAGE_SIZE || i == LIVE_CODES.length - 1) {
					page.add(new EmojiEntity(R.drawable.btn_live_msg_facedelete_selector, ""));
					pages.add(page);
					page = new ArrayList<EmojiEntity>();
				}
			}
			// The field is set only once the new list is complete.
			emojiPages = pages;
		}
	}

	/** 表情的写法 text 显示为它的图片 (与文字同高) */
	public static SpannableString getEmojiSpan(Context context, int resId, String text) {
		SpannableString span = new SpannableString(text);
		Drawable drawable = context.getResources().getDrawable(resId);
		// Square bounds of 20 dp, e.g. 60 px at density 3.
		int size = (int) (20 * context.getResources().getDisplayMetrics().density);
		drawable.setBounds(0, 0, size, size);
		span.setSpan(new ImageSpan(drawable), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return span;
	}

	/** 把文本中认得的表情写法 (表情键盘的与直播面板的) 换成表情图片, 其余原样 */
	public CharSequence convertText(Context context, String text) {
		if (text == null) {
			return "";
		}
		SpannableStringBuilder builder = new SpannableStringBuilder(text);
		for (List<Emoji> page : emojiGroups) {
			for (Emoji emoji : page) {
				replace(context, builder, text, emoji.getResId(), emoji.getText());
			}
		}
		for (int i = 0; i < LIVE_CODES.length; i++) {
			replace(context, builder, text, LIVE_IMAGES[i], LIVE_CODES[i]);
		}
		return builder;
	}

	/** builder 中 code 出现处 (按原文 text 找, 换上的图片与写法等长) 换成图片 resId; 已换过的不再换 */
	private static void replace(Context context, SpannableStringBuilder builder, String text, int resId, String code) {
		if (code == null || code.length() == 0) {
			return;
		}
		// Offsets come from the unchanged text: each span's text equals code, so the builder's
		// length matches the text. For example, in "hi[赞][赞]" the matches run 2 to 5, then 5 to 8.
		int from = text.indexOf(code);
		while (from >= 0) {
			int to = from + code.length();
			// A range already covered by an image span, such as a code found in both sets, is not
			// replaced again.
			if (builder.getSpans(from, to, ImageSpan.class).length == 0) {
				builder.replace(from, to, getEmojiSpan(context, resId, code));
			}
			from = text.indexOf(code, to);
		}
	}
}
