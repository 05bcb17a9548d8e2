package callback;

/**
 * 直播首页的宿主 (HomeNewLiveFragment / LiveListActivity) 交给 LiveTabManager 的回调.
 */
public interface LiveTabCallback {
}
