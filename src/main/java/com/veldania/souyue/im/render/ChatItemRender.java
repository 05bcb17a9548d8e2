package com.veldania.souyue.im.render;

import android.view.View;

/**
 * 聊天列表一行的渲染器: owns the row's view and binds it to the adapter item at a position.
 */
public interface ChatItemRender {

	void setMessageManager(MessageManager messageManager);

	View getView();

	/** 注册行内各 view 的点击; called once, after the view is created */
	void bindClickListeners();

	/**
	 * A render is reused for other positions, so bind is called again for each one.
	 */
	void bind(int position);
}
