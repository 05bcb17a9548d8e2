/*
 * Adapts a list of BaseDelegatedMod entries to rows with a cover image, title and info line,
 * taking the fields from the entry's concrete subclass. The list is shared with the caller and
 * changed in place: setData clears and refills it, addData appends to it, and release empties it.
 * On the first getView after setFooter, the footer is attached to the ListView through a posted
 * AttachFooter. If the list has no item-click listener yet, the adapter installs itself, so taps
 * go to LiveItemDispatcher. pause and resume reach the image loader only when it has been
 * initialised.
 */
package adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.veldania.souyue.live.R;
import com.veldania.souyue.live.model.BaseDelegatedMod;
import com.veldania.souyue.live.model.ForecastInfo;
import com.veldania.souyue.live.model.LiveDoubleInfo;
import com.veldania.souyue.live.model.LiveListInfo;
import com.veldania.souyue.live.model.LiveSearchResultInfo;
import com.veldania.souyue.live.model.LiveSeries;
import com.veldania.souyue.live.model.LiveStatInfo;
import com.veldania.souyue.live.model.RollImgList;
import com.veldania.souyue.live.utils.LiveItemDispatcher;
import com.veldania.souyue.live.views.LoadedImageView;

import java.util.List;

import helper.ListFooterView;

/**
 * 直播列表 (直播、回放、预告、系列、价值直播) 的适配器: 每行一张封面、标题和一行说明.
 * 点击交给 LiveItemDispatcher: 页面没有自己的 item 点击时, 由适配器接在列表上.
 */
public class LiveListAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

	private final Context context;
	/**
	 * The caller shares this list through the constructor and getDatas. setData and addData change
	 * it rather than replacing it.
	 */
	private List<BaseDelegatedMod> datas;
	private ListFooterView footer;
	/** 底部行已交给列表 (列表滚动时它会离开列表, getParent 为空, 不能据此再加一次) */
	private boolean footerAdded;

	public LiveListAdapter(Context context, List<BaseDelegatedMod> datas) {
		this.context = context;
		this.datas = datas;
	}

	public List<BaseDelegatedMod> getDatas() {
		return datas;
	}

	/** 换成新的一页 */
	public void setData(List<BaseDelegatedMod> list) {
		datas.clear();
		if (list != null) {
			// A null list leaves the adapter empty after the refresh.
			datas.addAll(list);
		}
		notifyDataSetChanged();
	}

	/** 接在后面 (下一页) */
	public void addData(List<BaseDelegatedMod> list) {
		// A null page is ignored, but the list is still refreshed.
		if (list != null) {
			datas.addAll(list);
		}
		notifyDataSetChanged();
	}

	/** 列表底部的提示行, 第一次显示列表时挂到列表底部 */
	public void setFooter(ListFooterView footer) {
		this.footer = footer;
		// Resetting the flag lets a new footer be attached on the next getView.
		footerAdded = false;
	}

	/** 列表滚动时暂停加载图片 */
	public void pause() {
		if (ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().pause();
		}
	}

	public void resume() {
		if (ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().resume();
		}
	}

	/** 页面销毁时清空 */
	public void release() {
		datas.clear();
		footer = null;
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public BaseDelegatedMod getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only a ListView parent gets the footer; in other parents the footer stays unattached and
		// the flag stays false.
		if (footer != null && !footerAdded && parent instanceof ListView) {
			footerAdded = true;
			parent.post(new AttachFooter((ListView) parent, footer));
		}
		// This check runs on every bind but installs the listener only once, since the list's
		// listener is no longer null afterwards. A page that set its own listener first keeps it.
		if (parent instanceof AdapterView && ((AdapterView<?>) parent).getOnItemClickListener() == null) {
			((AdapterView<?>) parent).setOnItemClickListener(this);
		}
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.live_list_item, null);
		}
		BaseDelegatedMod item = getItem(position);
		// 点击时页面按行的 tag 判断是不是数据行
		convertView.setTag(item);
		// A subclass not handled below gets an empty title and info line and no image.
		String title = "";
		String thumb = null;
		String info = "";
		if (item instanceof LiveListInfo) {
			LiveListInfo live = (LiveListInfo) item;
			title = live.getTitle();
			thumb = live.getLiveThumb();
			if (live.getAnchorInfo() != null) {
				info = live.getAnchorInfo().getNickname();
			}
			if (live.getLiveRoom() != null) {
				// With nickname "abc" and watch count 12, the line is "abc", two spaces, then the
				// live_list_watch text formatted with 12. With no anchor info, the line starts
				// with the two spaces.
				info = info + "  " + context.getString(R.string.live_list_watch, live.getLiveRoom().getWatchCount());
			}
		} else if (item instanceof ForecastInfo) {
			title = ((ForecastInfo) item).getTitle();
			thumb = ((ForecastInfo) item).getLiveThumb();
			// getIsOpenRemind of 1 picks the reminded text; any other value picks the forecast
			// text.
			info = context.getString(((ForecastInfo) item).getIsOpenRemind() == 1 ? R.string.live_list_reminded : R.string.live_list_forecast);
		} else if (item instanceof LiveSeries) {
			title = ((LiveSeries) item).getTitle();
			thumb = ((LiveSeries) item).getLiveThumb();
			info = context.getString(R.string.live_list_series);
		} else if (item instanceof LiveStatInfo) {
			title = ((LiveStatInfo) item).getTitle();
			thumb = ((LiveStatInfo) item).getLiveThumb();
		} else if (item instanceof LiveSearchResultInfo) {
			title = ((LiveSearchResultInfo) item).getTitle();
			thumb = ((LiveSearchResultInfo) item).getLiveThumb();
		} else if (item instanceof LiveDoubleInfo) {
			title = ((LiveDoubleInfo) item).getTitle();
			thumb = ((LiveDoubleInfo) item).getLiveThumb();
		} else if (item instanceof RollImgList) {
			title = ((RollImgList) item).getTitle();
			thumb = ((RollImgList) item).getLiveThumb();
		}
		((TextView) convertView.findViewById(R.id.live_item_title)).setText(title);
		((TextView) convertView.findViewById(R.id.live_item_info)).setText(info);
		LoadedImageView image = (LoadedImageView) convertView.findViewById(R.id.live_item_stream_header);
		// Clearing first stops a recycled row from showing the previous cover while the new one
		// loads, or when this entry has no thumb.
		image.clear();
		if (thumb != null && thumb.length() > 0) {
			// The cover is loaded by the imageloader package's loader, a different class from the
			// ImageLoader paused and resumed above.
			imageloader.ImageLoader.getInstance().displayImage(thumb, image,
					new imageloader.ImageOptions.ImageOptionsBuilder().cacheInMemory(true).build());
		}
		return convertView;
	}

	/** 行的点击 (页面自己设了 item 点击的列表不走这里) */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// getItemAtPosition counts header and footer rows. The footer was added with null data, so
		// its item fails the instanceof check and its tap is ignored.
		Object item = parent.getItemAtPosition(position);
		if (item instanceof BaseDelegatedMod) {
			LiveItemDispatcher.dispatchItemClick(context, (BaseDelegatedMod) item);
		}
	}

	/** 列表布局完后再挂底部行 (布局中不能改列表的头尾) */
	static class AttachFooter implements Runnable {
		private final ListView list;
		private final ListFooterView footer;

		AttachFooter(ListView list, ListFooterView footer) {
			this.list = list;
			this.footer = footer;
		}

		@Override
		public void run() {
			// The runnable adds the footer only while it has no parent. It is added as not
			// selectable and with no data object.
			if (footer.getParent() == null) {
				list.addFooterView(footer, null, false);
			}
		}
	}
}
