/*
 * Each call to either method returns a new LazyServiceProvider, so callers do not share a cached
 * service.
 */
package com.cn21.ecloud.smartphoto.netapi.service;

import com.cn21.ecloud.smartphoto.netapi.service.impl.LazyServiceProvider;

public class ServiceFactory {

	public static ServiceProvider createService() {

		return createDefaultService();
	}

	public static ServiceProvider createDefaultService() {
		return new LazyServiceProvider();
	}
}
