/*
 * Sorts a copy of the contact list by letter group, with # after Z, then by the upper-cased search
 * key, and swaps it in on the main thread. The same swap rebuilds the caller-owned positionMap and
 * the sections array. Row binding and the SectionIndexer methods read those three structures, so
 * they change together in one main-thread step. Check state comes from the two static maps, which
 * all instances share.
 */
package contactlist;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tuita.sdk.im.db.module.Contact;
import com.veldania.souyue.R;
import com.veldania.souyue.im.view.SwipeListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 可勾选的联系人列表, grouped by the first letter of the name's pinyin (A-Z, then #), with a
 * section header on each group's first row. Contacts in {@link #addedMap} (already in the group)
 * show checked and disabled, those in {@link #selectedMap} checked.
 */
public class ContactAdapter extends BaseAdapter implements SectionIndexer {

	/** 已在群里的联系人 (chat_id) */
	public static Map<Long, Boolean> addedMap = new HashMap<Long, Boolean>();
	/** 本页勾选的联系人 (chat_id → checked) */
	public static Map<Long, Boolean> selectedMap = new HashMap<Long, Boolean>();

	private final Activity activity;
	/** 首字母 → 该组第一行的位置 */
	private final Map<String, Integer> positionMap;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.default_head).showImageForEmptyUri(R.drawable.default_head)
			.showImageOnFail(R.drawable.default_head).cacheInMemory(true).build();
	private List<Contact> contacts = new ArrayList<Contact>();
	private String[] sections = new String[0];
	private String keyword = "";

	/**
	 * @param swipeOffset the list's swipe offset; contact rows are not swiped, so it is not used
	 */
	public ContactAdapter(SwipeListView listView, Activity activity, Map<String, Integer> positionMap, int swipeOffset) {
		this.activity = activity;
		this.positionMap = positionMap;
	}

	/** 行的 view 持有者 (the row's tag) */
	public static class ViewHolder {
		public CheckBox checkBox;
		TextView letter;
		ImageView avatar;
		TextView name;
	}

	public Contact getContact(int position) {
		return contacts.get(position);
	}

	/** 换一组联系人; may be called from any thread, the list changes on the main thread */
	public void setContacts(List<Contact> list) {
		final List<Contact> sorted = new ArrayList<Contact>(list);
		Collections.sort(sorted, new Comparator<Contact>() {
			@Override
			public int compare(Contact a, Contact b) {
				// Mapping # to [ (one past Z in ASCII) puts that group last: "[" sorts after "Z",
				// which sorts after "A", so the order runs A to Z, then #.
				int byLetter = letterOf(a).replace('#', '[').compareTo(letterOf(b).replace('#', '['));
				// Within a letter, ties fall to the full upper-cased key, so "LI" comes before
				// "LIU".
				return byLetter != 0 ? byLetter : key(a).compareTo(key(b));
			}
		});
		// The swap runs as one unit, so contacts, positionMap and sections never disagree while a
		// row is drawn.
		Runnable swap = new Runnable() {
			@Override
			public void run() {
				contacts = sorted;
				positionMap.clear();
				List<String> letters = new ArrayList<String>();
				for (int i = 0; i < sorted.size(); i++) {
					String letter = letterOf(sorted.get(i));
					// Because the list is sorted by letter, the first index seen for a letter is
					// the start of its group, and letters are collected in display order.
					if (!positionMap.containsKey(letter)) {
						positionMap.put(letter, i);
						letters.add(letter);
					}
				}
				sections = letters.toArray(new String[letters.size()]);
				notifyDataSetChanged();
			}
		};
		// On the main thread the swap runs at once; from any other thread it is posted, and the
		// list changes later.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			swap.run();
		} else {
			mainHandler.post(swap);
		}
	}

	/** 搜索词 (大写), 在名字中标出 */
	public void setKeyword(String keyword) {
		this.keyword = keyword == null ? "" : keyword;
	}

	public void release() {
		// Drops any posted swap so it cannot refill the list after release.
		mainHandler.removeCallbacksAndMessages(null);
		contacts = new ArrayList<Contact>();
		positionMap.clear();
	}

	private static String key(Contact c) {
		// A null key is treated as empty; upper-casing uses the Chinese locale.
		return c.getSearch_key() == null ? "" : c.getSearch_key().toUpperCase(Locale.CHINA);
	}

	private static String letterOf(Contact c) {
		String key = key(c);
		// An empty key, or a first character outside A to Z such as a digit, falls into #.
		char first = key.length() == 0 ? '#' : key.charAt(0);
		return first >= 'A' && first <= 'Z' ? String.valueOf(first) : "#";
	}

	@Override
	public int getCount() {
		return contacts.size();
	}

	@Override
	public Object getItem(int position) {
		return contacts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return contacts.get(position).getChat_id();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.im_contact_item, parent, false);
			holder = new ViewHolder();
			holder.letter = (TextView) convertView.findViewById(R.id.tv_letter);
			holder.avatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
			holder.name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_select);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Contact c = contacts.get(position);
		String letter = letterOf(c);
		holder.letter.setText(letter);
		// Only the first row of a group shows the letter header; positionMap holds that row's
		// index.
		holder.letter.setVisibility(position == positionMap.get(letter) ? View.VISIBLE : View.GONE);
		ImageLoader.getInstance().displayImage(c.getAvatar(), holder.avatar, options);
		holder.name.setText(highlight(c.getNick_name()));
		// A contact already in the group shows checked and disabled, whatever selectedMap says.
		boolean added = Boolean.TRUE.equals(addedMap.get(c.getChat_id()));
		holder.checkBox.setEnabled(!added);
		holder.checkBox.setChecked(added || Boolean.TRUE.equals(selectedMap.get(c.getChat_id())));
		return convertView;
	}

	private CharSequence highlight(String name) {
		// Matches the keyword, expected in upper case, against the upper-cased name and colors
		// only the first match: the keyword "AN" in "Zhang" matches "ZHANG" at index 2 and colors
		// indices 2 to 3; an empty keyword colors nothing.
		int start = keyword.length() == 0 ? -1 : name.toUpperCase(Locale.CHINA).indexOf(keyword);
		if (start < 0) {
			return name;
		}
		SpannableString text = new SpannableString(name);
		text.setSpan(new ForegroundColorSpan(Color.rgb(0x2B, 0x91, 0xEC)), start, start + keyword.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return text;
	}

	@Override
	public Object[] getSections() {
		return sections;
	}

	@Override
	public int getPositionForSection(int section) {
		// Maps a section index to the first row of its group, or to 0 when the letter has no
		// entry.
		Integer position = positionMap.get(sections[section]);
		return position == null ? 0 : position;
	}

	@Override
	public int getSectionForPosition(int position) {
		String letter = letterOf(contacts.get(position));
		// A linear scan over the sections; a letter not found maps to section 0.
		for (int i = 0; i < sections.length; i++) {
			if (sections[i].equals(letter)) {
				return i;
			}
		}
		return 0;
	}
}
