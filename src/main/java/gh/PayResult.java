package gh;

import android.text.TextUtils;

/**
 * 支付宝同步返回的解析: resultStatus={..};memo={..};result={..}.
 */
public class PayResult {

	private String resultStatus;
	private String result;
	private String memo;

	public PayResult(String rawResult) {
		if (TextUtils.isEmpty(rawResult)) {
			return;
		}
		resultStatus = value(rawResult, "resultStatus");
		memo = value(rawResult, "memo");
		result = value(rawResult, "result");
	}

	/** 取 key={...} 的值; result 在最后, 取到最后一个 "}" 为止 */
	private static String value(String raw, String key) {
		String prefix = key + "={";
		int start = raw.indexOf(prefix);
		if (start < 0) {
			return null;
		}
		start += prefix.length();
		int end = "result".equals(key) ? raw.lastIndexOf('}') : raw.indexOf('}', start);
		return end < start ? null : raw.substring(start, end);
	}

	/** 9000 支付成功, 8000 等待确认, 其它为失败 */
	public String getResultStatus() {
		return resultStatus;
	}

	/** 同步返回需要服务器验证的信息 */
	public String getResult() {
		return result;
	}

	@Override
	public String toString() {
		return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
	}
}
