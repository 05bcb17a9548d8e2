/*
 * Funnels every tracking call into record, which writes one info line per event to the Android
 * log; each named method only fixes the event name and the order of its values, so a new event
 * needs only a wrapper that calls record.
 */
package stats;

import android.content.Context;
import android.util.Log;

import java.util.Arrays;

/**
 * 统计事件记录. Events only go to the log (tag "EventTracker"); nothing is sent anywhere.
 */
public final class EventTracker {

	/**
	 * One tag for all events, so filtering the log by it shows the whole event stream.
	 */
	private static final String TAG = "EventTracker";

	/**
	 * Private constructor: every method is static and the class is never instantiated.
	 */
	private EventTracker() {
	}

	/**
	 * Records one event with its values, in the order given (e.g. keyword, srpId, title, url of
	 * a comment).
	 */
	public static void record(Context context, String event, Object... values) {
		// The line is the event name, a space, then Arrays.toString of the values, e.g.
		// trackShare(ctx, "news", "12", "t", "u", "web", "qq") logs share [news, 12, t, u, web,
		// qq]; null values print as null, and an event with no values ends in [].
		Log.i(TAG, event + " " + Arrays.toString(values));
	}

	/** banner 显示了一张图 (channelId 为所在频道) */
	public static void onBannerShow(Context context, String channelId) {
		record(context, "banner.show", channelId);
	}

	/** 分享: 关键词、srpId、标题、地址、来源与分享渠道 */
	public static void trackShare(Context context, String keyword, String srpId, String title, String url,
			String source, String channel) {
		// Values are logged by position only, so log readers must rely on their order, not names,
		// to tell keyword from srpId and the rest.
		record(context, "share", keyword, srpId, title, url, source, channel);
	}

	/** 赞: 频道、关键词、srpId、标题与地址 */
	public static void trackUp(Context context, String channel, String keyword, String srpId, String title,
			String url) {
		record(context, "up", channel, keyword, srpId, title, url);
	}

	/** 收藏: 频道、关键词、srpId、标题与地址 */
	public static void trackFavorite(Context context, String channel, String keyword, String srpId, String title,
			String url) {
		record(context, "favorite", channel, keyword, srpId, title, url);
	}

	/** 加入圈子 */
	public static void trackCircleJoin(Context context, String interestId, String source) {
		record(context, "circle.join", interestId, source);
	}

	/** 评论: 频道、关键词、srpId、标题与地址 */
	public static void trackComment(Context context, String channel, String keyword, String srpId, String title,
			String url) {
		record(context, "comment", channel, keyword, srpId, title, url);
	}

	/** 详情页点了频道 */
	public static void trackChannelClick(Context context) {
		// No values are passed, so the line reads channel.click [].
		record(context, "channel.click");
	}

	/** 进入兴趣圈: "圈子id.名字" */
	public static void trackCircleEnter(Context context, String circle, String source) {
		record(context, "circle.enter", circle, source);
	}

	/** 退出兴趣圈: "圈子id.名字" */
	public static void trackCircleQuit(Context context, String circle, String source) {
		record(context, "circle.quit", circle, source);
	}

	/** 打开了订阅列表 */
	public static void trackSubscribeListOpen(Context context) {
		record(context, "subscribe.list");
	}

	/** 订阅兴趣圈: "id.", 来源 */
	public static void trackInterestAdd(Context context, String interest, String source) {
		record(context, "interest.add", interest, source);
	}

	/** 取消订阅兴趣圈: "id.", 来源 */
	public static void trackInterestDel(Context context, String interest, String source) {
		record(context, "interest.del", interest, source);
	}

	/** 订阅关键词 */
	public static void trackSrpAdd(Context context, String keyword, String srpId) {
		record(context, "srp.add", keyword, srpId);
	}

	/** 取消订阅关键词 */
	public static void trackSrpDel(Context context, String keyword, String srpId) {
		record(context, "srp.del", keyword, srpId);
	}

	/** 兴趣圈首页换了 tab: 类型, "md5.标题", "srpId.关键词" */
	public static void trackChannelSelect(Context context, String type, String channel, String circle) {
		// Three positional values: the tab type, then the channel and circle strings in the
		// formats the doc comment gives.
		record(context, "channel.select", type, channel, circle);
	}

	/** 首页: 点了中间球左边的球 */
	public static void onBallLeftClick(Context context, String title, String srpId, String keyword) {
		// The ball click and select events all log title, srpId and keyword in that order and
		// differ only in the event name.
		record(context, "ball_left_click", title, srpId, keyword);
	}

	public static void onBallRightClick(Context context, String title, String srpId, String keyword) {
		record(context, "ball_right_click", title, srpId, keyword);
	}

	public static void onBallMiddleClick(Context context, String title, String srpId, String keyword) {
		record(context, "ball_middle_click", title, srpId, keyword);
	}

	/** 首页: 滑到了左边 (右边) 的球 */
	public static void onBallLeftSelected(Context context, String title, String srpId, String keyword) {
		record(context, "ball_left_selected", title, srpId, keyword);
	}

	public static void onBallRightSelected(Context context, String title, String srpId, String keyword) {
		record(context, "ball_right_selected", title, srpId, keyword);
	}

	/**
	 * Like ball_enter and home_button_click, this event carries no values.
	 */
	public static void onBallSwitch(Context context) {
		record(context, "ball_switch");
	}

	public static void onBallEnter(Context context) {
		record(context, "ball_enter");
	}

	public static void onHomeButtonClick(Context context) {
		record(context, "home_button_click");
	}
}
