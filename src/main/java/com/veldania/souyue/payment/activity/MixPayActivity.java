/*
 * Runs a checkout screen that splits an order total between account balance, points converted to
 * money, and Alipay or WeChat Pay for whatever is left. Startup reads the order from the Intent
 * and sends request 250006, whose reply says which channels are on and how much balance and points
 * the user has. Two text watchers then keep remainAmount in step through calculateRemainAmount.
 * Confirming posts the order as request 250008; the reply either completes a balance-only payment
 * or hands off to WeChat, or to Alipay on a worker thread whose result comes back through
 * payHandler and is checked by request 250005. The open trade number lives in the static
 * CheckPayActivity.out_trade_no and, when balance or points were used, in the preference key
 * YDYPT_MALL_ORDER; cancelOrder sends 250009 to drop that order on back, destroy or failure unless
 * ifOrderFinish is set.
 */
package com.veldania.souyue.payment.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonObject;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.veldania.souyue.R;
import com.veldania.souyue.activity.WebSrcViewActivity;
import com.veldania.souyue.bases.RightSwipeActivity;
import com.veldania.souyue.module.User;
import com.veldania.souyue.net.HttpResponse;
import com.veldania.souyue.net.UrlConfig;
import com.veldania.souyue.ui.ToastHelper;
import com.veldania.souyue.utils.SharedPrefs;
import com.veldania.souyue.utils.UserManager;
import com.veldania.souyue.live.utils.ToastUtils;
import com.veldania.souyue.utils.NavigationUtils;
import com.veldania.souyue.ydypt.activity.CheckPayActivity;
import com.veldania.souyue.ydypt.utils.ThemeViewUtils;

import login.LoginChecker;

import http.HttpRequest;
import http.RequestManager;

import payreq.BalanceRequest;
import gg.OrderRequest;
import gg.PayVerifyRequest;

import gh.PayResult;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Listens for taps on rows, buttons and channel rows, and for layout changes of the root layout,
 * which are used to notice the soft keyboard closing.
 */
public class MixPayActivity extends RightSwipeActivity implements View.OnClickListener, View.OnLayoutChangeListener {

	/**
	 * Points at the most recently created screen; onCreate assigns it and nothing in this class
	 * clears it.
	 */
	public static MixPayActivity _instance = null;

	private TextView orderPriceText;
	private TextView hasPriceText; 
	EditText hasPriceInput;
	private TextView intelNumText;
	private TextView intelUseText;
	EditText intelNumInput;
	EditText passwordInput;
	private ImageView passwordIcon;
	TextView changeText;
	ImageView wxCheckIcon,zfbCheckIcon;
	private RelativeLayout wxModeLayout, zfbModeLayout;
	private Button setPasswordButton, forgetPasswordButton;
	Button confirmPayButton;
	private int payGoodsType;
	private String memberType;
	private String payGoodsId;
	
	private ProgressDialog progressDialog;
	/**
	 * Starts as the Intent's total_fee but is replaced by PayMoney when that extra is nonzero;
	 * every split is measured against it.
	 */
	float totalFee; // 应付费用
	//用户选择充值以后的金额
	private float payMoney;
	private String body,mallName,category,subject,imageUrl,outTradeNo;
	private String maxIntegrate;
	int usableIntegrate; // 可用积分
	int payMode = 0;// 0 未选支付方式 1 支付宝 2 微信
	/**
	 * Points per unit of money: points divided by the rate give the deduction, and the deduction
	 * times the rate gives points back, so with a rate of 100, 2050 points deduct 20.50.
	 */
	float integrateRate = -1; // 积分兑换比率，-1为未设置
	/**
	 * Always derived from the points field rather than typed; submitOrder sends the points count,
	 * not this amount.
	 */
	float balancePaid = 0; // 积分抵扣的金额
	float hasPrice = 0; // 选择余额支付
	/**
	 * Last accepted text, shared by both watchers, used to put back an edit the pattern rejects.
	 */
	private String lastInput ="";
	String extraInfo;
	private int screenHeight = 0; // 屏幕高度
	private int keyboardThreshold = 0; // 键盘顶部的阈值
	boolean wxEnabled;
	boolean aliEnabled;
	/**
	 * Set while request 250008 is out, so a second tap cannot send another order until the reply
	 * or onHttpError clears it.
	 */
	private boolean orderRequesting = false; // 订单向服务器提交中
	String alipayOrderInfo; // 服务器返回的支付宝订单信息
	String usableBalance; // 可用余额
	/**
	 * Positive means Alipay or WeChat must cover this much; zero means balance and points cover
	 * the total; a negative value lasts only until calculateRemainAmount trims one part.
	 */
	float remainAmount; // 余额跟费用的差额
	/**
	 * Set when a logged-in user touches the password field; cleared once the field holds more than
	 * four characters and focus leaves, the keyboard hides or a channel row is tapped.
	 */
	boolean passwordPending; // 密码输入成员变量标志

	private IWXAPI wxApi;

	/**
	 * Set only by setPaySuccess; finish turns it into the RESULT_CODE_PAY result.
	 */
	private boolean paySucceeded; // 关闭页面时回传数据到调用sdk给调用sdk的处理结果

	public final static int RESULT_CODE_PAY = 10001;
	/**
	 * Static, so it outlives the screen; set after a completed payment so cancelOrder no longer
	 * cancels that order.
	 */
	public static boolean ifOrderFinish = false;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.ydy_mix_pay);
		// Resetting the static flag lets cancelOrder act again for this new screen.
		ifOrderFinish = false;
		titleBar = findViewById(R.id.checkpay_title);
		TextView title = (TextView) findViewById(R.id.activity_bar_title);
		// The dialog cannot be closed by an outside touch, and onKeyDown also swallows back while
		// it shows.
		progressDialog = new ProgressDialog(this);
		progressDialog.setCanceledOnTouchOutside(false);
		title.setText("支付");
		
		ThemeViewUtils.setHeadBackground(titleBar);
		ThemeViewUtils.setTitleTextColor(title);

		orderPriceText = (TextView) findViewById(R.id.tv_order_price);
		hasPriceText = (TextView) findViewById(R.id.tv_has_price);
		hasPriceInput = (EditText) findViewById(R.id.et_select_has_price);
		// Balance amount watcher: takes digits with at most two decimals; putting lastInput back
		// on a rejected edit fires this watcher again with the valid text.
		hasPriceInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String text = hasPriceInput.getText().toString();
				if (text.equals("")){
					lastInput = "";
					hasPrice = 0;
					calculateRemainAmount(0);
					return;
				}
				// 最多两位小数
				if (!text.matches("\\d*\\.?\\d{0,2}")){
					hasPriceInput.setText(lastInput);
					hasPriceInput.setSelection(hasPriceInput.getText()
							.toString().length());
					return;
				}
				lastInput = text;
				// A lone dot passes the pattern but Float.parseFloat would throw on it, so it is
				// kept without changing hasPrice; text such as 12. or .5 parses to 12 and 0.5.
				if (text.equals(".")){
					return;
				}
				hasPrice = getTwoPoint(Float.parseFloat(text));
				calculateRemainAmount(0);
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		changeText = (TextView)findViewById(R.id.tv_change);
		intelNumText = (TextView) findViewById(R.id.tv_intel_num);
		intelUseText = (TextView) findViewById(R.id.tv_intel_use_num);
		intelNumInput = (EditText) findViewById(R.id.et_select_intel_num);
		// Points watcher: takes only whole numbers and turns each valid count into a money
		// deduction.
		intelNumInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String text = intelNumInput.getText().toString();
				if (text.equals("")){
					lastInput = "";
					balancePaid = 0;
					calculateRemainAmount(1);
					return;
				}
				// The count is divided by integrateRate at two decimals, rounded half up and then
				// cut by getTwoPoint; while points are off the rate stays -1, so the guard gives 0
				// and div is never called with it.
				if (text.matches("\\d+")){
					lastInput = text;
					intelNumInput.setSelection(intelNumInput.length());
					// 积分数换算成抵扣金额
					balancePaid = integrateRate > 0 ? getTwoPoint(div(Double.parseDouble(text), integrateRate)) : 0;
					calculateRemainAmount(1);
				}else {
					// Because both watchers share lastInput, it may hold balance text such as
					// 12.5, so a non-digit fallback becomes empty.
					intelNumInput.setText(lastInput.matches("\\d+") ? lastInput : "");
					intelNumInput.setSelection(intelNumInput.length());
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		passwordInput = (EditText) findViewById(R.id.et_total_psw);
		passwordIcon = (ImageView) findViewById(R.id.checkpay_psw);
		passwordInput.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// A user who is not logged in is sent to login instead of starting password entry.
				if (!LoginChecker.isLoggedIn()){
					NavigationUtils.openLogin(MixPayActivity.this);
				}else {
					passwordPending = true;
				}
				// Returning false lets the EditText still take focus and open the keyboard after
				// this check.
				return false;
			}
		});
		passwordInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus){
					if (passwordInput.getText().toString().length()>4 &&passwordInput.isEnabled()){
						passwordInput.getText().toString();
						passwordPending = false;
					}
				}
			}
		});
		setPasswordButton = (Button)findViewById(R.id.btn_set_psd);
		forgetPasswordButton = (Button)findViewById(R.id.btn_forget_psd);
		confirmPayButton= (Button)findViewById(R.id.confirm_pay_btn);
		forgetPasswordButton.setOnClickListener(this);
		setPasswordButton.setOnClickListener(this);
		confirmPayButton.setOnClickListener(this);

		wxCheckIcon = (ImageView) findViewById(R.id.checkpay_rb_wx);
		zfbCheckIcon = (ImageView) findViewById(R.id.checkpay_rb_zfb);
		wxModeLayout = (RelativeLayout) findViewById(R.id.rl_mode_wx);
		zfbModeLayout = (RelativeLayout) findViewById(R.id.rl_mode_zfb);
		wxModeLayout.setOnClickListener(this);
		zfbModeLayout.setOnClickListener(this);
		// onLayoutChange uses this listener, together with keyboardThreshold set below, to detect
		// the keyboard closing.
		findViewById(R.id.ydy_mix_pay_layout).addOnLayoutChangeListener(this);

		// Must run after the views and watchers above exist, because its setText on hasPriceInput
		// fires the watcher, which writes to the pay button and channel icons.
		getFromIntent();

		_instance = this;
		// Clearing the shared trade number and the stored mall order means cancelOrder has nothing
		// to cancel until this screen creates an order.
		CheckPayActivity.out_trade_no = "";
		SharedPrefs.init();
		SharedPrefs.getInstance().putString("YDYPT_MALL_ORDER", "");

		// 屏幕高度
		screenHeight = getWindowManager().getDefaultDisplay().getHeight();
		// 软键盘弹出的阈值(大于1/5的屏幕高度就表示软键盘弹出)
		keyboardThreshold = screenHeight/5;

		findViewById(R.id.has_price_layout).setOnClickListener(this);
		findViewById(R.id.psw_layout).setOnClickListener(this);
		findViewById(R.id.set_psw_layout).setOnClickListener(this);
		findViewById(R.id.has_intel_layout).setOnClickListener(this);
		findViewById(R.id.ll_orderinfo).setOnClickListener(this);;
	}

	/**
	 * 根据余额和积分抵扣重新计算还需支付的金额
	 *
	 * @param changedType
	 *            0 余额改变时超出则调整积分，1 积分改变时超出则调整余额
	 */
	private void calculateRemainAmount(float changedType) {
		// Points deduction plus balance, rounded to cents; with a total of 100, a balance of 80
		// and points worth 30, remainAmount becomes -10.
		double used = add(balancePaid, hasPrice);
		remainAmount = getTwoPoint(subtract(totalFee, used));
		// Nothing is left for a third-party channel, so payMode 0 makes the order reply take the
		// balance-only path.
		if (remainAmount == 0) {
			payMode = 0;
			confirmPayButton.setText("确认支付");
			zfbCheckIcon.setBackgroundResource(R.drawable.ydypt_checkpay_normal_icon);
			wxCheckIcon.setBackgroundResource(R.drawable.ydypt_checkpay_normal_icon);
		} else if (remainAmount < 0) {
			payMode = 0;
			zfbCheckIcon.setBackgroundResource(R.drawable.ydypt_checkpay_normal_icon);
			wxCheckIcon.setBackgroundResource(R.drawable.ydypt_checkpay_normal_icon);
			// Balance changed, so points are trimmed. Trace with a total of 100 and a rate of 100:
			// a balance of 80 leaves 20 for points, the field is set to 2000, and its watcher
			// recomputes 20.00 and calls back with type 1, giving 0.
			if (changedType == 0) {
				balancePaid = Math.max(0, getTwoPoint(subtract(totalFee, hasPrice)));
				int intelNum = (int) (balancePaid * integrateRate);
				intelNumInput.setText(String.valueOf(intelNum));
			} else if (changedType == 1) {
				// Points changed, so the balance becomes the total minus the points; the setText
				// fires the balance watcher, which recomputes with type 0.
				hasPrice = getTwoPoint(subtract(totalFee, balancePaid));
				hasPriceInput.setText(getTwoO(hasPrice));
			}
		} else {
			// Re-shows the enabled channels; it preselects one only while payMode is 0, so a
			// channel the user chose survives.
			setWeixinZhifubaoShow(wxEnabled, aliEnabled);
			confirmPayButton.setText("还需支付 ¥" + getTwoO(remainAmount));
		}
	}

	/**
	 * 获取参数
	 */
	public void getFromIntent() {
		Intent in = getIntent();
		mallName = in.getStringExtra("mall_name");
		subject = in.getStringExtra("subject");
		category = in.getStringExtra("category");
		body = in.getStringExtra("body");
		imageUrl = in.getStringExtra("image");
		// A missing total_fee makes Float.parseFloat throw; text like 45.6 becomes 45.6f.
		totalFee = Float.parseFloat(in.getStringExtra("total_fee"));
		orderPriceText.setText(getTwoO(totalFee)+"元");
		// Prefills the whole total as balance, so the watcher makes remainAmount 0 and payMode 0
		// until the 250006 reply changes things.
		hasPriceInput.setText(""+getTwoO(totalFee));
		hasPrice = totalFee;
		// A missing PayMoney counts as 0, which keeps total_fee.
		payMoney = Float.parseFloat(in.getStringExtra("PayMoney")==null?"0":in.getStringExtra("PayMoney").trim());
		maxIntegrate = in.getStringExtra("max_integrate");
		outTradeNo = in.getStringExtra("out_trade_no");
		payGoodsType = in.getIntExtra("pay_goods_type", 0);
		memberType = in.getStringExtra("member_type");
		payGoodsId= in.getStringExtra("pay_goods_id");

		SharedPrefs.init();
		// 微信支付回调页只在存有支付金额时处理支付成功
		SharedPrefs.getInstance().putString("PayMoney", in.getStringExtra("total_fee"));

		// The shown price and the balance prefill above still use total_fee; only later sums use
		// PayMoney.
		if(payMoney != 0){
			totalFee = payMoney;
		}

		User user = UserManager.getInstance().getUser();
		String userName = user.userName();
		float paymoney = totalFee;
		String integrate = maxIntegrate == null ? "" : maxIntegrate;
		// Asks for channel status, balance and points for this amount; max_integrate goes as empty
		// text when absent.
		BalanceRequest request = new BalanceRequest(250006,this);
		request.setParams(userName,String.valueOf(paymoney), integrate);
		RequestManager.getInstance().addRequest(request);
	}

	/**
	 * 软件键盘的监听
	 */
	@Override
	public void onLayoutChange(View v, int left, int top, int right, int bottom,
			int oldLeft, int oldTop, int oldRight, int oldBottom) {

		// The root grew by more than a fifth of the screen, which is read as the keyboard closing;
		// a zero bottom, as on the first layout, is ignored.
		if (oldBottom != 0 && bottom != 0 &&(bottom - oldBottom > keyboardThreshold)) {
			if (passwordPending){
				if (passwordInput.getText().toString().length()>4 &&passwordInput.isEnabled()){
					passwordInput.getText().toString();
					passwordPending = false;
				}
			}
		}
	}

	/**
	 * 监听返回按钮
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Back cancels any open order before default handling runs.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			cancelOrder();
		}
		return super.onKeyUp(keyCode, event);
	}
	/***
	 * activity被销毁时进行的一些数据恢复
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		cancelOrder();
	}

	/***
	 *  返回按钮被点击时
	 */
	@Override
	public void onBackPressClick(View view) {
		super.onBackPressClick(view);
		cancelOrder();
	}

	private void cancelOrder() {
		// Sends 250009 only for a known trade number that is not finished; its reply clears the
		// stored number and preference and may resubmit.
		if (CheckPayActivity.out_trade_no != null
				&& CheckPayActivity.out_trade_no.length() != 0
				&& !ifOrderFinish) {
			OrderRequest req = new OrderRequest(250009, MixPayActivity.this);
			req.setOutTradeNo(CheckPayActivity.out_trade_no);
			RequestManager.getInstance().addRequest(req);
		}
	};
	/**
	 * 提供（相对）精确的除法运算。当发生除不尽的情况时，由scale参数指定精度，以后的数字四舍五入。
	 *
	 * @param v1
	 *            被除数
	 * @param v2
	 *            除数
	 * @return 两个参数的商
	 */
	public double div(double v1, double v2) {
		// Two decimals rounded half up, e.g. 2050 / 100 = 20.5 and 1 / 3 = 0.33.
		return div(v1, v2, 2);
	}

	/**
	 * 提供（相对）精确的除法运算。当发生除不尽的情况时，由scale参数指定精度，以后的数字四舍五入。
	 *
	 * @param v1
	 *            被除数
	 * @param v2
	 *            除数
	 * @param scale
	 *            表示表示需要精确到小数点以后几位。
	 * @return 两个参数的商
	 */
	public double div(double v1, double v2, int scale) {
		if (scale < 0) {
			throw new IllegalArgumentException(
					"The scale must be a positive integer or zero");
		}
		// Both operands go through Double.toString, so their decimal text is divided; a zero
		// divisor makes divide throw ArithmeticException.
		BigDecimal b1 = new BigDecimal(Double.toString(v1));
		BigDecimal b2 = new BigDecimal(Double.toString(v2));
		return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
	}

	/**
	 * 提供精确的加法运算。
	 *
	 * @param v1
	 *            被加数
	 * @param v2
	 *            加数
	 * @return 两个参数的和
	 */
	public double add(double v1, double v2) {
		// Unlike div and subtract, the operands are the exact binary values of the doubles;
		// rounding the sum to cents half up still turns 0.1 + 0.2 into 0.3.
		BigDecimal b1 = new BigDecimal(v1);
		BigDecimal b2 = new BigDecimal(v2);
		return b1.add(b2).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
	}

	/**
	 * 提供精确的减法运算。
	 *
	 * @param v1
	 *            被减数
	 * @param v2
	 *            减数
	 * @return 两个参数的差
	 */
	public double subtract(double v1, double v2) {
		BigDecimal b1 = new BigDecimal(Double.toString(v1));
		BigDecimal b2 = new BigDecimal(Double.toString(v2));
		// For example 100 - 80.5 gives 19.5, and 100 - 110 stays -10, which calculateRemainAmount
		// relies on to spot an overpaid split.
		return b1.subtract(b2).setScale(2, BigDecimal.ROUND_HALF_UP).
				doubleValue();
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (passwordPending){
				if (passwordInput.getText().toString().length()>4 &&passwordInput.isEnabled()){
					passwordInput.getText().toString();
					passwordPending = false;
				}
			}
			// While a request shows the dialog, the back key-down is consumed and not handed to
			// default handling.
			if (progressDialog != null && progressDialog.isShowing()) {
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * double类型截取2位小数
	 *
	 * @param f
	 * @return
	 */
	public float getTwoPoint(double f) {
		// Truncates toward zero rather than rounding, from the amount's decimal text, so a float
		// 45.60 widened to double stays 45.60. For example, 3.456 becomes 3.45 and -2.999 becomes -2.99.
		return new BigDecimal(Float.toString((float) f)).setScale(2, BigDecimal.ROUND_DOWN).floatValue();
	}

	public String getTwoO(float fla){
		String b = String.valueOf(fla);
		// String.valueOf gives 45.0 for a whole amount, which becomes 45.00, while 45.5 stays
		// 45.5.
		if (b.endsWith(".0")){
			return fla+"0";
		}else return String.valueOf(fla);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Taps on these plain rows only close the keyboard.
			case R.id.ll_orderinfo:
			case R.id.has_price_layout:
			case R.id.has_intel_layout:
			case R.id.psw_layout:
			case R.id.set_psw_layout:
				hideSoftKeyboard();
				break;
			case R.id.rl_mode_wx: // 微信
				hideSoftKeyboard();

				if (passwordInput.getText().toString().length()>4 &&passwordInput.isEnabled()){
					passwordInput.getText().toString();
					passwordPending = false;
				}

				// With nothing left to pay, channel taps leave payMode at 0 so the balance-only
				// path stays in force.
				if(remainAmount == 0){
					return;
				}
				zfbCheckIcon
						.setBackgroundResource(R.drawable.ydypt_checkpay_normal_icon);
				wxCheckIcon
						.setBackgroundResource(R.drawable.ydypt_checkpay_selected_icon);
				payMode = 2;
				break;
			case R.id.rl_mode_zfb: // 支付宝
				hideSoftKeyboard();

				if (passwordInput.getText().toString().length()>4 &&passwordInput.isEnabled()){
					passwordInput.getText().toString();
					passwordPending = false;
				}

				if(remainAmount == 0){
					return;
				}
				zfbCheckIcon
						.setBackgroundResource(R.drawable.ydypt_checkpay_selected_icon);
				wxCheckIcon
						.setBackgroundResource(R.drawable.ydypt_checkpay_normal_icon);
				payMode = 1;
				break;

			case R.id.confirm_pay_btn: // 确认付款
				hideSoftKeyboard();

				SharedPrefs.init();
				// A stored mall order means an earlier order used balance or points and is still
				// open; it is cancelled first, and the 250009 reply resubmits because payPending
				// is set.
				if (SharedPrefs.getInstance().getString("YDYPT_MALL_ORDER", "").length() > 0) {
					progressDialog.show();
					payPending = true;
					cancelOrder();
					break;
				} else {
					submitOrder();
				}
				break;

			case R.id.btn_set_psd:
			case R.id.btn_forget_psd:
				// Both buttons open the security center web page for logged-in users and the login
				// screen otherwise.
				if (LoginChecker.isLoggedIn()) {
					NavigationUtils.startWebActivity(MixPayActivity.this,
							UrlConfig.SecurityCenter, "interactWeb", 1);
				}else {
					NavigationUtils.openLogin(this);
				}
				break;
		}
	}

	/**
	 * Set by the confirm button while an old order is being cancelled; consumed by the 250009
	 * reply.
	 */
	boolean payPending = false;

	private void submitOrder() {
		// Needs an enabled third-party channel or no remaining amount; otherwise the user is told
		// the amounts are short.
		if ((aliEnabled || wxEnabled) || remainAmount == 0) {// 验证支付方式可用，或无需再支付
			if (hasPrice != 0 || balancePaid != 0){// 余额或积分有使用
				// Any use of balance or points needs a password of at least six characters; an
				// empty one and a short one get different messages.
				if (passwordInput.getText().toString().length() > 5) {
					// 位数大于5即可
				} else {
					if (passwordInput.getText().toString().length()==0){
						ToastUtils.show(MixPayActivity.this, "请输入支付密码");
					}else
						ToastUtils.show(MixPayActivity.this, "支付密码错误，请重新输入");
					return;
				}
			}
			// Guards against a second tap sending another 250008 while one is out.
			if (!orderRequesting){
				if (progressDialog !=null && !progressDialog.isShowing()){
					progressDialog.show();
				}
				orderRequesting = true;
				OrderRequest request = new OrderRequest(
						250008, this);
				// The third-party share goes as is for Alipay (payMode 1) and times 100 otherwise,
				// so 12.5 is sent as 12.5 or 1250.0; an unused balance is sent as 0.
				request.setOrderParams("" + totalFee,
						"" + payMode,
						body,
						hasPrice == 0?"0":(""+hasPrice),
						intelNumInput.getText().toString(),
						usableIntegrate+"",
						outTradeNo,
						payMode == 1?(""+remainAmount):(""+ remainAmount* 100),
						subject,
						"",
						passwordInput.getText().toString(),
						imageUrl,
						payGoodsType,
						payGoodsId,
						memberType);
				RequestManager.getInstance().addRequest(request);
			}
		} else {
			ToastUtils.show(MixPayActivity.this, "填写金额不足，请修改后再提交");
		}
	}


	@Override
	public void onHttpError(HttpRequest _request) {
		super.onHttpError(_request);
		// Only a failed order request unlocks submit and closes the dialog; failures of other
		// requests leave state as it is.
		if (_request.getRequestId() == 250008) {
			orderRequesting = false;
			progressDialog.dismiss();
		}
	}

	/**隐藏软键盘*/
	private void hideSoftKeyboard(){
		((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
	}

	@Override
	public void onHttpResponse(HttpRequest _request) {
		super.onHttpResponse(_request);
		HttpResponse response = ((HttpResponse)_request.getResponse());
		JsonObject jsonObject = response.json;
		switch (_request.getRequestId()) {
			// Password check reply: success marks the icon and disables the field, which also
			// stops the isEnabled checks that clear passwordPending.
			case 250007:
				if(!jsonObject.get("code").getAsString().equals("1")){
					passwordIcon.setBackgroundResource(R.drawable.pay_pw_error);
					Toast.makeText(MixPayActivity.this, jsonObject.get("msg").getAsString(), Toast.LENGTH_SHORT).show();
				}else {
					passwordIcon.setBackgroundResource(R.drawable.pay_pw_right);
					passwordInput.setEnabled(false);
				}
				break;
			case 250006:
				if (jsonObject.get("code").getAsString().equals("1")) {
					try {
						JsonObject data = jsonObject.get("data")
								.getAsJsonObject();
						// setWeixinZhifubaoShow preselects a channel here while payMode is 0.
						aliEnabled = data.get("ali_status").getAsBoolean();
						wxEnabled = data.get("wx_status").getAsBoolean();
						setWeixinZhifubaoShow(wxEnabled,aliEnabled);

						usableBalance = data.get("usable_balance").getAsString();
						String usableIntel = data.get("left_integrate").getAsString();
						boolean bal_stauts = data.get("banance_status").getAsBoolean();

						// The balance cut to a whole number, 0 if it does not parse; it only
						// decides whether the hidden balance field is also disabled.
						int bal = 0;
						try {
							bal = (int) Float.parseFloat(usableBalance.trim());
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Setting the text to 0 fires the balance watcher, so hasPrice and
						// remainAmount are recomputed before hasPrice is set again.
						if(!bal_stauts){//余额状态关闭
							findViewById(R.id.has_price_layout).setVisibility(View.GONE);
							if (bal == 0)hasPriceInput.setEnabled(false);
							hasPriceInput.setText("0");
							usableBalance = "0";
							hasPrice = 0;
						}else {
							// Prefills the whole total, which may be the PayMoney amount, as
							// balance; the watcher recomputes the rest.
							hasPriceInput.setText(getTwoO(totalFee));
							hasPriceText.setText(usableBalance+"元");
						}
						boolean int_stauts = data.get("integral_status").getAsBoolean();
						if (!int_stauts){
							intelNumInput.setEnabled(false);
							findViewById(R.id.has_intel_layout).setVisibility(View.GONE);
						}else {
							// getAsInt keeps a whole rate; integrateRate stays -1 when points are
							// off.
							integrateRate = data.get("integral_convert").getAsInt();
							usableIntegrate = data
									.get("usable_integrate").getAsInt();
							intelUseText.setText(""
									+ usableIntegrate);
							intelNumText.setText(usableIntel);
						}
						// With neither balance nor points there is no password to check, so both
						// password rows are hidden.
						if (!int_stauts && !bal_stauts){
							findViewById(R.id.psw_layout).setVisibility(View.GONE);
							findViewById(R.id.set_psw_layout).setVisibility(View.GONE);
						}
						// The form appears only after a full parse; a missing or mistyped field
						// lands in the catch and leaves it hidden.
						findViewById(R.id.ydy_scroll)
								.setVisibility(View.VISIBLE);
					} catch (Exception e) {
						Log.e("PAY_GET", "异常：" + e.getMessage());
						Toast.makeText(MixPayActivity.this,
								"异常：" + e.getMessage(), Toast.LENGTH_SHORT)
								.show();
					}
				} else {
					Toast.makeText(MixPayActivity.this,
							jsonObject.get("msg").getAsString(),
							Toast.LENGTH_SHORT).show();
				}
				break;
			case 250008:
				// The order reply always unlocks submit and closes the dialog before the code is
				// checked.
				orderRequesting = false;
				progressDialog.dismiss();
				if (jsonObject.get("code").getAsString().equals("1")) {
					CheckPayActivity.out_trade_no = jsonObject.get("out_trade_no").getAsString();
					// payMode 0 means balance and points covered everything, so the order is
					// already paid.
					if (payMode == 0) {// 全余额支付
						if (payGoodsType == 0){
							Intent appIntent = new Intent(MixPayActivity.this,
									WebSrcViewActivity.class);
							appIntent.putExtra("source_url",
									UrlConfig.orderDetail + "?flag=1&out_trade_no=" + CheckPayActivity.out_trade_no);
							appIntent.putExtra("page_type", "interactWeb");
							MixPayActivity.this.startActivity(appIntent);
							SharedPrefs.init();
							SharedPrefs.getInstance().putString("YDYPT_MALL_ORDER", "");
							MixPayActivity.this.overridePendingTransition(R.anim.left_in,R.anim.left_out);
						}else {
							setPaySuccess();
							MixPayActivity.this.finish();
						}
						// Marking the order finished stops onDestroy's cancelOrder from cancelling
						// the paid order.
						ifOrderFinish = true;
						finish();
						break;
					}

					// 微信或支付宝的支付流水号要存
					if (hasPrice != 0 || balancePaid != 0){// 余额或积分有使用
						SharedPrefs.init();
						SharedPrefs.getInstance().putString("YDYPT_MALL_ORDER", CheckPayActivity.out_trade_no);
					}

					// Keeps the third-party share of this order.
					payMoney = remainAmount;
					if (payMode == 2) {// 微信
						if (response.json.get("out_trade_no")==null){
							Toast.makeText(MixPayActivity.this, response.json.get("msg").getAsString(), Toast.LENGTH_SHORT).show();
							return;
						}
						CheckPayActivity.out_trade_no = response.json.get("out_trade_no").getAsString();
						if (hasPrice != 0 || balancePaid != 0){// 余额或积分有使用
							SharedPrefs.init();
							SharedPrefs.getInstance().putString("YDYPT_MALL_ORDER", CheckPayActivity.out_trade_no);
						}

						JsonObject responseJson = response.json;
						/**
						 * 根据签名信息，拼凑微信支付的请求参数
						 */
						try {
							PayReq req = new PayReq();
							JsonObject asJsonObject = responseJson
									.getAsJsonObject("body");
							req.appId = asJsonObject.get("appid").getAsString();
							req.nonceStr = asJsonObject.get("noncestr")
									.getAsString();
							// The package value is fixed here; the other request fields come
							// signed from the server's body object.
							req.packageValue = "Sign=WXPay";
							req.partnerId = asJsonObject.get("partnerid")
									.getAsString();
							req.prepayId = asJsonObject.get("prepayid")
									.getAsString();
							req.timeStamp = asJsonObject.get("timestamp")
									.getAsString();
							req.sign = asJsonObject.get("sign").getAsString();
							wxApi = WXAPIFactory.createWXAPI(MixPayActivity.this,
									req.appId);
							wxApi.registerApp(req.appId);

							// Without WeChat installed, the order is cancelled and both stored
							// trade numbers are cleared, so a retry starts clean.
							if(!wxApi.isWXAppInstalled()){
								//微信未安装
								cancelOrder();
								CheckPayActivity.out_trade_no = "";
								SharedPrefs.init();
								SharedPrefs.getInstance().putString("YDYPT_MALL_ORDER", "");
								ToastHelper.show(MixPayActivity.this,"支付失败，您还没有安装微信！", Toast.LENGTH_LONG);
								ToastHelper.cancel();
								return;
							}

							wxApi.sendReq(req);
						} catch (Exception e) {
							Log.e("PAY_GET", "异常：" + e.getMessage());
							Toast.makeText(MixPayActivity.this,
									"异常：" + e.getMessage(), Toast.LENGTH_SHORT)
									.show();
						}

					} else if (payMode == 1) {// zfb
						CheckPayActivity.out_trade_no = response.json.get("out_trade_no").getAsString();
						if (hasPrice != 0 || balancePaid != 0){// 余额或积分有使用
							SharedPrefs.init();
							SharedPrefs.getInstance().putString("YDYPT_MALL_ORDER", CheckPayActivity.out_trade_no);
						}

						// The raw response text is used as the signed Alipay order string.
						alipayOrderInfo = response.getContent();
						// Restores "&notify_url" where the "&not" at its start has become the "¬"
						// sign.
						alipayOrderInfo = alipayOrderInfo.replace("\u00acify_url", "&notify_url");
						// PayTask.pay blocks until the Alipay flow returns, so it runs on a new
						// thread and posts its result string to payHandler as message 1.
						Runnable payRunnable = new Runnable() {

							@Override
							public void run() {
								// 构造PayTask 对象
								PayTask alipay = new PayTask(MixPayActivity.this);
								// 调用支付接口，获取支付结果
								String result = alipay.pay(alipayOrderInfo);

								Message msg = new Message();
								msg.what = 1;
								msg.obj = result;
								payHandler.sendMessage(msg);
							}
						};

						// 必须异步调用
						Thread payThread = new Thread(payRunnable);
						payThread.start();
					}
				} else {
					Toast.makeText(MixPayActivity.this,
							jsonObject.get("msg").getAsString(),
							Toast.LENGTH_SHORT).show();
				}
				break;
			case 250009:
				// The cancel reply clears the stored order whatever its code; a pending confirm
				// then submits a new order.
				SharedPrefs.init();
				SharedPrefs.getInstance().putString("YDYPT_MALL_ORDER", "");
				CheckPayActivity.out_trade_no = "";
				if (payPending) {
					payPending = false;
					submitOrder();
				}
				break;
			case 250005:
				// 验签未通过时订单仍未支付
				if (!jsonObject.get("code").getAsString().equals("1")) {
					Toast.makeText(MixPayActivity.this, jsonObject.get("msg").getAsString(), Toast.LENGTH_SHORT).show();
					break;
				}
				// Goods type 0 opens the order detail page, types 1 and 2 report success back
				// through finish, and other types just close.
				switch (payGoodsType) {
					case 0:
						Intent appIntent = new Intent(MixPayActivity.this,
								WebSrcViewActivity.class);
						appIntent.putExtra("source_url",
								UrlConfig.orderDetail + "?flag=1&out_trade_no=" + CheckPayActivity.out_trade_no);
						appIntent.putExtra("page_type", "interactWeb");
						MixPayActivity.this.startActivity(appIntent);
						MixPayActivity.this.overridePendingTransition(R.anim.left_in,R.anim.left_out);
						break;
					case 1:
					case 2:
						setPaySuccess();
						break;
					default:
						break;
				}
				// ifOrderFinish is set before finish so the later onDestroy does not cancel the
				// paid order.
				ifOrderFinish = true;
				finish();
				SharedPrefs.init();
				SharedPrefs.getInstance().putString("YDYPT_MALL_ORDER", "");
				CheckPayActivity.out_trade_no = "";
				break;
			default:
				break;
		}
	}

	/**
	 * 支付工具的支付转态的回调Handler
	 */
	@SuppressLint("HandlerLeak")
	Handler payHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Created with the screen on the UI thread, so the result posted from the Alipay
			// worker thread is handled there.
			switch (msg.what) {
				case 1: {
					PayResult payResult = new PayResult((String) msg.obj);
					// 支付宝返回此次支付结果
					String resultInfo = payResult.getResult();

					String resultStatus = payResult.getResultStatus();
					// 判断resultStatus 为“9000”则代表支付成功
					if (TextUtils.equals(resultStatus, "9000")) {
						Toast.makeText(MixPayActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
						// Success is only local at this point; request 250005 sends resultInfo to
						// the server, and its reply finishes the screen.
						PayVerifyRequest request = new PayVerifyRequest(250005,MixPayActivity.this);
						request.setResultInfo(resultInfo);
						RequestManager.getInstance().addRequest(request);
					} else {
						// "8000"代表支付结果还在等待确认
						if (TextUtils.equals(resultStatus, "8000")) {
							// A pending result neither verifies nor cancels, so the order stays
							// open.
							Toast.makeText(MixPayActivity.this, "支付结果确认中",
									Toast.LENGTH_SHORT).show();
						} else {
							// 其他值就判断为支付失败
							Toast.makeText(MixPayActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
							// Any other status cancels the server order.
							cancelOrder();
						}
					}
					break;
				}
				default:
					break;
			}
		}
	};

	/**
	 * 微信和支付宝的显示与隐藏
	 * @param isWeixin
	 * @param isAli
	 */
	public void setWeixinZhifubaoShow(boolean isWeixin, boolean isAli) {
		// When both channels are on and payMode is 0, WeChat is picked first and then replaced by
		// Alipay, leaving payMode 1; a payMode already chosen is left alone.
		if (isWeixin) {
			wxModeLayout.setVisibility(View.VISIBLE);
			if (payMode == 0) {
				zfbCheckIcon
						.setBackgroundResource(R.drawable.ydypt_checkpay_normal_icon);
				wxCheckIcon
						.setBackgroundResource(R.drawable.ydypt_checkpay_selected_icon);
				payMode = 2;
			}
		} else {
			wxModeLayout.setVisibility(View.GONE);
		}

		if (isAli) {
			zfbModeLayout.setVisibility(View.VISIBLE);
			if (payMode == 0) {
				zfbCheckIcon
						.setBackgroundResource(R.drawable.ydypt_checkpay_selected_icon);
				wxCheckIcon
						.setBackgroundResource(R.drawable.ydypt_checkpay_normal_icon);
				payMode = 1;
			}
		} else {
			zfbModeLayout.setVisibility(View.GONE);
		}
	}


	/**
	 * Prefixes ydy_ to a 17-digit timestamp down to the millisecond.
	 */
	public static String createOrderNum() {
		Date date = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		return "ydy_" + sdf.format(date);
	}

	/**
	 * 支付商品类型
	 * @return
	 */
	public int getPayGoodsType() {
		return payGoodsType;
	}

	/**
	 * 是否已经支付成功
	 */
	public void setPaySuccess(){
		// Only raises the flag; finish turns it into the result for the caller.
		ToastHelper.show(MixPayActivity.this,"支付成功");
		paySucceeded=true;
	}

	/**
	 * paySuccess 是否支付成功
	 * 返回购买支付的结果
	 */
	@Override
	public void finish() {
		// Without the flag no result is set here, leaving the Activity default.
		if(paySucceeded){//返回购买支付的结果
			Intent intent = new Intent();
			intent.putExtra("paySuccess",true);
			setResult(MixPayActivity.RESULT_CODE_PAY, intent);
		}
		super.finish();
	}
}
