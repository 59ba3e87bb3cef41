/*
 * On the first getService call, takes the PhotoApi from the PhotoApiHolder singleton, then returns
 * that same instance on later calls so abort reaches it.
 */
package com.cn21.ecloud.smartphoto.netapi.service.impl;

import com.cn21.ecloud.smartphoto.netapi.PhotoApi;
import com.cn21.ecloud.smartphoto.netapi.PhotoApiHolder;
import com.cn21.ecloud.smartphoto.netapi.exception.SmartPhotoException;

public class LazyServiceProvider extends BaseServiceProvider {
    @Override
    public PhotoApi getService() throws SmartPhotoException {

        // A cached non-null service skips acquireApi entirely.
        if (service != null) return service;

        service = PhotoApiHolder.getInstance().acquireApi();
        return service;

    }
}
