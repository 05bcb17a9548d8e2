/*
 * A focusable, full-width popup with an editable share text. Any button click dismisses it. Send
 * builds a ShareRequest from the item's invoke url, its title, its first image, the edited text,
 * and the invoke keyword and srpId. The request is queued in RequestManager with this popup as
 * listener. Success or failure then shows a toast on the activity.
 */
package com.veldania.souyue.adapter.baselistadapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.veldania.souyue.R;
import com.veldania.souyue.module.listmodule.BaseListData;

import http.HttpListener;
import http.HttpRequest;
import http.RequestManager;
import shareapi.ShareRequest;

/**
 * 分享到圈子: 可改的分享文字, "发送" 把列表项以这段文字为描述分享出去.
 */
public class CommentSharePopupWindow extends PopupWindow implements View.OnClickListener, HttpListener {

	private final Activity activity;
	private final BaseListData data;
	private final EditText textEdit;

	public CommentSharePopupWindow(Activity activity, String shareText, BaseListData data, String channel) {
		// The final true makes the popup focusable, which lets the EditText take keyboard input.
		super(View.inflate(activity, R.layout.list_share_popup, null), ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		this.activity = activity;
		this.data = data;
		View view = getContentView();
		textEdit = (EditText) view.findViewById(R.id.share_text);
		textEdit.setText(shareText);
		view.findViewById(R.id.share_send).setOnClickListener(this);
		view.findViewById(R.id.share_cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Dismissing first means both cancel and send close the popup; a sent request keeps
		// running after the popup is gone.
		dismiss();
		if (v.getId() == R.id.share_send) {
			// Uses the first image in the list; a missing or empty list gives an empty string.
			String image = data.getImage() != null && data.getImage().size() > 0 ? data.getImage().get(0) : "";
			ShareRequest request = new ShareRequest(30003, this);
			request.setParams(data.getInvoke().getUrl(), data.getTitle(), image, textEdit.getText().toString(), "",
					"", data.getInvoke().getKeyword(), data.getInvoke().getSrpId());
			RequestManager.getInstance().addRequest(request);
		}
	}

	@Override
	public void onHttpStart(HttpRequest request) {
	}

	@Override
	public void onHttpResponse(HttpRequest request) {
		// The toast uses the stored activity, because the popup is already dismissed by the time
		// the response arrives.
		Toast.makeText(activity, R.string.share_success, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onHttpError(HttpRequest request) {
		Toast.makeText(activity, R.string.share_fail, Toast.LENGTH_SHORT).show();
	}
}
