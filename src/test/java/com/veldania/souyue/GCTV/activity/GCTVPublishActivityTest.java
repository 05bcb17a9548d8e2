/*
 * Covers posting from the publish page in two places. A post to a star is checked in the gpub and
 * star sections of server state, and a post in a circle is checked in the comm section. The
 * helpers keep a fixed order: picture writes a file into the cache directory, pickPictures drives
 * the album picker and waits for the uploads, and publishToStar taps send and returns the one post
 * the server appended. Each image URL is mapped back to its server storage key, so upload sizes
 * can be checked against the byte counts that were written. The tests remove the server entries
 * they add, so later tests see the original state.
 */
package com.veldania.souyue.GCTV.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.veldania.souyue.R;
import com.veldania.souyue.activeshow.CommFixture;
import com.veldania.souyue.activeshow.activity.InCommunityActivity;
import com.veldania.souyue.activeshow.view.DragTopLayout;
import com.veldania.souyue.activity.WebSrcViewActivity;
import com.veldania.souyue.circle.activity.CircleSelImgGroupActivity;
import com.veldania.souyue.circle.ui.AppUtils;
import com.veldania.souyue.module.User;
import com.veldania.souyue.utils.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import server.SouyueServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 给明星发帖或在兴趣圈发帖: 写正文, 从相册加一张图, 发布; 图片存到服务器, 帖子记在服务器上, 圈子的帖子列出并能打开. */
@RunWith(RobolectricTestRunner.class)
public class GCTVPublishActivityTest {

	@Test
	public void postsTextAndImageToStar() throws Exception {
		SouyueServer.start();
		UserManager.getInstance().saveUser(new Gson().fromJson("{\"userId\":1001,\"userName\":\"xiaoyue\",\"name\":\"小悦\",\"token\":\"token-1001\",\"userType\":\"1\",\"image\":\"\"}", User.class));
		// 明星主页的 "发帖" 按钮这样打开发帖页
		Activity home = Robolectric.buildActivity(Activity.class).setup().get();
		// openCircleEdit records a started intent on the blank activity; getNextStartedActivity
		// takes it, so the publish page is built with exactly the extras the star page would pass.
		AppUtils.openCircleEdit(home, null, 1, "s1", "星光", "http://star.souyue.example/s1.png");
		Intent open = shadowOf(home).getNextStartedActivity();
		GCTVPublishActivity activity = Robolectric.buildActivity(GCTVPublishActivity.class, open).setup().get();

		((EditText) activity.findViewById(R.id.post_content)).setText("今天的发布会真精彩");
		// One five-byte picture should give one child in ll_main_pic, one child per picked
		// picture.
		pickPictures(activity, picture(activity, "stage.jpg", new byte[] { 1, 2, 3, 4, 5 }));
		assertEquals(1, ((LinearLayout) activity.findViewById(R.id.ll_main_pic)).getChildCount());

		JsonObject post = publishToStar(activity);
		assertEquals("s1", post.get("starId").getAsString());
		assertEquals("今天的发布会真精彩", post.get("content").getAsString());
		assertEquals(1001, post.get("userId").getAsInt());
		// the star's news list now starts with it
		assertEquals(post.get("id").getAsString(), SouyueServer.state().getAsJsonObject("star").getAsJsonObject("news")
				.getAsJsonArray("s1").get(0).getAsJsonObject().get("dynamicId").getAsString());
		// The text after ".com" in the image URL is the storage key; gpub files is keyed by it and
		// records the uploaded size, which must be 5 for the five bytes written.
		String image = post.getAsJsonArray("images").get(0).getAsString();
		String saveKey = image.substring(image.indexOf(".com") + 4);
		// Passing the URL as the message shows the full address if the key is not under user
		// 1001's folder.
		assertTrue(image, saveKey.startsWith("/user/0000/1001"));
		assertEquals(5, SouyueServer.state().getAsJsonObject("gpub").getAsJsonObject("files")
				.getAsJsonObject(saveKey).get("size").getAsInt());
	}

	@Test
	public void postsTextAndImageInCircle() throws Exception {
		CommFixture.signIn();
		// 用户 1001 是 "兴趣圈" 的管理员 (这个圈只有管理员能发帖); 圈子首页的 "发帖"
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), InCommunityActivity.class)
				.putExtra("srp_id", "srp-circle").putExtra("keyword", "兴趣圈").putExtra("interest_name", "兴趣圈");
		final InCommunityActivity home = Robolectric.buildActivity(InCommunityActivity.class, intent).setup().get();
		final View content = home.findViewById(R.id.ll_content_view);
		// Waiting for both the post count and the welcome post means the circle header and its
		// first tab have loaded before the post button is tapped.
		CommFixture.await(new CommFixture.Check() {
			public boolean done() {
				return ((TextView) home.findViewById(R.id.tv_post_num)).length() > 0
						&& CommFixture.text(content, "欢迎来到兴趣圈") != null;
			}
		});
		home.findViewById(R.id.ib_detail_post).performClick();
		final GCTVPublishActivity activity = Robolectric.buildActivity(GCTVPublishActivity.class,
				shadowOf(home).getNextStartedActivity()).setup().get();

		// 没有字也没有图: 编辑页不发
		activity.findViewById(R.id.post_send).performClick();
		// With neither text nor picture, send only shows this toast and the page stays open.
		assertEquals("请输入内容或添加图片", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());

		// 写字, 从相册加一张图, 发送: 编辑页关闭
		((EditText) activity.findViewById(R.id.post_content)).setText("周末一起去爬山");
		pickPictures(activity, picture(activity, "hill.jpg", new byte[] { 1, 2, 3 }));
		activity.findViewById(R.id.post_send).performClick();
		// Finishing is the sign that the send went through, since this test reads the circle's
		// posts rather than gpub.
		CommFixture.await(new CommFixture.Check() {
			public boolean done() {
				return activity.isFinishing();
			}
		});

		// 用户记着一条不感兴趣 (别的帖子); 下拉刷新圈子首页: "最新" 里有这个帖子, 带着上传的图
		JsonArray dislikes = SouyueServer.state().getAsJsonObject("list").getAsJsonArray("dislikes");
		// A dislike for another post, under the same token, makes the refresh run with a non-empty
		// dislike list; it is taken off again at the end.
		dislikes.add(JsonParser.parseString("{\"token\":\"token-1001\",\"url\":\"http://circle.souyue.example/post/62.html\"}"));
		DragTopLayout top = (DragTopLayout) home.findViewById(R.id.community_content);
		// A down at y 0 followed by an up at y 2000, fed straight to DragTopLayout, is a long
		// downward pull that starts the refresh.
		top.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		top.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 2000, 0));
		CommFixture.await(new CommFixture.Check() {
			public boolean done() {
				return CommFixture.text(content, "周末一起去爬山") != null;
			}
		});
		JsonArray posts = SouyueServer.state().getAsJsonObject("comm").getAsJsonArray("posts");
		// The newest entry in comm posts is the one just sent: it carries the "latest" tab's id
		// and an image under user 1001's upload folder.
		assertEquals("tag-circle-new", posts.get(0).getAsJsonObject().get("tag_id").getAsString());
		assertTrue(posts.get(0).getAsJsonObject().get("image").toString().contains("/user/0000/1001"));
		// 点它: 打开它的网页
		View row = CommFixture.text(content, "周末一起去爬山");
		// Climbs from the matched TextView to the ListView's direct child, because
		// getPositionForView needs the row itself.
		while (!(row.getParent() instanceof ListView)) {
			row = (View) row.getParent();
		}
		shadowOf((ListView) row.getParent()).performItemClick(((ListView) row.getParent()).getPositionForView(row));
		Intent read = shadowOf(home).getNextStartedActivity();
		assertEquals(WebSrcViewActivity.class.getName(), read.getComponent().getClassName());
		// The reader opens the post's invoke url, passed as source_url.
		assertEquals(posts.get(0).getAsJsonObject().getAsJsonObject("invoke").get("url").getAsString(), read.getStringExtra("source_url"));
		// Undoes the server changes: the dislike appended above is the last entry, and the new
		// post is at index 0.
		dislikes.remove(dislikes.size() - 1);
		posts.remove(0);
	}

	/** 加两张图, 把第二张拖到第一张的位置再发: 帖子的图按拖过的顺序 */
	@Test
	public void draggedPictureIsPostedFirst() throws Exception {
		SouyueServer.start();
		UserManager.getInstance().saveUser(new Gson().fromJson("{\"userId\":1001,\"userName\":\"xiaoyue\",\"name\":\"小悦\",\"token\":\"token-1001\",\"userType\":\"1\",\"image\":\"\"}", User.class));
		Activity home = Robolectric.buildActivity(Activity.class).setup().get();
		AppUtils.openCircleEdit(home, null, 1, "s1", "星光", "http://star.souyue.example/s1.png");
		GCTVPublishActivity activity = Robolectric.buildActivity(GCTVPublishActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
		((EditText) activity.findViewById(R.id.post_content)).setText("两张后台照");
		// Sizes 9 and 10 make the two uploads tell apart on the server after the reorder.
		pickPictures(activity, picture(activity, "first.jpg", new byte[9]), picture(activity, "second.jpg", new byte[10]));

		// 长按第二张, 放到第一张上
		LinearLayout pics = (LinearLayout) activity.findViewById(R.id.ll_main_pic);
		View second = pics.getChildAt(1);
		// A touch down on the second row's button, then a drop on the first row's button carrying
		// the second row as local state, makes up the drag; the second row should then be child 0.
		second.findViewById(R.id.imgBtn_bolg_image).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		pics.getChildAt(0).findViewById(R.id.imgBtn_bolg_image).dispatchDragEvent(
				DragEvent.obtain(DragEvent.ACTION_DROP, 0, 0, 0, 0, 0, second, null, null, null, null, true));
		assertEquals(second, pics.getChildAt(0));

		JsonObject post = publishToStar(activity);
		JsonArray images = post.getAsJsonArray("images");
		JsonObject files = SouyueServer.state().getAsJsonObject("gpub").getAsJsonObject("files");
		// Reads each image's upload size in post order, deleting each stored file as it goes so
		// the server state is restored.
		int[] sizes = new int[2];
		for (int i = 0; i < 2; i++) {
			String image = images.get(i).getAsString();
			String saveKey = image.substring(image.indexOf(".com") + 4);
			sizes[i] = files.getAsJsonObject(saveKey).get("size").getAsInt();
			files.remove(saveKey);
		}
		// Removes the post and the head of star s1's news list, which holds this post, before
		// asserting so a failure leaves no extra state.
		SouyueServer.state().getAsJsonObject("gpub").getAsJsonArray("posts").remove(post);
		SouyueServer.state().getAsJsonObject("star").getAsJsonObject("news").getAsJsonArray("s1").remove(0);
		// The 10-byte picture, picked second but dragged first, must be the first image posted.
		assertEquals(10, sizes[0]);
		assertEquals(9, sizes[1]);
	}

	/** 缓存目录里名为 name、内容为 bytes 的图, 返回它的路径 */
	private static String picture(Activity activity, String name, byte[] bytes) throws Exception {
		// Any existing file with the same name in the cache directory is overwritten.
		File picture = new File(activity.getCacheDir(), name);
		FileOutputStream out = new FileOutputStream(picture);
		out.write(bytes);
		out.close();
		return picture.getAbsolutePath();
	}

	/** 点 "图片", 加图, 从相册选这些图, 等它们传完 */
	private static void pickPictures(final GCTVPublishActivity activity, String... paths) throws Exception {
		// The steps run in order: open the picture panel, tap add, choose the album entry in the
		// dialog that appears.
		activity.findViewById(R.id.tupian).performClick();
		activity.findViewById(R.id.iv_add_pic).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.textView_xiangce).performClick();
		Intent pick = shadowOf(activity).getNextStartedActivity();
		assertEquals(CircleSelImgGroupActivity.class.getName(), pick.getComponent().getClassName());
		ArrayList<String> picked = new ArrayList<String>(java.util.Arrays.asList(paths));
		// Returns the chosen paths as the album page's result, with request code 512 and the
		// imgseldata list extra.
		shadowOf(activity).receiveResult(pick, 512, new Intent().putStringArrayListExtra("imgseldata", picked));
		CommFixture.await(new CommFixture.Check() {
			public boolean done() {
				// Polls the activity's own flag, which holds once every picked picture has
				// finished uploading.
				return activity.allImagesUploaded;
			}
		});
	}

	/** 点发布, 等服务器记下给明星的这条帖子, 返回它 */
	private static JsonObject publishToStar(GCTVPublishActivity activity) throws Exception {
		final JsonArray posts = SouyueServer.state().getAsJsonObject("gpub").getAsJsonArray("posts");
		// Counting before the tap lets the helper return exactly the entry the send appended.
		final int before = posts.size();
		activity.findViewById(R.id.post_send).performClick();
		CommFixture.await(new CommFixture.Check() {
			public boolean done() {
				return posts.size() > before;
			}
		});
		// Exactly one new post is required, so a double send would fail here.
		assertEquals(before + 1, posts.size());
		return posts.get(before).getAsJsonObject();
	}
}
