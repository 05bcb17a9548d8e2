/*
 * Popup window that pages through goods and shows one dot per page when there are at least two
 * pages. The constructor inflates the content, attaches a ShopInfoPagerAdapter and makes the
 * window focusable. setGoodList loads the goods into the adapter and rebuilds the dots, and
 * onPageSelected recolors the dots as pages change. showAt places the window, and the two static
 * helpers read display metrics.
 */
package com.veldania.souyue.live.views;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import androidx.viewpager.widget.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.veldania.souyue.live.R;
import com.veldania.souyue.live.model.HostShopInfo;
import com.veldania.souyue.live.utils.DimenUtils;

import adapters.ShopInfoPagerAdapter;

import java.util.ArrayList;

public class ShopInfoPopup extends PopupWindow implements ViewPager.OnPageChangeListener {

	private static final String TAG = ShopInfoPopup.class.getName();
	private Context context;
	private ViewPager viewPager;
	private LinearLayout indicatorLayout;
	private ImageView[] indicators;// 显示页数的小点
	private String hostId;// 主播id
	private View contentView;
	private ShopInfoPagerAdapter adapter;
	
	public ShopInfoPopup(Context context, String hostId, int width, int height) {
		super(width, height);
		this.context = context;
		this.hostId = hostId;
		
		contentView = View.inflate(context, R.layout.dialog_shopinfo, null);
		setContentView(contentView);
		
		viewPager = (ViewPager) contentView.findViewById(R.id.viewpager);
		indicatorLayout = (LinearLayout) contentView.findViewById(R.id.ll_indicator);
		adapter = new ShopInfoPagerAdapter(context);
		viewPager.setAdapter(adapter);
		
		// 设置PopupWindow背景
		setBackgroundDrawable(new ColorDrawable(0));
		// 获取焦点
		setFocusable(true);
	}
	
	public final void showAt(View rootView, int parentWidth, int parentHeight) {
		// The x position is a fixed 18 dp from the left edge, converted to pixels.
		int marginLeft = DimenUtils.dp2px(context, 18);
		//parentHeight是相对于屏幕左上角的坐标，所以y轴需要减去popwindow的高度
		int marginTop = parentHeight - getHeight();
		// For example, a parentHeight of 1200 px and a popup height of 400 px put the top edge at
		// y 800, so the bottom edge sits at 1200.
		showAtLocation(rootView, Gravity.NO_GRAVITY, marginLeft, marginTop);
	}
	
	/**
	 * 得到屏幕密度，用于获取手机与标准手机的像素比例
	 * @param context
	 * @return
	 */
	public static float getDensity(Context context){
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.density;
	}
	
	/**
	 * 获取手机屏幕尺寸
	 * @param context
	 * @return new int[]{width,height}
	 */
	public static int[] getScreenSize(Context context){
		DisplayMetrics dis = new DisplayMetrics();
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		windowManager.getDefaultDisplay().getMetrics(dis);
		// Pixel size of the default display, measured in its current orientation.
		return new int[]{dis.widthPixels,dis.heightPixels};
	}
	
	public final void setGoodList(ArrayList<HostShopInfo> goodList) {
		adapter.setGoodList(goodList);
		
		// 获取总页数
		int pageCount = adapter.getCount();
		// A pixel value, because LayoutParams margins are given in pixels.
		int margin = 10;
		// The array always gets one slot per page, but image views are created only for two or
		// more pages; with a single page that one slot stays null.
		indicators = new ImageView[pageCount];
		indicatorLayout.removeAllViews();
		if(pageCount>=2)//如果总页数小于2，就不显示小圆点
		{
			for (int i = 0; i < indicators.length; i++) {
				// 新建一个imageview
				ImageView imageView = new ImageView(context);
				LinearLayout.LayoutParams  layoutParams = new LinearLayout.LayoutParams
						(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				layoutParams.leftMargin = margin;
				
				indicators[i] = imageView;
				imageView.setLayoutParams(layoutParams);
				indicatorLayout.addView(imageView);
			}
		}
		
		// 设置ViewPager的滑动监听，主要是设置点点的背景颜色的改变
		viewPager.setOnPageChangeListener(this);
		// 默认选中第一页
		onPageSelected(0);
	}
	
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}
	
	@Override
	public void onPageSelected(int position) {
		// The length check keeps the loop away from the null slots left when fewer than two dots
		// were made. The selected page gets icon_point, and every other page gets icon_point_pre.
		if (indicators != null && indicators.length >= 2) {
			for (int i = 0; i < indicators.length; i++) {
				if( i == position){
					indicators[position].setBackgroundResource(R.drawable
							.icon_point);
				}else {
					indicators[i].setBackgroundResource(R.drawable
							.icon_point_pre);
				}
			}
		}
	}
	
	@Override
	public void onPageScrollStateChanged(int state) {
		
	}
	
	
}
