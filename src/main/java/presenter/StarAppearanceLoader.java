/*
 * Fills a grid adapter with a star's appearances. The request type sets both the page kind and the
 * response handling, since it comes back as the request id.
 */
package presenter;

import android.app.Activity;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.veldania.souyue.adapter.baselistadapter.BaseListAdapter2;
import com.veldania.souyue.live.bean.LiveItemBean;
import com.veldania.souyue.net.HttpResponse;
import com.veldania.souyue.net.UrlConfig;

import java.util.ArrayList;
import java.util.List;

import contract.StarAppearanceView;
import http.BaseRequest;
import http.HttpListener;
import http.HttpRequest;
import http.RequestManager;

/**
 * 加载明星出镜列表到宫格的适配器: 1008 第一页 (替换), 10010 下一页 (追加, 以最后一项的 id 为游标).
 */
public class StarAppearanceLoader implements HttpListener {

    private final Activity activity;
    private final StarAppearanceView view;
    private final long starId;
    private final BaseListAdapter2 adapter;

    public StarAppearanceLoader(Activity activity, StarAppearanceView view, long starId, BaseListAdapter2 adapter) {
        this.activity = activity;
        this.view = view;
        this.starId = starId;
        this.adapter = adapter;
    }

    /**
     * The cursor is the last item's id only for 10010 with a non-empty adapter. A 10010 call on an
     * empty grid sends "0", which asks for the same start as a first page.
     */
    public void loadData(int type) {
        BaseRequest request = new BaseRequest(type, this) {
            @Override
            public String getUrl() {
                return UrlConfig.HOST + "star/appearance.groovy";
            }
        };
        request.addParam("starUid", String.valueOf(starId));
        int count = adapter.getCount();
        request.addParam("lastId", type == 10010 && count > 0 ? String.valueOf(adapter.getItems().get(count - 1).getId()) : "0");
        RequestManager.getInstance().addRequest(request);
    }

    @Override
    public void onHttpStart(HttpRequest request) {
    }

    @Override
    public void onHttpResponse(HttpRequest request) {
        JsonObject body = ((HttpResponse) request.getResponse()).getBody();
        List<LiveItemBean> items = new ArrayList<LiveItemBean>();
        Gson gson = new Gson();
        // Each row of body.list is mapped to a LiveItemBean on its own through Gson; the list is
        // then added or set as a whole.
        for (JsonElement row : body.getAsJsonArray("list")) {
            items.add(gson.fromJson(row, LiveItemBean.class));
        }
        // 10010 appends after the current items; any other id replaces them, which makes the view
        // start over from the returned page.
        if (request.getRequestId() == 10010) {
            adapter.addItems(items);
        } else {
            adapter.setItems(items);
        }
        adapter.notifyDataSetChanged();
        view.stopRefreshing();
        view.showContent();
    }

    @Override
    public void onHttpError(HttpRequest request) {
        view.stopRefreshing();
        // On failure the shown items are kept, and the loading state appears only when there is
        // nothing to show.
        if (adapter.getCount() == 0) {
            view.showLoadingState();
        }
    }
}
