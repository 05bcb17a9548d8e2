/*
 * Exercises CommentDialog both as opened from a list item through ListManager and as constructed
 * directly. The first test writes text and inserts an emoji from the face grid. It then hands a
 * generated JPEG back as a picked image, turns on anonymous mode and waits for the image upload to
 * finish. Finally it sends and polls the fake server's comments array for an entry with the item's
 * URL. The second test checks the emoji keyboard's delete cell on text ending in an unmatched ']'.
 * faces() is shared by both tests and opens the emoji page before searching the ViewPager's
 * children.
 */
package com.veldania.souyue.circle.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.veldania.souyue.R;
import com.veldania.souyue.adapter.baselistadapter.BaseListAdapter2;
import com.veldania.souyue.adapter.baselistadapter.ListManager;
import com.veldania.souyue.circle.activity.CircleSelImgGroupActivity;
import com.veldania.souyue.module.User;
import com.veldania.souyue.module.listmodule.BaseListData;
import com.veldania.souyue.utils.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;

import server.SouyueServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** 评论框 (列表的评论按钮经 ListManager.openCircleComment 打开): 写字、表情、加图、匿名, 发送后评论带着上传的图匿名出现在服务器上. */
@RunWith(RobolectricTestRunner.class)
public class CommentDialogTest {

	/**
	 * Invoke URL of the list item; the posted comment is found on the server by matching this url.
	 */
	private static final String URL = "http://news.souyue.example/list/comment.html";

	@Test
	public void writeAddImageAnonymousAndSend() throws Exception {
		SouyueServer.start();
		UserManager.getInstance().saveUser(new Gson().fromJson("{\"userId\":1001,\"userName\":\"xiaoyue\","
				+ "\"name\":\"小悦\",\"token\":\"token-1001\",\"userType\":\"1\",\"image\":\"\"}", User.class));
		FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		// Lenient Gson JSON with unquoted keys. The invoke block carries the URL, keyword and
		// srpId that the comment is filed under.
		BaseListData item = new Gson().fromJson("{id:7,viewType:1,title:'评论的资讯',invoke:{url:'" + URL
				+ "',keyword:'资讯',srpId:'srp-news'},footView:{bottomViewType:2}}", BaseListData.class);
		ListManager listManager = new ListManager(activity);
		listManager.bindListView(new BaseListAdapter2(activity, new ArrayList<Object>(Collections.singletonList(item))),
				new ListView(activity));
		// openCircleComment creates and shows the dialog; the test gets it back from the manager
		// afterwards.
		listManager.openCircleComment(item);
		final CommentDialog dialog = listManager.getCircleInputView();
		assertTrue(dialog.isShowing());

		// 写字, 再从表情键盘加一个表情
		EditText edit = (EditText) dialog.findViewById(R.id.circle_follow_edit_text);
		edit.setText("好看 ");
		// Puts the caret at the end, so the emoji lands after the trailing space and gives "好看
		// [开心]".
		edit.setSelection(edit.length());
		GridView faces = faces(dialog);
		faces.getChildAt(0).performClick();
		assertEquals("好看 [开心]", edit.getText().toString());

		// 加图: "图片" 打开选图页; 选好的图 (选图页的结果) 交回评论框
		dialog.findViewById(R.id.circle_follow_add).performClick();
		dialog.findViewById(R.id.circle_follow_add_pic).performClick();
		Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(CircleSelImgGroupActivity.class.getName(), pick.getComponent().getClassName());
		// A real 40x30 JPEG file in the cache dir gives the upload something to read. The picker
		// activity's result is simulated by calling addPicPaths directly.
		File photo = new File(activity.getCacheDir(), "photo.jpg");
		FileOutputStream out = new FileOutputStream(photo);
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		dialog.addPicPaths(Collections.singletonList(photo.getPath()));
		assertEquals("1", ((TextView) dialog.findViewById(R.id.tv_img_count)).getText().toString());

		// 匿名, 发送
		dialog.findViewById(R.id.circle_follow_anonymous).performClick();
		assertTrue(dialog.anonymous);
		// Waits up to 100 rounds of 20 ms, about 2 s, for the image button's tag, which the test
		// takes as the sign the upload has finished. Send is clicked only after this.
		for (int i = 0; i < 100 && dialog.findViewById(R.id.imgBtn_bolg_image).getTag() == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		dialog.findViewById(R.id.circle_follow_send).performClick();
		JsonObject comment = null;
		// Polls up to 250 rounds of 20 ms, about 5 s. The loop continues until the server has the
		// comment and the dialog has also closed; either one alone keeps it looping.
		for (int i = 0; i < 250 && (comment == null || dialog.isShowing()); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
			comment = comment(URL);
		}
		if (comment == null) {
			fail("comment not sent");
		}
		assertEquals("好看 [开心]", comment.get("content").getAsString());
		assertEquals("匿名用户", comment.get("nickname").getAsString());
		String image = comment.getAsJsonArray("images").get(0).getAsString();
		// The uploaded image URL must begin with the image host's path for user 1001; the message
		// shows the actual URL on failure.
		assertTrue(image, image.startsWith("http://ydy-img.b0.upaiyun.com/user/0000/1001"));
		assertTrue(!dialog.isShowing());
	}

	private static JsonObject comment(String url) {
		for (JsonElement e : SouyueServer.state().getAsJsonArray("comments")) {
			if (url.equals(e.getAsJsonObject().get("url").getAsString())) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	@Test
	public void deleteKeyAfterAClosingBracketWithoutAnOpeningOne() throws Exception {
		FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		// Built directly with no list manager: null for both object arguments, 0, then the srpId
		// and keyword.
		CommentDialog dialog = new CommentDialog(activity, null, null, 0, "srp-news", "资讯");
		dialog.show();
		EditText edit = (EditText) dialog.findViewById(R.id.circle_follow_edit_text);
		edit.setText("好看]");
		edit.setSelection(edit.length());
		// 表情页的最后一格是删除键: 没有 "[" 时只删去 "]"
		GridView faces = faces(dialog);
		// getView on the adapter's last position builds the delete cell even if the grid has not
		// laid it out. With no '[' before the ']', the key removes only that one character.
		faces.getAdapter().getView(faces.getAdapter().getCount() - 1, null, faces).performClick();
		assertEquals("好看", edit.getText().toString());
	}

	/** Opens the dialog's emoji keyboard and gives its first page's grid. */
	private static GridView faces(CommentDialog dialog) {
		// Idling after the click lets the ViewPager create its page views. The loop keeps the last
		// GridView child it sees and returns null if there is none.
		dialog.findViewById(R.id.circle_follow_add_emoj).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		GridView faces = null;
		for (int i = 0; i < dialog.viewPager.getChildCount(); i++) {
			if (dialog.viewPager.getChildAt(i) instanceof GridView) {
				faces = (GridView) dialog.viewPager.getChildAt(i);
			}
		}
		return faces;
	}
}
