/*
 * Keeps subscriptions as one JSON list in shared preferences: each change loads the whole list,
 * edits it and writes it all back, and the synchronized methods keep those read-modify-write steps
 * from interleaving.
 */
package subscription;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veldania.souyue.module.SuberedItemInfo;
import com.veldania.souyue.utils.SharedPrefs;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 本地订阅表, 以 JSON 存在 SharedPrefs 的 "local_subscriptions" 中; 同一 srpId 只存一项.
 */
public class LocalSubscriptionStore implements SubscribeDao {

	private static final String KEY = "local_subscriptions";

	private final Gson gson = new Gson();

	@Override
	public synchronized void add(SuberedItemInfo item) {
		List<SuberedItemInfo> items = load();
		// Dropping before adding keeps at most one entry per srpId and moves a re-added item to
		// the end of the list.
		drop(items, item.getSrpId());
		items.add(item);
		save(items);
	}

	@Override
	public synchronized void removeItem(SuberedItemInfo item) {
		List<SuberedItemInfo> items = load();
		drop(items, item.getSrpId());
		save(items);
	}

	/** 同 removeItem */
	public void remove(SuberedItemInfo item) {
		removeItem(item);
	}

	/** 存下的订阅; 从未存过时为 null */
	public synchronized List<SuberedItemInfo> getSubscriptions() {
		// A stored empty list gives an empty list, while a key never written gives null, so
		// callers can tell the two apart.
		return SharedPrefs.getString(KEY, null) == null ? null : load();
	}

	/** 存下的订阅条数; 从未存过时为 -1 */
	public synchronized int getLastIndex() {
		return SharedPrefs.getString(KEY, null) == null ? -1 : load().size();
	}

	private static void drop(List<SuberedItemInfo> items, String srpId) {
		for (Iterator<SuberedItemInfo> it = items.iterator(); it.hasNext();) {
			String id = it.next().getSrpId();
			// Null-safe match: two null srpIds count as equal, and every match is removed, not
			// just the first.
			if (id == null ? srpId == null : id.equals(srpId)) {
				it.remove();
			}
		}
	}

	private List<SuberedItemInfo> load() {
		String json = SharedPrefs.getInstance().getString(KEY, null);
		List<SuberedItemInfo> items = json == null ? null
				: gson.<List<SuberedItemInfo>>fromJson(json, new TypeToken<List<SuberedItemInfo>>() {
				}.getType());
		// A missing key or JSON that parses to null both give a new empty list, so add and
		// removeItem never see null.
		return items == null ? new ArrayList<SuberedItemInfo>() : items;
	}

	/** 整表替换 */
	public synchronized void save(List<SuberedItemInfo> items) {
		SharedPrefs.getInstance().putString(KEY, gson.toJson(items));
	}
}
