package com.veldania.souyue.utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.veldania.souyue.module.User;
import java.util.ArrayList;
import java.util.List;

/**
 * 当前用户 (单例). The user is kept as JSON in {@link SharedPrefs} so it survives a restart.
 * When nobody has signed in, {@link #getUser()} returns a guest user (userType "0"), never null.
 */
public final class UserManager {

	/** SharedPrefs 中保存当前用户 JSON 的键 */
	private static final String KEY_USER = "current_user";

	/**
	 * Created lazily, under the class lock in getInstance.
	 */
	private static UserManager instance;

	private final Gson gson = new Gson();
	/**
	 * Null until the first getUser call, and again after saveUser(null).
	 */
	private User user;
	private final List<UserChangeListener> userChangeListeners = new ArrayList<UserChangeListener>();

	/** 关心当前用户变化的页面 */
	public interface UserChangeListener {
	}

	private UserManager() {
	}

	public static synchronized UserManager getInstance() {
		if (instance == null) {
			instance = new UserManager();
		}
		return instance;
	}

	/**
	 * The current user: the one last saved, or else a new guest user. Changes to the returned
	 * object are kept only after {@link #saveUser(User)}.
	 */
	public synchronized User getUser() {
		// Loaded once and then cached. After saveUser(null) the stored key has been removed, so
		// this reload gives a guest.
		if (user == null) {
			user = load();
		}
		return user;
	}

	/**
	 * Makes the user current and stores it. Null clears the stored user, so the next
	 * {@link #getUser()} returns a guest.
	 */
	public synchronized void saveUser(User newUser) {
		user = newUser;
		// Writing a null string removes the key.
		SharedPrefs.getInstance().putString(KEY_USER, newUser == null ? null : gson.toJson(newUser));
	}

	/** 当前用户的 token; a guest without one gives "". */
	public String getToken() {
		// getUser never returns null, so only the token needs the null check.
		String token = getUser().token();
		return token == null ? "" : token;
	}

	/** 当前用户 id 的十进制串, "0" when none is known. */
	public String getUserId() {
		return String.valueOf(getUser().userId());
	}

	/** 当前用户的类型: "0" 游客, "1" 登录用户 */
	public String getUserType() {
		return getUser().userType();
	}

	/** 当前用户的昵称 */
	public String getNickname() {
		return getUser().name();
	}

	/** Same value as {@link #getUserId()}: the uid request parameter. */
	public String getUid() {
		return getUserId();
	}

	private User load() {
		String json = SharedPrefs.getInstance().getString(KEY_USER, null);
		if (json != null) {
			try {
				// fromJson can return null, for example for empty text, so the result is checked
				// before use.
				User saved = gson.fromJson(json, User.class);
				if (saved != null) {
					return saved;
				}
			} catch (JsonParseException e) {
				// 保存的内容损坏时按游客处理
				e.printStackTrace();
			}
		}
		return new User();
	}

	/** 当前用户的头像地址 */
	public String getImage() {
		return getUser().image();
	}

	/**
	 * Listeners are only kept in the list here.
	 */
	public synchronized void addUserChangeListener(UserChangeListener listener) {
		userChangeListeners.add(listener);
	}

	public synchronized void removeUserChangeListener(UserChangeListener listener) {
		userChangeListeners.remove(listener);
	}
}
