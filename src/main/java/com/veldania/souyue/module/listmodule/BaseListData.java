package com.veldania.souyue.module.listmodule;

import java.io.Serializable;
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
}
