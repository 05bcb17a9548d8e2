/*
 * Exercises the organisation home page under Robolectric. CreateServiceActivity loads the
 * organisation and its list of pages, builds a ViewPager of web pages, and switches its join
 * button between join and quit. The adapter object is captured before each action and compared
 * afterwards, because a new adapter is how the tests see that the pages were rebuilt after the
 * organisation list was fetched again. org() reads the server's first organisation, which is where
 * the join and quit show up.
 */
package com.veldania.souyue.activeshow.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.veldania.souyue.R;
import com.veldania.souyue.activeshow.CommFixture;
import com.veldania.souyue.activeshow.fragment.OrgCardFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import server.SouyueServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 组织首页: 组织的各页 (OrgCardFragment 网页), 加入组织, 确认后退出. */
@RunWith(RobolectricTestRunner.class)
public class CreateServiceActivityTest {

	@Test
	public void organisationPagesJoinAndQuit() throws Exception {
		CommFixture.signIn();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreateServiceActivity.class)
				.putExtra("orgid", 7L).putExtra("type", "0");
		final CreateServiceActivity activity = Robolectric.buildActivity(CreateServiceActivity.class, intent).setup().get();
		final TextView join = (TextView) activity.findViewById(R.id.activeshow_addorg);
		final ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
		CommFixture.await(new CommFixture.Check() {
			public boolean done() {
				// Two pages and the join label mean both the organisation and its page list have
				// loaded.
				return pager.getAdapter().getCount() == 2 && "加入组织".equals(join.getText().toString());
			}
		});
		assertEquals("组织首页", ((TextView) activity.findViewById(R.id.activity_bar_title)).getText().toString());
		assertEquals("搜悦公益联盟", ((TextView) activity.findViewById(R.id.tv_head_name)).getText().toString());
		assertNotNull(CommFixture.text(activity.findViewById(R.id.tabs), "简介"));
		assertNotNull(CommFixture.text(activity.findViewById(R.id.tabs), "活动"));
		OrgCardFragment page = (OrgCardFragment) activity.getSupportFragmentManager().getFragments().get(0);
		// The first fragment's view has the WebView as its first child; the loaded URL must target
		// organisation 7's intro page with userid=1001 as its first query parameter.
		assertTrue(shadowOf((WebView) ((ViewGroup) page.getView()).getChildAt(0)).getLastLoadedUrl().startsWith("http://org.souyue.example/7/intro.html?userid=1001&"));

		final Object first = pager.getAdapter();
		join.performClick();
		// 加入后按钮变化, 组织列表重取后各页重建
		CommFixture.await(new CommFixture.Check() {
			public boolean done() {
				return "退出组织".equals(join.getText().toString()) && pager.getAdapter() != first;
			}
		});
		// Exactly one member, the signed-in user's token.
		assertEquals("[\"token-1001\"]", org().get("members").toString());

		// 退出: 确认框中点确定
		final Object joined = pager.getAdapter();
		join.performClick();
		// Quitting asks for confirmation first; nothing is sent until txv_commit is tapped.
		Dialog confirm = ShadowDialog.getLatestDialog();
		confirm.findViewById(R.id.txv_commit).performClick();
		CommFixture.await(new CommFixture.Check() {
			public boolean done() {
				return "加入组织".equals(join.getText().toString()) && pager.getAdapter() != joined;
			}
		});
		assertEquals("[]", org().get("members").toString());
	}

	@Test
	public void organisationWithoutPagesShowsAnEmptyPager() throws Exception {
		CommFixture.signIn();
		// 服务器上没有的组织: 其页的列表为空
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreateServiceActivity.class)
				.putExtra("orgid", 99L).putExtra("type", "0");
		// Only create runs here, so the adapter can be captured before start and a later
		// replacement can be detected even if the reply is handled quickly.
		ActivityController<CreateServiceActivity> controller = Robolectric.buildActivity(CreateServiceActivity.class, intent).create();
		final CreateServiceActivity activity = controller.get();
		final ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
		final Object first = pager.getAdapter();
		controller.start().postCreate(null).resume().visible();
		CommFixture.await(new CommFixture.Check() {
			public boolean done() {
				return pager.getAdapter() != first;
			}
		});
		// Organisation 99 is not on the server, so the rebuilt pager has no pages, while the bar
		// title is still set.
		assertEquals(0, pager.getAdapter().getCount());
		assertEquals("组织首页", ((TextView) activity.findViewById(R.id.activity_bar_title)).getText().toString());
	}

	private static com.google.gson.JsonObject org() {
		// Assumes the first entry of comm orgs is organisation 7, the one the join test changes.
		return SouyueServer.state().getAsJsonObject("comm").getAsJsonArray("orgs").get(0).getAsJsonObject();
	}
}
