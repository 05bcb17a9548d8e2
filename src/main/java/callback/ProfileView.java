/*
 * Callback through which an updated IM user profile (TIMUserProfile) is handed to a view.
 */
package callback;

import com.tencent.TIMUserProfile;

/**
 * IM 用户资料更新.
 */
public interface ProfileView {

	void updateProfileInfo(TIMUserProfile profile);
}
