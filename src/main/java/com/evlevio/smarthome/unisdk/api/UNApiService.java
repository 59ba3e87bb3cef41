/*
 * Declares two Retrofit form-encoded POST calls. Each sends the caller's map as form fields and
 * emits the reply, wrapped in the shared UNBaseBean envelope, as an RxJava Observable.
 */
package com.evlevio.smarthome.unisdk.api;

import io.reactivex.Observable;

import com.evlevio.smarthome.unisdk.network.bean.UNBaseBean;
import com.evlevio.smarthome.unisdk.network.bean.respbean.UNGetMediaInfoBean;
import com.evlevio.smarthome.unisdk.network.bean.respbean.UNGetP2PCodeBean;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import java.util.Map;

public interface UNApiService {

    /**
     * Relative path: Retrofit resolves it against the base URL the client was built with.
     */
    @FormUrlEncoded
    @POST("app2/p2pauth/ZJ_GetP2PCode")
    Observable<UNBaseBean<UNGetP2PCodeBean>> getP2PCode(@FieldMap Map<String, String> map);

    /**
     * Same envelope and form-field pattern as getP2PCode; only the path and payload type differ.
     */
    @FormUrlEncoded
    @POST("app2/sigtran/ZJ_GetMediaInfo")
    Observable<UNBaseBean<UNGetMediaInfoBean>> getMediaInfo(@FieldMap Map<String, String> map);


}
