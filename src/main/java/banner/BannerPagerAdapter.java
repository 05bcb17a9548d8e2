/*
 * Pages banner items as image views that load each item's thumbnail and report clicks to an
 * optional listener. setDatas replaces the list, and with getItemPosition returning POSITION_NONE
 * the pager rebuilds every page. pause stops image loading for pages created afterwards, resume
 * allows it again, and destroy drops the listener and the data.
 */
package banner;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.viewpager.widget.PagerAdapter;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.veldania.souyue.live.model.RollImgList;

import java.util.ArrayList;
import java.util.List;

/**
 * 价值榜顶部的轮播图: 每页一张 RollImgList 的图, 点击通知 OnBannerItemClickListener.
 */
public class BannerPagerAdapter extends PagerAdapter {

	/** 点击轮播图 */
	public interface OnBannerItemClickListener {
		void onBannerItemClick(RollImgList item, int position);
	}

	private final Context context;
	private List<RollImgList> datas = new ArrayList<RollImgList>();
	private OnBannerItemClickListener listener;
	/**
	 * Checked only when a page is created, so pages already built keep their images.
	 */
	private boolean paused;

	public BannerPagerAdapter(Context context, List<RollImgList> datas) {
		this.context = context;
		setDatas(datas);
	}

	public void setDatas(List<RollImgList> list) {
		// Null becomes an empty list, so getCount never fails.
		datas = list == null ? new ArrayList<RollImgList>() : list;
		notifyDataSetChanged();
	}

	public List<RollImgList> getDatas() {
		return datas;
	}

	public void setOnBannerItemClickListener(OnBannerItemClickListener listener) {
		this.listener = listener;
	}

	/** 页面不可见时不再加载图片 */
	public void pause() {
		paused = true;
	}

	public void resume() {
		paused = false;
	}

	public void destroy() {
		listener = null;
		// After destroy, clicks on existing pages do nothing because the listener is null.
		datas = new ArrayList<RollImgList>();
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView image = new ImageView(context);
		image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// This placeholder colour shows until an image loads, and it stays when loading is
		// skipped.
		image.setBackgroundColor(0xFFCFD8E3);
		RollImgList item = datas.get(position);
		// Loading is skipped while paused or when the thumbnail is null or empty.
		if (!paused && item.getLiveThumb() != null && item.getLiveThumb().length() > 0) {
			ImageLoader.getInstance().displayImage(item.getLiveThumb(), image);
		}
		// The item and position are captured when the page is created, so a click reports the data
		// that page was built from.
		image.setOnClickListener(new ItemClick(item, position));
		container.addView(image);
		return image;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	/** 一页的点击 */
	class ItemClick implements View.OnClickListener {
		private final RollImgList item;
		private final int position;

		ItemClick(RollImgList item, int position) {
			this.item = item;
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// Checked at click time, so setting or clearing the listener later takes effect on
			// existing pages.
			if (listener != null) {
				listener.onBannerItemClick(item, position);
			}
		}
	}
}
