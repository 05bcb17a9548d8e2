package com.veldania.souyue.activity;

import android.app.Activity;

/**
 * 手机注册的验证页. 这里只有友宝活动框 (DrinkPromotionDialog) 用到的: 它关掉验证页.
 */
public class PhoneRegisterValidatorActivity extends Activity {
}
