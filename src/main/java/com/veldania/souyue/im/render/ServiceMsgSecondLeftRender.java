/*
 * Draws a left-aligned service message card in the chat list, with a title, a digest, an optional
 * sub-digest line, an optional wide image, and a divider with a bottom row that follows the intent
 * data. The constructor works out the image size once from the screen width. bind fills the views
 * for the message at a position. The container's click listener reads currentMsg when the tap
 * happens, so it acts on whichever message bind last set.
 */
package com.veldania.souyue.im.render;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meelive.ingkee.sdk.plugin.InKeSdkPluginAPI;
import com.meelive.ingkee.sdk.plugin.entity.UserInfo;
import com.veldania.souyue.R;
import com.veldania.souyue.module.ChatMsgEntity;
import com.veldania.souyue.utils.UserManager;
import com.veldania.souyue.utils.IntentDispatcher;
import com.veldania.souyue.utils.DensityUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import screen.ScreenUtil;

public final class ServiceMsgSecondLeftRender extends BaseChatItemRender {
	private TextView titleView;
	private TextView contentView;
	private TextView fromView;
	private ImageView imageView;
	private int screenWidth;
	protected int imageWidth;
	protected int imageHeight;
	private TextView bottomView;
	private View lineView;
	private DisplayImageOptions imageOptions;

	public ServiceMsgSecondLeftRender(Context context, ChatAdapter<ChatMsgEntity> adapter, int layoutType) {
		super(context, adapter, layoutType);
		this.screenWidth = ScreenUtil.getScreenWidth(context);
		// The image spans the screen minus 40dp at a 2:1 ratio; for example, a 1080px screen at
		// density 3 gives 1080 - 120 = 960px wide and 480px high.
		this.imageWidth = screenWidth - DensityUtils.dip2px(context, 40.0F);
		this.imageHeight = imageWidth/2;
		// Caches each image in memory and on disk, and applies EXIF orientation.
		this.imageOptions = new DisplayImageOptions.Builder().cacheOnDisk(true).cacheInMemory(true).considerExifParams(true).build();
	}
	@Override
	public final void bindClickListeners() {
		super.bindClickListeners();
		View souList = ViewHolder.findView(itemView, R.id.second_ll);
		souList.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public final void onClick(View v) {

				// In normal mode a tap opens the message's intent data, if there is any; in edit
				// mode the tap toggles selection instead.
				if(!adapter.isEditMode()) {
						if (currentMsg.getServiceMessage().getIntent_data() != null
								&& !"".equals(currentMsg.getServiceMessage().getIntent_data())) {
							// Intent data that holds this host is read as a JSON object with an
							// inkedesc string, which is passed with the current user's id,
							// nickname, sex and portrait to the live SDK. Any other data goes to
							// the generic dispatcher, with the source "msglist", by2, the click
							// event name and the message id.
							if(currentMsg.getServiceMessage().getIntent_data().contains("ydyyingke.veldania.com")){
								// 印客直播：intent_data 为 JSON，取 inkedesc 字段
								JsonObject json = new JsonParser().parse(currentMsg.getServiceMessage().getIntent_data()).getAsJsonObject();
								String ic_number = json.get("inkedesc").getAsString();
								UserInfo userInfo = new UserInfo();
								userInfo.uId = UserManager.getInstance().getUserId();
								userInfo.nickname = UserManager.getInstance().getNickname();
								userInfo.sex = UserManager.getInstance().getUser().getSex();
								userInfo.portrait = UserManager.getInstance().getUser().image();
								InKeSdkPluginAPI.push(context, userInfo, ic_number);
							}else{
								IntentDispatcher.getInstance().dispatch(context, currentMsg.getServiceMessage().getIntent_data(), "msglist", currentMsg.getServiceMessage().getBy2(), "im_service_item_click", currentMsg.getMid());
							}
						}
				}else{
					// The checkbox, the message's edit flag and the checkbox background are
					// changed together, so they stay in step.
					if(checkBox.isChecked()){
						checkBox.setChecked(false);
						currentMsg.setEdit(false);
						checkBox.setBackgroundResource(R.drawable.im_chat_checkbox);
					}else{
						currentMsg.setEdit(true);
						checkBox.setChecked(true);
						checkBox.setBackgroundResource(R.drawable.im_chat_checkbox_selected);
					}

				}

			}}
		);
	}
	@Override
	public final void bind(int pos) {
		super.bind(pos);
		// With no service message the views are not touched, so a recycled item keeps what it
		// showed before.
		if(null!= currentMsg && null!= currentMsg.getServiceMessage()){
			titleView = (TextView) ViewHolder.findView(itemView, R.id.total_tv);
			contentView = (TextView) ViewHolder.findView(itemView,R.id.total_tv_content);
			imageView = (ImageView) ViewHolder.findView(itemView, R.id.total_pic);
			lineView = ViewHolder.findView(itemView,R.id.view_line);
			bottomView = (TextView) ViewHolder.findView(itemView, R.id.tv_bottom);
			fromView = (TextView) ViewHolder.findView(itemView,R.id.tv_comefrom);
			// The image appears only for a non-empty URL. Its layout params are rebuilt on each
			// bind, with margins given in raw pixels.
			if(currentMsg.getServiceMessage().getImage_url()!=null && !"".equals(currentMsg.getServiceMessage().getImage_url())){
				imageView.setVisibility(View.VISIBLE);
				LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(imageWidth, imageHeight);
				ll.setMargins(5, 0, 5, 20);
				imageView.setLayoutParams(ll);
				// 加载图片
				ImageLoader.getInstance().displayImage(this.currentMsg.getServiceMessage().getImage_url(), imageView, this.imageOptions);
			}else{
				imageView.setVisibility(View.GONE);
			}
			titleView.setText(currentMsg.getServiceMessage().getTitle());
			contentView.setVisibility(View.VISIBLE);
			contentView.setText(currentMsg.getServiceMessage().getDigst());
			// The sub-digest line is hidden when it is null or empty, so it takes no space.
			if(currentMsg.getServiceMessage().getSubDigst()!=null && !"".equals(currentMsg.getServiceMessage().getSubDigst())){
				fromView.setVisibility(View.VISIBLE);
				fromView.setText(currentMsg.getServiceMessage().getSubDigst());
			}else{
				fromView.setVisibility(View.GONE);
			}
			// Null intent data leaves the divider and bottom row as the last bind left them. Empty
			// data hides both, and any other value shows them.
			if(currentMsg.getServiceMessage().getIntent_data()!=null){
					if("".equals(currentMsg.getServiceMessage().getIntent_data())){
						lineView.setVisibility(View.GONE);
						bottomView.setVisibility(View.GONE);
					}else{
						lineView.setVisibility(View.VISIBLE);
						bottomView.setVisibility(View.VISIBLE);
					}
				}

		}
	}

	@Override
	protected final int getLeftLayoutId() {
		return R.layout.msg_sermsgsecond_left_view;
	}

	@Override
	protected final int getRightLayoutId() {
		// Returns 0, as no right-side layout is provided.
		return 0;
	}

}
