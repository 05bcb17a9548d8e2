package http;

import android.content.Context;

/**
 * 网络状态的查询 (同 RequestManager.isNetworkAvailable).
 */
public final class NetManager {

    private static NetManager instance;

    private NetManager() {
    }

    public static synchronized NetManager getInstance() {
        if (instance == null) {
            instance = new NetManager();
        }
        return instance;
    }

    public boolean isNetworkAvailable(Context context) {
        return RequestManager.isNetworkAvailable(context);
    }
}
