/*
 * Wraps a Baidu LocationClient that is configured once in the constructor. It asks for address
 * data, uses a 10-second request timeout and returns bd09ll coordinates. Registering a listener
 * also starts location, and unregistering one stops the client if it is running.
 */
package com.raldeno.miceaide.utils;

import android.content.Context;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 位置定位管理类---百度地图SDK使用类
 * 注册对应的监听器以Callback的回调方式获取位置信息
 *
 */

public class LocationManager {

    private Context context; // 上下文引用

    private LocationClient mLocationClient;  //百度地图SDK定位客户端

    public LocationManager(Context context) {
        this.context = context;
        initLocation();
    }

    //初始化定位客户端
    private void initLocation() {
        mLocationClient = new LocationClient(context); // 声明LocationClient类
        LocationClientOption option = new LocationClientOption(); // 配置定位SDK各配置参数，比如定位模式、定位时间间隔、坐标系类型等
        option.setIsNeedAddress(true); //设置是否需要地址信息，地址信息定位成功后会返回的BDLocation中
        option.setTimeOut(10000); //设置请求超时时间，单位毫秒
        option.setCoorType("bd09ll"); //设置定位结果返回的坐标类型: gcj02---国测局加密经纬度坐标；bd09ll---百度加密经纬度坐标；bd09---百度加密墨卡托坐标
        mLocationClient.setLocOption(option);
    }

    //注册百度地图SDK的定位监听器并开启定位
    public void registerLocationListener(BDLocationListener bdLocationListener) {
        // The listener is added before start so it is in place when the first result is delivered.
        mLocationClient.registerLocationListener(bdLocationListener);
        mLocationClient.start();
    }

    //反注册百度地图SDK的定位监听器
    public void unRegisterLocationListener(BDLocationListener bdLocationListener) {
        mLocationClient.unRegisterLocationListener(bdLocationListener);
        // stop is called only when the client reports itself started, so unregistering without a
        // prior start issues no stop.
        if (mLocationClient != null && mLocationClient.isStarted()) {
            mLocationClient.stop();
        }
    }
}
