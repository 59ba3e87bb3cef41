package com.evlevio.smarthome.unisdk.api;

import a.a.g_2;

import com.evlevio.smarthome.unisdk.network.bean.UNBaseBean;
import com.evlevio.smarthome.unisdk.network.bean.respbean.UNGetMediaInfoBean;
import com.evlevio.smarthome.unisdk.network.bean.respbean.UNGetP2PCodeBean;

import d.c.d_2;
import d.c.e_2;
import d.c.o;

import java.util.Map;

/**
 * Both calls take their parameters as a string map and return the body wrapped in UNBaseBean.
 */
public interface UNApiService {

    @e_2
    @o("app2/p2pauth/ZJ_GetP2PCode")
    g_2<UNBaseBean<UNGetP2PCodeBean>> getP2PCode(@d_2 Map<String, String> map);

    @e_2
    @o("app2/sigtran/ZJ_GetMediaInfo")
    g_2<UNBaseBean<UNGetMediaInfoBean>> getMediaInfo(@d_2 Map<String, String> map);


}
