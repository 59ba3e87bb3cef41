/*
 * Logs the outcome of fire-and-forget report uploads and does nothing else with the response. Any
 * non-2xx status is logged as an error with its code, while onFailure covers calls that got no
 * response at all, such as network errors.
 */
package com.smarthome.librarysdk.report.http;

import com.smarthome.common.util.Logger;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import okhttp3.ResponseBody;

public class ReportCallback implements Callback<ResponseBody> {

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        String url = call.request().url().toString();
        if (response.isSuccessful()) {
            Logger.debug("ReportHelper2 reportResponse response : success " + url);
        } else {
            Logger.debug("ReportHelper2 reportResponse response error " + url + " code=" + response.code());
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        Logger.debug("ReportHelper2 reportResponse requestFailure " + call.request().url().toString() + " msg=" + t.getMessage());
    }

}
