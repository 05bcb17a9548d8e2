/*
 * On each broadcast, starts a one-shot AMap location and, once a fix arrives, runs a reverse
 * geocode on it; the resulting address text is written to SharedPrefs under KEY_ADDRESS_SIGNIN.
 * The receiver implements the listener interfaces for both steps, and the client and search
 * objects kept in fields connect them. Nothing is stored when there is no fix or the geocode
 * fails, so the previously saved address stays.
 */
package com.veldania.souyue.signin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.GeocodeSearch.OnGeocodeSearchListener;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.veldania.souyue.utils.SharedPrefs;
import com.veldania.souyue.utils.StringUtils;

/**
 * 签到的定位: 收到 com.veldania.souyue.start.location (SignInListActivity 在没有打开定位功能时发出) 后定位一次,
 * 逆地理编码出地址, 存在 SharedPrefs 的 KEY_ADDRESS_SIGNIN; SignInRequest 签到、签退时从那里读地址.
 */
public class LocationReceiver extends BroadcastReceiver implements AMapLocationListener, OnGeocodeSearchListener {

    private AMapLocationClient locationClient;
    private GeocodeSearch geocodeSearch;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Both objects are created anew for each broadcast and kept in fields so the callbacks can
        // reach them. The geocode search must exist before location starts, because
        // onLocationChanged uses it.
        geocodeSearch = new GeocodeSearch(context.getApplicationContext());
        geocodeSearch.a(this);
        locationClient = new AMapLocationClient(context.getApplicationContext());
        AMapLocationClientOption locationOption = new AMapLocationClientOption();
        locationOption.setOnceLocation(true);//只定位一次
        locationClient.setLocationOption(locationOption);
        locationClient.setLocationListener(this);
        locationClient.startLocation();
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        // The one-shot client is released as soon as its single result arrives, whether or not
        // that result holds a location.
        locationClient.onDestroy();
        if (location != null) {
            // 200 米内的逆地理编码, 结果在 onRegeocodeSearched
            geocodeSearch.a(new RegeocodeQuery(new LatLonPoint(location.getLatitude(), location.getLongitude()), 200, "autonavi"));
        }
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        // Something is written only when rCode is 0 and none of the chained results is null;
        // otherwise the earlier address is kept.
        if (rCode == 0 && result != null && result.a() != null && result.a().a() != null) {
            String address = result.a().c();
            // c() 为空时用 b()
            if (StringUtils.isEmpty(address)) {
                address = result.a().b();
            }
            SharedPrefs.putString("KEY_ADDRESS_SIGNIN", address);
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {
    }
}
