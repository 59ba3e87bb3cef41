/*
 * Contract for obtaining a PhotoApi instance and aborting it.
 */
package com.cn21.ecloud.smartphoto.netapi.service;

import com.cn21.ecloud.smartphoto.netapi.PhotoApi;
import com.cn21.ecloud.smartphoto.netapi.exception.SmartPhotoException;

public interface ServiceProvider {

	public void abort();

	public PhotoApi getService() throws SmartPhotoException;
}
