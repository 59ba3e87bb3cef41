package com.smarthome.librarysdk.data;

import com.smarthome.librarysdk.model.IpEntity;

import d.b_2;
import d.d_2;
import d.v;

class IpFetchCallback implements d_2<IpEntity> {

    @Override
    public void a(b_2<IpEntity> call, v<IpEntity> response) {
        //ip地址和端口获取成功
        IpEntity body = response.agr();
        if (body != null) {
            String data = body.getData();
            AdDataManager.parseIpPort(data);
        }
        AdDataManager.fetchSysParam();
    }

    @Override
    public void a(b_2<IpEntity> call, Throwable t) {
        AdDataManager.ip  = "";
        AdDataManager.fetchSysParam();

    }
}
