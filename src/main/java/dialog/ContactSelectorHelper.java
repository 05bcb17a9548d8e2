package dialog;

import android.app.Activity;

/**
 * 选择联系人. AddGroupMemberActivity builds one for its screen; nothing in this build opens it.
 */
public final class ContactSelectorHelper {

	private ContactSelectorHelper() {
	}

	/** 选择器的构造 */
	public static class ContactSelectorBuilder {

		/**
		 * This is the builder's only state, and it has no other members.
		 */
		private final Activity activity;

		public ContactSelectorBuilder(Activity activity) {
			this.activity = activity;
		}
	}
}
