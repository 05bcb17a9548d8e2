/*
 * Click listener that forwards every click to its renderer's resendMessage, so the renderer
 * decides how a failed message is sent again.
 */
package com.veldania.souyue.im.render;

import android.view.View;

/**
 * 点击"发送失败"标记: resends the row's message.
 */
public final class FailedClickListener implements View.OnClickListener {

	private final BaseChatItemRender render;

	public FailedClickListener(BaseChatItemRender render) {
		this.render = render;
	}

	@Override
	public void onClick(View v) {
		render.resendMessage();
	}
}
