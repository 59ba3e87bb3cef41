/*
 * Base provider whose getService always throws SmartPhotoException. abort forwards to the held
 * service when one is set and does nothing otherwise.
 */
package com.cn21.ecloud.smartphoto.netapi.service.impl;

import com.cn21.ecloud.smartphoto.netapi.PhotoApi;
import com.cn21.ecloud.smartphoto.netapi.exception.SmartPhotoException;
import com.cn21.ecloud.smartphoto.netapi.service.ServiceProvider;

public class BaseServiceProvider implements ServiceProvider {

    /**
     * Subclasses fill this field in getService; abort reads it.
     */
    protected PhotoApi service;

    @Override
    public PhotoApi getService() throws SmartPhotoException {

        // The one-argument constructor maps this message through parseReason, which yields code 6.
        throw  new SmartPhotoException("not support to create smartPhoto service");
    }

    @Override
    public void abort() {

        if (service != null)
            service.abortService();
    }

}
