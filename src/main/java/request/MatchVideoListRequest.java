/*
 * Fetches a page of match videos with GET and parses body.matches into an ArrayList of
 * WrestleMatchBean. Call setPlayerParams or setCompetitionParams to choose the source.
 */
package request;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veldania.souyue.net.HttpResponse;
import com.veldania.souyue.net.UrlConfig;
import com.veldania.souyue.wrestle.bean.WrestleMatchBean;

import java.util.ArrayList;

import http.BaseRequest;
import http.HttpListener;
import http.HttpRequest;

/**
 * 某选手或某赛事的比赛视频列表, 以最后一场的时间为游标分页; 结果为 List&lt;WrestleMatchBean&gt;.
 */
public class MatchVideoListRequest extends BaseRequest {

	public MatchVideoListRequest(int requestId, HttpListener listener) {
		super(requestId, listener);
		setMethod(GET, false);
	}

	@Override
	public String getUrl() {
		return UrlConfig.HOST + "wrestle/match/list.groovy";
	}

	/**
	 * For a player list, the cursor is the last match's time and type.
	 */
	public void setPlayerParams(String playerId, String lastMatchTime, String lastMatchType) {
		addParam("playerId", playerId);
		addParam("lastMatchTime", lastMatchTime);
		addParam("lastMatchType", lastMatchType);
	}

	/**
	 * For a competition list, the cursor also carries the last match's id.
	 */
	public void setCompetitionParams(String competitionId, String lastMatchTime, String lastMatchId, String lastMatchType) {
		addParam("competitionId", competitionId);
		addParam("lastMatchTime", lastMatchTime);
		addParam("lastMatchId", lastMatchId);
		addParam("lastMatchType", lastMatchType);
	}

	@Override
	public Object parseResponse(HttpRequest request, String text) throws Exception {
		// Only the matches field is parsed. An absent field gives null instead of an empty list.
		return new Gson().fromJson(new HttpResponse(text).getBody().get("matches"),
				new TypeToken<ArrayList<WrestleMatchBean>>() {
				}.getType());
	}
}
