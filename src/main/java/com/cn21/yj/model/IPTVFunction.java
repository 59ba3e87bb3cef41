/*
 * Lists the feature switch ids a server may enable, together with the ids enabled for this client.
 * Callers test a feature with functionIds.contains(id), as DeviceInfo.getVideoInfo does.
 * getDefault builds a starting list that depends on whether the user is anonymous.
 */
package com.cn21.yj.model;

import com.cn21.yj.app.base.BaseEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class IPTVFunction extends BaseEntity implements Serializable {
    //=================21cn==================
    public final static String LIVE_21CN = "1001"; //21cn直播总功能
    /**
     * Ids are strings matched exactly, so an id from the server must equal these texts character
     * for character.
     */
    public final static String LIVE_GRID = "1002"; //21cn 格子图
    public final static String LIVE_HX = "1003"; //homeview直播总功能
    public final static String LIVE_GRID_HX = "1004"; //homeview格子图
    public final static String LIVE_SOFT_H265 = "1005"; //H265直播总功能
    public final static String LIVE_GBDEVICE = "1006"; //国标直播总功能
    public final static String LIVE_GRID_GBDEVICE = "1007"; //国标格子图
    public final static String LIVE_SOFT = "1008"; //软解
    public final static String CLOUD_H265_CLOSE = "1009"; //H265屏蔽
    public final static String LIVE_HARD_H265 = "1010"; //硬解H265屏蔽
    public final static String LIVE_DEVICE_H265_HARD = "1011"; //支持设备H265硬解
    public final static String LIVE_DEVICE_H265_SOFT = "1012"; //支持设备H265软解
    public final static String LIVE_SINGLE_H265_480 = "1013"; //所有设备（640*360）单路H265播放
    public final static String LIVE_RTSP_H265_HIGH_DEFINITION = "1033"; //支持设备H265本地高清模式
    public final static String FLOAT_SETTING_ENTRANCE = "1021"; //悬浮窗功能
    public final static String LIVE_BELL_OPEN = "4001"; //主叫铃声开关

    public final static String UNIT_SINGLE_H265_480 = "3013"; //设备用于单路播放本地高清模式
    public final static String LIVE_UNIT_SDK = "3014"; //支持多路播放

    public final static String UNIT_SDK_DEVICE_LIST = "3031"; //设备调用cms接口获取设备列表

    /**
     * Starts as an empty list, so contains returns false for every id until entries are added.
     */
    public List<String> functionIds = new ArrayList<>();
    public String address;

    /**
     * An anonymous user gets LIVE_21CN, LIVE_GRID, LIVE_HX and LIVE_GRID_HX; otherwise the list
     * stays empty. With an empty list, getVideoInfo finds no decoder id and uses type 3 unless the
     * channel overrides it.
     */
    public static IPTVFunction getDefault(boolean isAnonymous) {
        IPTVFunction bean = new IPTVFunction();
        bean.functionIds = new ArrayList<>();
        if (isAnonymous) {
            bean.functionIds.add(LIVE_21CN);
            bean.functionIds.add(LIVE_GRID);
            bean.functionIds.add(LIVE_HX);
            bean.functionIds.add(LIVE_GRID_HX);
        }
        return bean;
    }
}
