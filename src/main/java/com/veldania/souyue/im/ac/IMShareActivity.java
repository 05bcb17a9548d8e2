/*
 * Lists the nicknames of the IM contacts. When one is clicked, it sends that contact a one-to-one
 * text made of the shared item's title and url, then closes. onCreate reads the ImShareNews and
 * Posts extras and keeps the contacts list as a field, in the same order as the adapter rows, so a
 * clicked position indexes straight into it. When both extras are present, the news is shared and
 * the posts are ignored.
 */
package com.veldania.souyue.im.ac;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.tuita.sdk.im.db.module.Contact;
import com.tuita.sdk.im.db.module.UserBean;
import com.veldania.souyue.R;
import com.veldania.souyue.circle.model.Posts;
import com.veldania.souyue.im.module.ImShareNews;
import com.veldania.souyue.im.services.ChatService;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享给搜悦好友: 列出 IM 联系人, 点一位就把要分享的资讯 (ImShareNews) 或帖子 (Posts) 的标题与地址发给他;
 * 关闭即不分享.
 */
public class IMShareActivity extends Activity implements AdapterView.OnItemClickListener {

	/**
	 * startSYIMFriendAct stores the news under this key, while the posts are read under the
	 * literal key Posts.
	 */
	private static final String EXTRA_NEWS = "ImShareNews";

	private List<Contact> contacts;
	private ImShareNews news;
	private Posts posts;

	/** 分享资讯给搜悦好友 */
	public static void startSYIMFriendAct(Context context, ImShareNews news) {
		Intent intent = new Intent(context, IMShareActivity.class);
		intent.putExtra(EXTRA_NEWS, news);
		intent.putExtra("isSYFriend", true);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		news = (ImShareNews) getIntent().getSerializableExtra(EXTRA_NEWS);
		posts = (Posts) getIntent().getSerializableExtra("Posts");
		setTitle(R.string.share_friends_title);
		// Must stay the same list the names were built from, because onItemClick uses the row
		// position as its index.
		contacts = ChatService.getInstance().getContacts();
		List<String> names = new ArrayList<String>();
		for (Contact contact : contacts) {
			names.add(contact.getNick_name());
		}
		ListView list = new ListView(this);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
		list.setOnItemClickListener(this);
		setContentView(list);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// With neither extra set, the text is empty and is still sent.
		String text = news != null ? news.getTitle() + " " + news.getUrl()
				: posts != null ? posts.getTitle() + " " + posts.getUrl() : "";
		// Chat type 0 is a one-to-one chat, as in IMChatActivity.invoke.
		ChatService.getInstance().sendText(0, contacts.get(position).getChat_id(), text, new ArrayList<UserBean>());
		Toast.makeText(this, R.string.share_success, Toast.LENGTH_SHORT).show();
		finish();
	}
}
