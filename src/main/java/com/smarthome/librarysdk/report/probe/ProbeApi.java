/*
 * Declares the probe report endpoints as Retrofit calls. Each is a POST of a prebuilt request body
 * to a path resolved against the host given to HttpUtil.init. Callers get proxies through
 * HttpUtil.create and receive the raw response body, so no reply parsing happens here.
 */
package com.smarthome.librarysdk.report.probe;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ProbeApi {

    @POST("probe/boot")
    Call<ResponseBody> boot(@Body RequestBody body);

    @POST("probe/loginHeartbeat")
    Call<ResponseBody> loginHeartbeat(@Body RequestBody body);

    @POST("probe/standby")
    Call<ResponseBody> standby(@Body RequestBody body);

    @POST("probe/pageVisit")
    Call<ResponseBody> pageVisit(@Body RequestBody body);

    @POST("probe/positionClick")
    Call<ResponseBody> positionClick(@Body RequestBody body);

    @POST("probe/arriveExposal")
    Call<ResponseBody> arriveExposal(@Body RequestBody body);

    @POST("probe/pageClick")
    Call<ResponseBody> pageClick(@Body RequestBody body);

    @POST("probe/message")
    Call<ResponseBody> message(@Body RequestBody body);

}
