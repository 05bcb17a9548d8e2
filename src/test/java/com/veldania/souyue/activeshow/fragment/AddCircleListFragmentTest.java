/*
 * Opens MyCircleListActivity in its add mode and waits for the two category rows. The test checks
 * that the self-create title bar is hidden. Clicking a category must open the child-circle list
 * with that category's id and name, which are the same extras CircleChildListActivityTest starts
 * from.
 */
package com.veldania.souyue.activeshow.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.veldania.souyue.R;
import com.veldania.souyue.activeshow.CommFixture;
import com.veldania.souyue.activeshow.activity.CircleChildListActivity;
import com.veldania.souyue.activeshow.activity.MyCircleListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** 加圈子: 圈子的分类, 点一个分类打开它的子圈. */
@RunWith(RobolectricTestRunner.class)
public class AddCircleListFragmentTest {

	@Test
	public void categoriesOpenChildCircles() throws Exception {
		// Signs in first, so the category request is made as a user.
		CommFixture.signIn();
		// 如社群 tab 的 "添加": MyCircleListActivity.invoke(context, "TARGET_ADD")
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyCircleListActivity.class)
				.putExtra(MyCircleListActivity.EXTRA_TARGET, "TARGET_ADD");
		// EXTRA_TARGET "TARGET_ADD" selects the category list instead of the joined-circle list.
		final MyCircleListActivity activity = Robolectric.buildActivity(MyCircleListActivity.class, intent).setup().get();
		final ListView list = (ListView) activity.findViewById(R.id.com_list_view);
		// The list has exactly two children once both categories are bound.
		CommFixture.await(new CommFixture.Check() {
			public boolean done() {
				return list.getChildCount() == 2;
			}
		});
		// The self-create title bar is hidden in add mode.
		assertEquals(View.GONE, activity.findViewById(R.id.self_create_titlebar).getVisibility());
		assertNotNull(CommFixture.text(list, "摄影"));
		assertNotNull(CommFixture.text(list, "户外"));

		// Position 1 is the second category, "户外"; this list has no refresh header in front.
		shadowOf(list).performItemClick(1);
		Intent child = shadowOf(activity).getNextStartedActivity();
		assertEquals(CircleChildListActivity.class.getName(), child.getComponent().getClassName());
		// The category id is passed as the string "2", not an int.
		assertEquals("2", child.getStringExtra(CircleChildListActivity.EXTRA_CATE_ID));
		assertEquals("户外", child.getStringExtra(CircleChildListActivity.EXTRA_CATE_NAME));
	}
}
