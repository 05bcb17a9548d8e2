/*
 * Nickname editor. onCreate fills the field from the User in the intent. Save sends an
 * UpdateProfileRequest through the base activity's httpManager. onHttpResponse then either shows
 * the server message or stores the new name on the user, saves it through UserManager and closes.
 * The trimmed text is kept in value between the click and the response.
 */
package com.veldania.souyue.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.veldania.souyue.R;
import com.veldania.souyue.bases.BaseActivity;
import com.veldania.souyue.module.User;
import com.veldania.souyue.net.HttpResponse;
import com.veldania.souyue.utils.UserManager;

import fy.UpdateProfileRequest;
import http.HttpRequest;

/**
 * 修改昵称: 编辑 Intent 中 "EditNickNameActivity.USER" 的用户的昵称, 保存到服务器后存为当前用户并关闭.
 */
public class EditNickNameActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Must be present in the intent, because onCreate reads its name right away.
	 */
	private User user;
	private EditText editText;
	/**
	 * The trimmed text actually sent, so the stored name matches what the server accepted even if
	 * the field is edited while the request is pending.
	 */
	private String value;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_edit_text);
		findViewById(R.id.goBack).setOnClickListener(this);
		findViewById(R.id.act_edit_save).setOnClickListener(this);
		((TextView) findViewById(R.id.activity_bar_title)).setText(R.string.act_edit_nick);
		user = (User) getIntent().getSerializableExtra("EditNickNameActivity.USER");
		editText = (EditText) findViewById(R.id.act_edit_text);
		editText.setText(user.name());
	}

	@Override
	public void onClick(View v) {
		// Every click other than goBack is treated as save.
		if (v.getId() == R.id.goBack) {
			finish();
			return;
		}
		value = editText.getText().toString().trim();
		UpdateProfileRequest request = new UpdateProfileRequest(50001, this);
		// Sends the user's token and current image unchanged, with the new name in the third slot
		// and null for the remaining two fields.
		request.setParams(user.token(), user.image(), value, null, null);
		httpManager.addRequest(request);
	}

	@Override
	public void onHttpResponse(HttpRequest request) {
		HttpResponse response = (HttpResponse) request.getResponse();
		// On a non-200 code the page stays open with the server's message, and the local user is
		// not changed.
		if (response.getCode() != 200) {
			Toast.makeText(this, response.getMessage(), Toast.LENGTH_SHORT).show();
			return;
		}
		// The local user is updated and persisted only after the server reports success.
		user.name_$eq(value);
		UserManager.getInstance().saveUser(user);
		finish();
	}

	@Override
	public void onHttpError(HttpRequest request) {
		// A transport failure keeps the page and the typed text so the user can retry.
		Toast.makeText(this, R.string.act_save_failed, Toast.LENGTH_SHORT).show();
	}
}
