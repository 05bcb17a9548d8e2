package circlestate;

/**
 * 当前所在兴趣圈中用户的状态, 由圈首页写入, 圈内页面 (发帖按钮) 读取.
 */
public final class GlobalCircleState {

	/** 0 非成员, 1 圈主, 2 成员 */
	public static int role;
	/** 1: 被禁言 */
	public static int banTalk;
	public static boolean isPrivate;
	/** 发帖权限: 1 成员都可发, 2 仅圈主 */
	public static int postedRight;
	/** 加入时改为打开圈子页 (不直接加入) */
	public static boolean useNavigation;

	/**
	 * Static holder only. The last circle home page written overwrites these fields.
	 */
	private GlobalCircleState() {
	}
}
