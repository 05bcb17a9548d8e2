package data;

import android.content.Context;

import com.tuita.sdk.im.db.module.Contact;
import com.veldania.souyue.im.services.ChatService;
import com.veldania.souyue.utils.UserManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系人查询 (the IM store's contacts of the signed-in user).
 */
public final class ContactDao {

	private static ContactDao instance;

	private ContactDao() {
	}

	public static synchronized ContactDao getInstance(Context context) {
		if (instance == null) {
			instance = new ContactDao();
		}
		return instance;
	}

	/** 用户 userId 的联系人中昵称或拼音含 key (见 {@link PinyinUtil#toSearchKey}) 的 */
	public List<Contact> searchContacts(long userId, String key) {
		// Returns an empty list when userId is not the signed-in user, so only that user's
		// contacts are ever searched.
		if (userId != UserManager.getInstance().getUser().userId()) {
			return new ArrayList<Contact>();
		}
		return ChatService.getInstance().searchContacts(key);
	}
}
