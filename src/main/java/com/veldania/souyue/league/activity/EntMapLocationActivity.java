/*
 * Shows a fixed destination from the LocationBean extra on a 2D map, finds the device position
 * once, and offers navigation and sharing. onCreate wires the buttons, starts a short-link request
 * for a map web URL and registers the activity with the map and the geocoder. onMapLoaded then
 * places the end marker and centres on it. activate starts the location client, and its first
 * usable fix in onLocationChanged places the start marker, starts reverse geocoding and stops
 * updates. shortUrl, endLatLng and cameraMoved are shared across these callbacks, and the share
 * menu reads shortUrl when it opens.
 */
package com.veldania.souyue.league.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationClientOption.AMapLocationMode;
import com.amap.api.location.AMapLocationClientOption.AMapLocationProtocol;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.AMap.CancelableCallback;
import com.amap.api.maps2d.AMap.InfoWindowAdapter;
import com.amap.api.maps2d.AMap.OnMapLoadedListener;
import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.LocationSource.OnLocationChangedListener;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.GeocodeSearch.OnGeocodeSearchListener;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.veldania.souyue.R;
import com.veldania.souyue.circle.ui.AppUtils;
import com.veldania.souyue.league.modle.LocationBean;
import com.veldania.souyue.league.util.LatLngConverter;
import com.veldania.souyue.league.view.SharePopMenu;
import com.veldania.souyue.net.ApiCallbackHandler;
import com.veldania.souyue.utils.StringUtils;
import com.veldania.souyue.live.utils.ToastUtils;

import config.AppConfig;
import appconfig.EntConfig;
import share.ShareContent2;
import urlcodec.UrlUtils;

import java.util.ArrayList;
import java.util.List;

public class EntMapLocationActivity extends FragmentActivity implements AMapLocationListener,
		InfoWindowAdapter, OnMapLoadedListener, LocationSource, OnGeocodeSearchListener {

    /**
     * Destination supplied by the caller; the title, map URL, end marker and share text all read
     * it.
     */
    LocationBean location;

    private Button backButton;
    private TextView titleView;
    
    private LinearLayout goToHereLayout;
    private LinearLayout navigationLayout;
    private LinearLayout shareLayout;

    View bottomBar;
    
    SharePopMenu sharePopMenu;

    ApiCallbackHandler netClient;

	private AMapLocationClient locationClient = null;
	private com.amap.api.maps2d.AMap aMap;
	private MapView mapView;
	private OnLocationChangedListener locationListener;
	/**
	 * Set only after the first location fix has moved the camera. onMapLoaded checks this flag but
	 * never sets it, so if the map loads before any fix, it centres on the end point and the first
	 * fix centres there again.
	 */
	private boolean cameraMoved = false;
	private UiSettings uiSettings;
	private Marker startMarker;
	private Marker endMarker;
	/**
	 * Device position from the latest accepted fix; each call to onLocationChanged replaces it.
	 */
	LatLng startLatLng;
	/**
	 * Null until onMapLoaded runs; while it is null, onLocationChanged skips the camera move.
	 */
	private LatLng endLatLng;
	/**
	 * Reverse-geocoded text for startLatLng; written only when the query returns code 0 with a
	 * usable result.
	 */
	String address;
	String mapUrl;
	/**
	 * Empty until shortURLSuccess stores the short link; showShareMenu puts it into the shared
	 * content.
	 */
	String shortUrl;
	private GeocodeSearch geocodeSearch;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ydy_league_ent_map_location);

        // A LocationBean under the key "location" is required, because the title, URL and markers
        // all read it without a null check.
        location = (LocationBean) getIntent().getSerializableExtra("location");

        titleView = (TextView) findViewById(R.id.main_head_title);
        titleView.setText(location.getTitle());
        

		backButton = (Button) findViewById(R.id.btn_goback);
		backButton.setVisibility(View.VISIBLE);
        bottomBar = findViewById(R.id.LinearLayoutLayout_index_bottom);
		goToHereLayout = (LinearLayout) findViewById(R.id.ll_go_to_here);
        navigationLayout = (LinearLayout) findViewById(R.id.ll_map_navigation);
        shareLayout = (LinearLayout) findViewById(R.id.ll_map_share);

		backButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				EntMapLocationActivity.this.finish();
			}
		});
		goToHereLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showNavigationDialog();
			}
		});
		navigationLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showNavigationDialog();
			}
		});
		shareLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showShareMenu();
			}
		});
			
		mapView = (MapView)findViewById(R.id.map);
		mapView.a(savedInstanceState);

        // The address is URL-encoded as UTF-8 so that spaces or non-ASCII text stay inside the
        // name parameter. Latitude and longitude are joined with a comma, for example
        // q=39.9,116.4.
        String addressCoded = UrlUtils.encode(location.getAddress(), "UTF-8");
		mapUrl  = "http://mo.amap.com/?q="+ location.getLat()+","+ location.getLng()+"&name=" + addressCoded  + "&dev=0";
        netClient = new ApiCallbackHandler(this);
        // Requested up front so the short link is usually ready before the user opens the share
        // menu.
        netClient.requestByUrl(mapUrl);

		// The activity is handed to the map in each of its listener roles and the geocoder is
		// created here, so getAddress relies on onCreate having reached this block.
		if (aMap == null) {
			aMap = mapView.a();
			aMap.a((OnMapLoadedListener) this);// 设置回调监听
			aMap.a((LocationSource) this);
			aMap.a(true);// 显示定位层并且可以触发定位
			aMap.a((InfoWindowAdapter) this);// 设置自定义InfoWindow样式
			geocodeSearch = new GeocodeSearch(this);
			geocodeSearch.a(this);
		}
	}

	/**
	 * 列出已安装的地图应用供用户选择导航
	 */
	private void showNavigationDialog() {
		// Only map packages found installed become choices; when both are installed, the dialog
		// lists two entries in the fixed order below.
		List<String> options = new ArrayList<>();
		if (AppUtils.isAppInstalled(this, "com.google.android.apps.maps")) {
			options.add("使用自带地图导航");
		}
		if (AppUtils.isAppInstalled(this, "com.autonavi.minimap")) {
			options.add("使用高德地图导航");
		}
		// With no map app installed, a toast explains this instead of showing an empty dialog.
		if (options.size() == 0) {
			AppUtils.showToast(this, "您的手机尚未安装地图工具，建议您先安装地图软件");
		} else {
			int size = options.size();
			// The builder takes an array, so the list is copied over in order.
			final String[] items = new String[size];
			for (int index = 0; index < size; index++) {
				items[index] = options.get(index);
			}
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("请选择");
			// Picking an entry only dismisses the dialog, the same as the cancel button.
			builder.setItems(items, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder.show();
		}
	}

	/**
	 * 弹出分享菜单
	 */
	private void showShareMenu() {
		// 短链接尚未获取到时重新请求
		if (StringUtils.isEmpty(shortUrl)) {
			// The request is sent again, but the content built below uses whatever shortUrl holds
			// at this moment.
			netClient.requestByUrl(mapUrl);
		}
		ShareContent2 content = new ShareContent2();
		content.setTitle(location.getAddress());
		content.setContent("我用#" + AppConfig.appName + "#分享#" + location.getName() + " 地址：" + location.getAddress()
				+ "#，查看位置：");
		content.setUrl(shortUrl);
		// Enterprise builds share a dedicated map logo; other builds use the app logo.
		content.setImage(BitmapFactory.decodeResource(getResources(),
				EntConfig.isEnterprise() ? R.drawable.ent_map_logo : R.drawable.logo));
		SharePopMenu menu = new SharePopMenu(this, content);
		// Three types are removed here; SMS is not among the menu's items, so removing it leaves
		// the list unchanged.
		menu.removeShareType(SharePopMenu.ShareType.FRIEND_RECOMMEND);
		menu.removeShareType(SharePopMenu.ShareType.SOUYUE_FRIEND);
		menu.removeShareType(SharePopMenu.ShareType.SMS);
		if (!EntConfig.isEnterprise()) {
			// Outside enterprise builds, REN_REN is also removed, and it likewise matches no item
			// in the menu.
			menu.removeShareType(SharePopMenu.ShareType.REN_REN);
		}
		sharePopMenu = menu;
		// The popup is anchored to the bottom bar view.
		sharePopMenu.show3(bottomBar);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.b();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.c();
		// Stops location updates so that no fixes arrive while paused; the client object itself is
		// kept.
		disableMyLocation();
	}

	@Override
	protected void onSaveInstanceState(Bundle bundle) {
		super.onSaveInstanceState(bundle);
		mapView.b(bundle);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.d();
		// The stop call is skipped when locationClient is already null, for example after
		// deactivate.
		disableMyLocation();
	}

	/**
	 * The only writer of shortUrl; the share menu reads the value stored here.
	 */
	public void shortURLSuccess(String shortURL) {
		shortUrl = shortURL;
	}
	/**
	 * Animates the camera over 1000 ms with no completion callback.
	 */
	private void moveCamera(CameraUpdate update, CancelableCallback cancelCallback) {
		aMap.a(update, 1000L, null);
	}
	/**
	 * 高德地图加载成功事件，添加终点Marker并移动镜头
	 */
	@Override
	public void onMapLoaded() {
		MyLocationStyle myLocationStyle;
		myLocationStyle = new MyLocationStyle();
		myLocationStyle.a(BitmapDescriptorFactory.a(120.0F));
		myLocationStyle.a(5.0F);
		aMap.a(myLocationStyle);
		aMap.a(180.0F);
		uiSettings = aMap.b();
		uiSettings.a(true);// 显示定位按钮
		uiSettings.c(true);// 显示放大缩小按钮
		uiSettings.d(true);// 显示指南针
		// Once this is set, onLocationChanged may also centre the camera on the destination.
		endLatLng = new LatLng(location.getLat(), location.getLng());
		
		endMarker = aMap.a(new MarkerOptions().a(endLatLng)
				.a("终点").b(location.getAddress()).
				a(BitmapDescriptorFactory.a(0.0F)));
		endMarker.g();
		if (!cameraMoved) {// 镜头尚未移动过时，将镜头移动到终点
			CameraPosition mendianCamera = new CameraPosition.Builder().
					a(endLatLng)
					.a(15.0F).c(0.0F).b(0.0F)
					.a();
			moveCamera(CameraUpdateFactory
					.a(mendianCamera), null);
		}
	}
	/**
	 * 定位结果信息回调
	 */
	@Override
	public void onLocationChanged(AMapLocation location) {
		// Fixes are ignored until activate has stored a listener, and null results are dropped.
		if (locationListener != null && location != null) {
			startLatLng = new LatLng(location.getLatitude(), location.getLongitude());
			if (startMarker != null) {
				startMarker.b();
			}
			startMarker = aMap.a(new MarkerOptions().a(startLatLng)
					.a("起点")
					.a(BitmapDescriptorFactory.a(120.0F)));
			
			// Reverse geocoding runs for every accepted fix, and its answer arrives later in
			// onRegeocodeSearched.
			getAddress(LatLngConverter.toLatLonPoint(startLatLng));
			if (!cameraMoved && endLatLng != null) {// 首次定位，将镜头移动到终点
				CameraPosition mendianCamera = new CameraPosition.Builder().
						a(endLatLng)
						.a(15.0F).c(0.0F).b(0.0F)
						.a();
				moveCamera(CameraUpdateFactory
						.a(mendianCamera), null);
				// From now on, neither this method nor onMapLoaded moves the camera.
				cameraMoved = true;
			}
			// Stopping here means each activation yields one position.
			disableMyLocation();
		}
	}

	/**
	 * 停止定位
	 */
	public void disableMyLocation() {
		// Only pauses updates; deactivate is what destroys the client.
		if (locationClient != null) {
			locationClient.stopLocation();
		}
	}

	/**
	 * 激活/开启定位
	 */
	@Override
	public void activate(OnLocationChangedListener listener) {
		locationListener = listener;
		// A fresh client is built on each activation, using the application context rather than
		// the activity.
		locationClient = new AMapLocationClient(getApplicationContext());
		AMapLocationClientOption locationOption = new AMapLocationClientOption();

		locationOption.setLocationMode(AMapLocationMode.Hight_Accuracy);//设置为高精度定位模式
		locationOption.setGpsFirst(false);//设置是否优先返回GPS定位结果
		locationOption.setHttpTimeOut(30000);//可选，设置网络请求超时时间
		// Asks for an update every 90000 ms, but onLocationChanged stops the client after its
		// first usable fix.
		locationOption.setInterval(90000);//可选，设置定位间隔
		locationOption.setNeedAddress(true);//设置是否返回地址信息
		locationOption.setOnceLocation(false);//设置是否只定位一次
		locationOption.setOnceLocationLatest(false);
		// This is a static setter, so the HTTP protocol choice applies to every location client in
		// the process, not just this one.
		AMapLocationClientOption.setLocationProtocol(AMapLocationProtocol.HTTP);//切换定位协议
		locationOption.setSensorEnable(false);
		//设置定位参数
		locationClient.setLocationOption(locationOption);
		// 设置定位监听
		locationClient.setLocationListener(this);
			   
		locationClient.startLocation();
	}
	/**
	 * 销毁定位客户端
	 */
	@Override
	public void deactivate() {
		if (locationClient != null) {
			locationClient.onDestroy();
			// Nulling the field lets disableMyLocation skip the stop call afterwards.
			locationClient = null;
		}
	}

	@Override
	public View getInfoWindow(Marker marker) {
		// A new view is inflated on every call and then filled by render.
		View view = getLayoutInflater().inflate(R.layout.ydy_league_ent_custom_info_window,
				null);
		render(marker, view);
		return view;
	}
	@Override
	public View getInfoContents(Marker marker) {
		View view = getLayoutInflater().inflate(R.layout.ydy_league_ent_custom_info_contents,
				null);
		render(marker, view);
		return view;
	}

	/**
	 * Shared by both info-window callbacks. It expects the view to contain TextViews with ids
	 * title and snippet, and a null text on the marker is shown as an empty string.
	 */
	public void render(Marker marker, View view) {
		String title = marker.e();
		String snippet = marker.f();
		TextView titleUi = ((TextView) view.findViewById(R.id.title));
		if (title != null) {
			titleUi.setText(title);
		} else {
			titleUi.setText("");
		}
		TextView snippetUi = ((TextView) view.findViewById(R.id.snippet));
		if (snippet != null) {
			snippetUi.setText(snippet);
		} else {
			snippetUi.setText("");
		}
		
	}
	
	public void getAddress(final LatLonPoint latLonPoint) {
		// Uses a search radius of 200 around the point, with coordinates given in the "autonavi"
		// type; results come back through onRegeocodeSearched.
		RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, "autonavi");
		geocodeSearch.a(query);
	}
	@Override
	public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {
		
	}
	
	/**
	 * 逆地理编码回调
	 */
	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
		// Code 0 is success: address takes the first string read from the result, or the second
		// when the first is empty. Code 27 shows a network error toast, and any other code is
		// silent.
		if (rCode == 0) {
			if (result != null && result.a() != null
					&& result.a().a() != null) {
				address = result.a().c();
				if (StringUtils.isEmpty(address)) {
					address = result.a().b();
				}
			} else {
				ToastUtils.show(this, R.string.no_result);
			}
		} else if (rCode == 27) {
			ToastUtils.show(this, R.string.error_network);
		} 
	}
}
