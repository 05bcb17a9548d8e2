/*
 * Same list view as the signed-in fragment, but filled from the static unsigned list.
 */
package com.veldania.souyue.signin;

import java.util.List;

/**
 * 未签到的用户名单 ({@link SignInListDetailActivity#unSignList}), 每行一个用户名.
 */
public class SignInListDetailNoneFragment extends SignInListDetailSignFragment {

	@Override
	protected List<SignInModel> users() {
		return SignInListDetailActivity.unSignList;
	}
}
