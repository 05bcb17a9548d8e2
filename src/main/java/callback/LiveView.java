package callback;

/**
 * 互动直播间: 房间进出与 IM 消息的回调合在一起.
 */
public interface LiveView extends MessageListener, LiveRoomCallback {
}
