package com.veldania.souyue.circle.activity;

import com.veldania.souyue.circle.model.CommentsForCircleAndNews;

import callback.Callback;
import login.LoginChecker;

/**
 * 详情页发评论/回复的入口: 游客要先登录 (回调 loginCallback), 登录用户可以写;
 * 记着正在回复的那条评论 (null 为评论正文).
 */
final class ReplyHelper {

	private final Callback loginCallback;
	/** 正在回复的评论 */
	CommentsForCircleAndNews replyTo;

	ReplyHelper(Callback loginCallback) {
		this.loginCallback = loginCallback;
	}

	/** 0: 游客, 要先登录; 1: 可以评论 */
	int getState() {
		return LoginChecker.isLoggedIn() ? 1 : 0;
	}

	/** 开始写评论 (回复 target); 游客回调 loginCallback 并返回 false */
	boolean begin(CommentsForCircleAndNews target) {
		// Guests get the login callback with a null argument, and replyTo keeps its old value.
		if (getState() == 0) {
			loginCallback.onCallback(null);
			return false;
		}
		// A null target means commenting on the body itself; it stays set until reset.
		replyTo = target;
		return true;
	}

	/** 写完了: 不再回复哪条评论 */
	void reset() {
		replyTo = null;
	}
}
