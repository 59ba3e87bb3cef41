/*
 * Handles the reply of the encrypted address lookup and, on success or failure alike, moves on to
 * fetchSysParam so ads are requested even without an address.
 */
package com.smarthome.librarysdk.data;

import com.smarthome.librarysdk.model.IpEntity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class IpFetchCallback implements Callback<IpEntity> {

    @Override
    public void onResponse(Call<IpEntity> call, Response<IpEntity> response) {
        //ip地址和端口获取成功
        IpEntity body = response.body();
        if (body != null) {
            String data = body.getData();
            AdDataManager.parseIpPort(data);
        }
        AdDataManager.fetchSysParam();
    }

    @Override
    public void onFailure(Call<IpEntity> call, Throwable t) {
        // Only ip is reset; port keeps its previous value.
        AdDataManager.ip  = "";
        AdDataManager.fetchSysParam();

    }
}
