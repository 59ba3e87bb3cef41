/*
 * Retrofit service interface for the SDK's HTTP calls: a campaign-ad query, an
 * application-parameter fetch, and an IP lookup at an address the caller supplies. Each method
 * only builds a Call, and nothing is sent until the caller executes or enqueues it.
 */
package com.smarthome.librarysdk.network;

import com.smarthome.librarysdk.model.IpEntity;
import com.smarthome.librarysdk.model.MessageEntity;
import com.smarthome.librarysdk.model.SystemParamEntity;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface ApiService {

    /**
     * Each argument becomes a query parameter of the same name. Retrofit leaves out any parameter
     * whose value is null, so callers may pass null for fields they lack.
     */
    @GET("v1/campaign_ads")
    Call<MessageEntity> queryCampaignAds(@Query("account") String account,
                                         @Query("actChannelType") String actChannelType,
                                         @Query("area") String area,
                                         @Query("brand") String brand,
                                         @Query("hardware") String hardware,
                                         @Query("mac") String mac,
                                         @Query("manufacturer") String manufacturer,
                                         @Query("model") String model,
                                         @Query("page") String page,
                                         @Query("queryType") String queryType,
                                         @Query("software") String software,
                                         @Query("spId") String spId,
                                         @Query("stbId") String stbId,
                                         @Query("sn") String sn,
                                         @Query("version") String version,
                                         @Query("sysVersion") String sysVersion,
                                         @Query("ip") String ip,
                                         @Query("port") String port);

    @GET("v1/application")
    Call<SystemParamEntity> getApplication();

    @GET
    Call<IpEntity> getIp(@Url String url);
}
