/*
 * Base list row filled from server JSON, with subclasses adding fields specific to each row type.
 * listFromJson chooses the subclass for each row from its viewType. After parsing, only viewType
 * and hasRead have setters.
 */
package com.veldania.souyue.module.listmodule;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 列表数据项: 行的类型 (viewType)、点开时的跳转、底栏与标题、描述、图片.
 */
public class BaseListData implements Serializable {

	private static final long serialVersionUID = 1L;

	private long id;
	/** 服务器的行类型码, 见 BaseListAdapter2.getItemViewType */
	private int viewType;
	private String category;
	private String title;
	private String desc;
	private List<String> image;
	/** 点开时的跳转 */
	private BaseInvoke invoke;
	/** 底栏 */
	private FootItemBean footView;
	private boolean hasRead;

	public String getTitle() {
		return title;
	}

	public long getId() {
		return id;
	}

	public int getViewType() {
		return viewType;
	}

	public String getCategory() {
		return category;
	}

	public String getDesc() {
		return desc;
	}

	public List<String> getImage() {
		return image;
	}

	public BaseInvoke getInvoke() {
		return invoke;
	}

	public FootItemBean getFootView() {
		return footView;
	}

	public void setViewType(int viewType) {
		this.viewType = viewType;
	}

	public void setHasRead(boolean hasRead) {
		this.hasRead = hasRead;
	}

	public boolean isHasRead() {
		return hasRead;
	}

	/** 服务器列表的各行: viewType 80 (大图视频) 为 SigleBigImgBean, 其余为 DefaultItemBean; null 为空列表 */
	public static List<BaseListData> listFromJson(JsonArray rows) {
		List<BaseListData> list = new ArrayList<BaseListData>();
		if (rows != null) {
			// One Gson instance is reused for every row of the array.
			Gson gson = new Gson();
			for (JsonElement row : rows) {
				// A row without a viewType counts as 0 and becomes a DefaultItemBean; a row that
				// is not a JSON object makes getAsJsonObject throw IllegalStateException, which
				// aborts the whole list.
				int type = row.getAsJsonObject().has("viewType") ? row.getAsJsonObject().get("viewType").getAsInt() : 0;
				// For example, {"viewType":80} parses as SigleBigImgBean and {"viewType":20} as
				// DefaultItemBean, so this method never yields CrouselItemBean or SpecialItemData.
				list.add(gson.fromJson(row, type == 80 ? SigleBigImgBean.class : DefaultItemBean.class));
			}
		}
		return list;
	}
}
