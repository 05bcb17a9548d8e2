package com.veldania.souyue.wrestle.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.veldania.souyue.R;
import com.veldania.souyue.module.User;
import com.veldania.souyue.ui.CustomViewPager;
import com.veldania.souyue.utils.UserManager;
import com.veldania.souyue.wrestle.fragment.WrestleIMGroupFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import server.SouyueServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 选手主页: 头部资料与 tab; 关注后应邀加入粉丝群, 打开「群聊」tab 并加入. */
@RunWith(RobolectricTestRunner.class)
public class WrestlePersonMatchHomeActivityTest {

	@Test
	public void followPlayerThenJoinHisGroup() throws Exception {
		SouyueServer.start();
		UserManager.getInstance().saveUser(new Gson().fromJson("{\"userId\":1001,\"userName\":\"xiaoyue\",\"name\":\"小悦\","
				+ "\"token\":\"token-1001\",\"userType\":\"1\",\"image\":\"\"}", User.class));
		// 如 invokePerson 所发
		Intent intent = new Intent().putExtra("playerId", "p1").putExtra("userId", "2002")
				.putExtra("pageType", WrestlePersonMatchHomeActivity.PERSON_HOME);
		WrestlePersonMatchHomeActivity home = Robolectric.buildActivity(WrestlePersonMatchHomeActivity.class, intent).setup().get();
		TextView name = (TextView) home.findViewById(R.id.tv_top);
		TextView fans = (TextView) home.findViewById(R.id.tv_bottom);
		waitFor(name, "张猛");
		assertEquals("战绩 12胜 2负", ((TextView) home.findViewById(R.id.tv_middle)).getText().toString());
		assertEquals("351", fans.getText().toString()); // 关注数 35 与粉丝数 1 (中间的字已隐去)
		CustomViewPager pager = (CustomViewPager) home.findViewById(R.id.circle_index_viewpager);
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals("群聊", pager.getAdapter().getPageTitle(2).toString());

		// 关注: 服务端记下粉丝, 粉丝数加一, 并问是否加入粉丝群
		home.findViewById(R.id.iv_follow).performClick();
		waitFor(fans, "352");
		JsonObject player = SouyueServer.state().getAsJsonObject("wrestle").getAsJsonArray("players").get(0).getAsJsonObject();
		assertTrue(player.getAsJsonArray("fans").contains(new JsonPrimitive(1001)));
		// 粉丝群的询问在群信息答来之后才弹出
		for (int i = 0; i < 200 && ShadowAlertDialog.getLatestDialog() == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, pager.getCurrentItem());

		// 「群聊」tab: 加入粉丝群
		WrestleIMGroupFragment group = (WrestleIMGroupFragment) home.getCurrentFragment();
		Button join = (Button) group.getView().findViewById(R.id.wrestle_group_join);
		waitFor(join, "加入群聊");
		assertEquals("张猛粉丝群", ((TextView) group.getView().findViewById(R.id.wrestle_group_name)).getText().toString());
		join.performClick();
		waitFor(join, "已加入");
		JsonArray members = player.getAsJsonObject("group").getAsJsonArray("members");
		assertTrue(members.contains(new JsonPrimitive(1001)));
	}

	/** 等到 view 显示 text */
	static void waitFor(TextView view, String text) throws InterruptedException {
		for (int i = 0; i < 200 && !text.equals(view.getText().toString()); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		assertEquals(text, view.getText().toString());
	}
}
