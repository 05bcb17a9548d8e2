/*
 * Lets the user pick a top-up amount from six preset radio buttons, split across two radio groups,
 * or type a custom amount, and then starts payment. A per-button listener keeps the two groups
 * mutually exclusive. A group listener copies the checked button's label into selectedCount.
 * Pressing next sends request 250004 for a logged-in user, or opens login otherwise. The response
 * sets the payment-channel flags and decides whether the chosen preset or the typed amount goes to
 * NavigationUtils.startPay.
 */
package com.veldania.souyue.ydypt.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.veldania.souyue.R;
import com.veldania.souyue.bases.BaseActivity;
import com.veldania.souyue.module.User;
import com.veldania.souyue.net.HttpResponse;
import com.veldania.souyue.ui.ToastHelper;
import com.veldania.souyue.utils.UserManager;
import com.veldania.souyue.utils.NavigationUtils;

import http.RequestManager;
import http.HttpRequest;

import gg.CheckPayRequest;

/**
 * 选择充值金额并发起支付
 */
public class My_PaySelectActivity extends BaseActivity implements View.OnClickListener {

	private ImageButton backButton;

	private TextView titleText;

	/**
	 * The six amount buttons sit in two groups of three. A RadioGroup only keeps one button
	 * checked inside itself, so ButtonCheckListener clears the other group by hand.
	 */
	private RadioGroup payGroup1, payGroup2;

	private RadioButton count10, count20, count50, count100, count200, count500;

	/**
	 * Label text of the checked preset, or null after the custom input is tapped. onHttpResponse
	 * reads it to choose between the preset and the typed amount.
	 */
	private String selectedCount;

	private Button nextButton;

	private EditText customCountInput;

	/**
	 * Both channel flags are filled from the 250004 response and passed on to startPay.
	 */
	private boolean aliPayEnabled;

	private boolean wxPayEnabled;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ydy_selectpay);

		titleText = (TextView) this.findViewById(R.id.activity_bar_title);
		titleText.setText("");

		backButton = (ImageButton) this.findViewById(R.id.goBack);
		backButton.setOnClickListener(this);

		payGroup1 = (RadioGroup) this.findViewById(R.id.pay_radio_group1);
		payGroup2 = (RadioGroup) this.findViewById(R.id.pay_radio_group2);

		count10 = (RadioButton) this.findViewById(R.id.radio_count_10);
		count20 = (RadioButton) this.findViewById(R.id.radio_count_20);
		count50 = (RadioButton) this.findViewById(R.id.radio_count_50);
		count100 = (RadioButton) this.findViewById(R.id.radio_count_100);
		count200 = (RadioButton) this.findViewById(R.id.radio_count_200);
		count500 = (RadioButton) this.findViewById(R.id.radio_count_500);

		GroupCheckListener groupListener = new GroupCheckListener();
		ButtonCheckListener buttonListener = new ButtonCheckListener();

		payGroup1.setOnCheckedChangeListener(groupListener);
		payGroup2.setOnCheckedChangeListener(groupListener);

		count10.setOnCheckedChangeListener(buttonListener);
		count20.setOnCheckedChangeListener(buttonListener);
		count50.setOnCheckedChangeListener(buttonListener);
		count100.setOnCheckedChangeListener(buttonListener);
		count200.setOnCheckedChangeListener(buttonListener);
		count500.setOnCheckedChangeListener(buttonListener);

		customCountInput = (EditText) findViewById(R.id.custom_count);
		customCountInput.setOnClickListener(this);
		customCountInput.setTextColor(getResources().getColor(R.color.black));
		nextButton = (Button) findViewById(R.id.pay_next);
		nextButton.setOnClickListener(this);
		// Checking the first preset here fires both listeners. So selectedCount starts as
		// count10's label, and payGroup2 is cleared before the user does anything.
		count10.setChecked(true);
	}

	/**
	 * Maps the checked id back to one of the six buttons. When a group is cleared it reports -1,
	 * which matches none of them, so selectedCount keeps the value set by the other group.
	 */
	final class GroupCheckListener implements RadioGroup.OnCheckedChangeListener {
		@Override
		public final void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
			if (checkedId == count10.getId()) {
				selectedCount = count10.getText().toString();
			} else if (checkedId == count20.getId()) {
				selectedCount = count20.getText().toString();
			} else if (checkedId == count50.getId()) {
				selectedCount = count50.getText().toString();
			} else if (checkedId == count100.getId()) {
				selectedCount = count100.getText().toString();
			} else if (checkedId == count200.getId()) {
				selectedCount = count200.getText().toString();
			} else if (checkedId == count500.getId()) {
				selectedCount = count500.getText().toString();
			}
			Log.i("My_PaySelectActivity", "onCheckedChanged: " + selectedCount);
		}
	};

	/**
	 * Checking a button in the first group clears the second, and checking one in the second
	 * clears the first. The checked label turns red and an unchecked one goes back to black. A
	 * check also empties the custom amount field and hides the keyboard.
	 */
	final class ButtonCheckListener implements CompoundButton.OnCheckedChangeListener {
		@Override
		public final void onCheckedChanged(CompoundButton boxButton, boolean isChecked) {
			if (isChecked) {
				switch (boxButton.getId()) {
				case R.id.radio_count_10:
				case R.id.radio_count_20:
				case R.id.radio_count_50:
					payGroup2.clearCheck();
					break;
				case R.id.radio_count_100:
				case R.id.radio_count_200:
				case R.id.radio_count_500:
					payGroup1.clearCheck();
					break;
				}
				boxButton.setTextColor(getResources().getColor(R.color.red));
				customCountInput.setText("");
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(customCountInput.getWindowToken(), 0);
			} else {
				boxButton.setTextColor(getResources().getColor(R.color.black));

			}
		}
	};

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.goBack:
			super.onBackPressed();
			break;
		// Tapping the custom input clears both groups and nulls selectedCount, so onHttpResponse
		// falls through to the typed text.
		case R.id.custom_count:
			payGroup1.clearCheck();
			payGroup2.clearCheck();
			selectedCount = null;
			break;
		case R.id.pay_next:
			User user = UserManager.getInstance().getUser();
			// Only a user whose userType is "1" counts as logged in. A null user or any other type
			// is sent to the login screen instead.
			boolean isLogin = user != null && user.userType().equals("1");
			if (isLogin) {
				// The id 250004 comes back with the response and selects the matching case in
				// onHttpResponse.
				CheckPayRequest checkPayReq = new CheckPayRequest(250004, this);
				RequestManager.getInstance().addRequest(checkPayReq);
			} else {
				NavigationUtils.openLogin(My_PaySelectActivity.this);
			}
			break;
		}

	}

	@Override
	public void onHttpResponse(HttpRequest _request) {
		switch (_request.getRequestId()) {
		case 250004:
			HttpResponse resp_json = (HttpResponse) _request.getResponse();
			JsonObject data = resp_json.data;
			// A code of "0" ends the flow after showing the server's msg, and no payment is
			// started.
			if (data.get("code").getAsString().equals("0")) {
				Toast.makeText(this, data.get("msg").getAsString(), Toast.LENGTH_SHORT).show();
				return;
			}
			// A missing or non-boolean channel field throws inside this block. It is shown as a
			// toast of the exception message, with + "" covering a null message.
			try {
				aliPayEnabled = data.get("aliPayInfo").getAsBoolean();
				wxPayEnabled = data.get("wxPayInfo").getAsBoolean();
				if (!aliPayEnabled && !wxPayEnabled) {
					Toast.makeText(this, "暂不支持支付", Toast.LENGTH_SHORT).show();
				} else {
					String money = customCountInput.getText().toString().trim();
					// A chosen preset takes priority over the typed amount. Its label is cut at
					// the last occurrence of character code 20803, and only the part before it is
					// passed on.
					if (selectedCount != null && !selectedCount.isEmpty()) {
						if (selectedCount.contains("")) {
							selectedCount = selectedCount.substring(0, selectedCount.lastIndexOf(20803));
						}
						NavigationUtils.startPay(this, selectedCount, aliPayEnabled, wxPayEnabled);
					} else if (money != null && !money.isEmpty()) {
						NavigationUtils.startPay(this, money, aliPayEnabled, wxPayEnabled);
					} else {
						ToastHelper.show(this, "", Toast.LENGTH_SHORT);
						com.veldania.souyue.ui.ToastHelper.cancel();
					}
				}
			} catch (Exception e) {
				Log.e("PAY_GET", e.getMessage() + "");
				Toast.makeText(this, e.getMessage() + "", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}
}
