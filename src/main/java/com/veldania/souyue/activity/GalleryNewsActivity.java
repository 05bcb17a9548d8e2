/*
 * Gallery viewer. onCreate reads keyword, srpId and url from the intent, attaches an empty pager,
 * and requests the gallery detail by url. The response fills the parallel images and descs lists,
 * refreshes the pager, and shows the caption for the current page. The share button opens a
 * two-item menu whose choices each open a confirm dialog. Choice 0 builds a ShareContent2 from the
 * current page. Choice 1 leads to shareToWangyouTuiJian, which posts the url, title, keyword and
 * srpId.
 */
package com.veldania.souyue.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.veldania.souyue.R;
import com.veldania.souyue.bases.BaseActivity;
import com.veldania.souyue.im.util.PhotoUtils;
import com.veldania.souyue.net.ApiCallbackHandler;
import com.veldania.souyue.net.HttpResponse;
import com.veldania.souyue.net.SouyueApiClient;
import com.veldania.souyue.net.UrlConfig;
import com.veldania.souyue.utils.AppExecutor;
import com.veldania.souyue.utils.UserManager;

import java.util.ArrayList;
import java.util.List;

import callback.MethodCallResult;
import http.HttpListener;
import http.HttpRequest;
import network.HttpRequestBuilder;

/**
 * 图集新闻: 按 Intent 的 url (及 keyword、srpId) 从服务器取图集, 左右翻看图片和说明. "分享" 可分享给搜悦好友
 * (GalleryNewsActivity$7) 或推荐给网友 (GalleryNewsActivity$8), 各自先确认.
 */
public class GalleryNewsActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * keyword, srpId and url come from the intent, while title and source stay null until the
	 * detail response arrives. Share requests read these fields directly.
	 */
	String keyword;
	String srpId;
	String title;
	String url;
	String source;

	/**
	 * Parallel lists in which index i is both page i's image URL and its caption.
	 */
	private final List<String> images = new ArrayList<String>();
	private final List<String> descs = new ArrayList<String>();
	private ViewPager pager;
	private TextView titleView;
	private TextView descView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_gallery_news);
		keyword = getIntent().getStringExtra("keyword");
		srpId = getIntent().getStringExtra("srpId");
		url = getIntent().getStringExtra("url");
		findViewById(R.id.goBack).setOnClickListener(this);
		findViewById(R.id.act_gallery_share).setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.activity_bar_title);
		descView = (TextView) findViewById(R.id.act_gallery_desc);
		pager = (ViewPager) findViewById(R.id.act_gallery_pager);
		// The adapter is attached before any data exists, so the pager has zero pages until
		// onHttpResponse fills the lists.
		pager.setAdapter(new GalleryAdapter());
		pager.addOnPageChangeListener(new PageListener());
		// 评论要用的表情在后台准备
		AppExecutor.getInstance().execute(new GalleryNewsActivity$4(this));

		HttpRequestBuilder request = new HttpRequestBuilder();
		request.setUrl(UrlConfig.galleryDetail);
		request.addParam("url", url);
		request.setListener(this);
		httpManager.addRequest(request);
	}

	@Override
	public void onHttpResponse(HttpRequest request) {
		HttpResponse response = (HttpResponse) request.getResponse();
		if (response.getCode() != 200) {
			Toast.makeText(this, response.getMessage(), Toast.LENGTH_SHORT).show();
			return;
		}
		// The body must have string title and source fields, plus an images array whose entries
		// each carry image and desc strings.
		JsonObject body = response.getBody();
		title = body.get("title").getAsString();
		source = body.get("source").getAsString();
		titleView.setText(title);
		// The lists are cleared first so a repeated response replaces the gallery instead of
		// appending to it.
		images.clear();
		descs.clear();
		for (JsonElement e : body.getAsJsonArray("images")) {
			images.add(e.getAsJsonObject().get("image").getAsString());
			descs.add(e.getAsJsonObject().get("desc").getAsString());
		}
		// Without this notify the pager would keep the old page count.
		pager.getAdapter().notifyDataSetChanged();
		// Selecting page 0 at start fires no page-change event, so the first caption is set by
		// hand here.
		showDesc(pager.getCurrentItem());
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.act_gallery_share) {
			new AlertDialog.Builder(this).setTitle(R.string.act_gallery_share)
					.setItems(R.array.act_gallery_share_items, new ShareMenuListener()).show();
		} else {
			// Every other clicked view, in practice goBack, closes the page.
			finish();
		}
	}

	/** 当前页的说明, 前面是页码 */
	private void showDesc(int position) {
		// Out-of-range positions, including any position while descs is empty, leave the caption
		// unchanged.
		if (position < descs.size()) {
			// Example: position 0 of 5 captions gives "1/5" followed by two spaces and the first
			// caption.
			descView.setText((position + 1) + "/" + descs.size() + "  " + descs.get(position));
		}
	}

	/** 分享给搜悦好友 (GalleryNewsActivity$7): 把图集作为资讯分享记到服务器 */
	static void access$4800(GalleryNewsActivity activity, share.ShareContent2 content) {
		// The timestamp argument is the current time in milliseconds as a string. source, keyword
		// and srpId are read from the activity as they are now, so source is null if the detail
		// response has not arrived.
		SouyueApiClient.getInstance().shareNews(new ApiCallbackHandler(activity), UserManager.getInstance().getToken(),
				content.getUrl(), content.getTitle(), content.getImageUrl(), content.getContent(),
				String.valueOf(System.currentTimeMillis()), activity.source, activity.keyword, activity.srpId);
	}

	public void shareSuccess(Long newsId, MethodCallResult status) {
		Toast.makeText(this, R.string.act_gallery_share_success, Toast.LENGTH_SHORT).show();
	}

	/** 推荐给网友 (GalleryNewsActivity$8) */
	void shareToWangyouTuiJian() {
		HttpRequestBuilder request = new HttpRequestBuilder();
		request.setUrl(UrlConfig.wangyouTuijian);
		request.setMethod(HttpRequest.POST);
		// title stays null until the detail response arrives. The reply is handled by
		// TuijianListener, not by the activity's own onHttpResponse.
		request.addParam("token", UserManager.getInstance().getToken());
		request.addParam("url", url);
		request.addParam("title", title);
		request.addParam("keyword", keyword);
		request.addParam("srpId", srpId);
		request.setListener(new TuijianListener());
		httpManager.addRequest(request);
	}

	/** 分享菜单: 0 搜悦好友, 1 网友推荐; 确认后分享 */
	class ShareMenuListener implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// The negative button only dismisses, so nothing is shared on cancel.
			AlertDialog.Builder confirm = new AlertDialog.Builder(GalleryNewsActivity.this)
					.setNegativeButton(R.string.act_cancel, null);
			// which is the index of the tapped entry in act_gallery_share_items.
			if (which == 0) {
				int page = pager.getCurrentItem();
				share.ShareContent2 content = new share.ShareContent2(title, url, null,
						page < descs.size() ? descs.get(page) : "", images.isEmpty() ? null : images.get(0));
				confirm.setMessage(R.string.act_gallery_share_friend_confirm)
						.setPositiveButton(R.string.act_ok, new GalleryNewsActivity$7(GalleryNewsActivity.this, content));
			} else {
				confirm.setMessage(R.string.act_gallery_share_tuijian_confirm)
						.setPositiveButton(R.string.act_ok, new GalleryNewsActivity$8(GalleryNewsActivity.this));
			}
			confirm.show();
		}
	}

	/** 网友推荐的回复 */
	class TuijianListener implements HttpListener {
		@Override
		public void onHttpStart(HttpRequest request) {
		}

		@Override
		public void onHttpResponse(HttpRequest request) {
			HttpResponse response = (HttpResponse) request.getResponse();
			// A 200 code shows the success string, and any other code shows the server's message.
			Toast.makeText(GalleryNewsActivity.this, response.getCode() == 200 ? getString(R.string.act_gallery_tuijian_success)
					: response.getMessage(), Toast.LENGTH_SHORT).show();
		}

		/**
		 * No toast is shown on a transport failure.
		 */
		@Override
		public void onHttpError(HttpRequest request) {
		}
	}

	/** 切换页面时更新说明 */
	class PageListener extends ViewPager.SimpleOnPageChangeListener {
		@Override
		public void onPageSelected(int position) {
			// Keeps the page counter and caption in step as the user swipes.
			showDesc(position);
		}
	}

	/** 每页一张图 */
	class GalleryAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return images.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView image = new ImageView(GalleryNewsActivity.this);
			// FIT_CENTER keeps each whole image visible without cropping.
			image.setScaleType(ImageView.ScaleType.FIT_CENTER);
			PhotoUtils.loadImage(PhotoUtils.UriType.HTTP, images.get(position), image);
			container.addView(image);
			return image;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
