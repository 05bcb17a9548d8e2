/*
 * Checks the dialog built from a user whose activityDrink holds one promotion. After show(), the
 * text view names the drink, and clicking either button dismisses the dialog and starts
 * WebSrcViewActivity with the exchange URL and its extras. A new dialog is built for each button,
 * because the click closes the one before.
 */
package com.veldania.souyue.ui;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.Gson;
import com.veldania.souyue.R;
import com.veldania.souyue.activity.WebSrcViewActivity;
import com.veldania.souyue.module.User;
import com.veldania.souyue.net.UrlConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.SouyueServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 友宝送饮料: 显示饮料与活动日期; "立即兑换" 与 "稍后兑换" 都打开兑换页. */
@RunWith(RobolectricTestRunner.class)
public class DrinkPromotionDialogTest {

	@Test
	public void bothButtonsOpenTheExchangePage() throws Exception {
		SouyueServer.start();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Gson accepts the unquoted keys and single quotes here; shortName supplies the drink name
		// that the tv_duihuan text is checked for below.
		User user = new Gson().fromJson("{userId:1001,name:'小悦',token:'token-1001',userType:'1',activityDrink:{promotions:"
				+ "[{productImage:'http://img.souyue.example/drink.png',shortName:'冰红茶',startDate:'1420070400',"
				+ "endedDate:'1422748800'}]}}", User.class);
		for (int button : new int[] { R.id.btn_now, R.id.btn_later }) {
			DrinkPromotionDialog dialog = new DrinkPromotionDialog(activity, user);
			dialog.show();
			assertEquals("选择任一友宝便利机免费兑换一瓶冰红茶",
					((android.widget.TextView) dialog.findViewById(R.id.tv_duihuan)).getText().toString());
			dialog.findViewById(button).performClick();
			assertFalse(dialog.isShowing());
			// getNextStartedActivity removes the intent it returns, so each pass of the loop sees
			// only the page opened by its own click.
			Intent page = shadowOf(activity).getNextStartedActivity();
			assertEquals(WebSrcViewActivity.class.getName(), page.getComponent().getClassName());
			// Only the prefix is compared, so the version value after "?version=" can be anything.
			assertTrue(page.getStringExtra("source_url").startsWith(UrlConfig.youbaoDuihuan + "?version="));
			assertEquals("youbao", page.getStringExtra("page_type"));
			assertTrue(page.getBooleanExtra("gotoIfragment", false));
		}
	}
}
