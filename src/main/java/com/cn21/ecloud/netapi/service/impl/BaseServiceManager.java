/*
 * Holds the service references shared by both managers and the lifecycle steps they have in
 * common. It provides family and store getters that throw unless overridden, an abort across all
 * six references, and a release that returns only the frontend service to the pool. Subclasses
 * fill the fields lazily and extend release to cover the rest.
 */
package com.cn21.ecloud.netapi.service.impl;

import com.cn21.common.log.Logger;
import com.cn21.ecloud.netapi.DownloadApi;
import com.cn21.ecloud.netapi.FileTransfer;
import com.cn21.ecloud.netapi.FrontendApi;
import com.cn21.ecloud.netapi.PlatformApi;
import com.cn21.ecloud.netapi.ServicePool;
import com.cn21.ecloud.netapi.StoreApi;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.netapi.exception.ECloudStoreResponseException;
import com.cn21.ecloud.netapi.service.ServiceManager;
import com.cn21.sdk.family.netapi.service.FamilyService;

abstract class BaseServiceManager implements ServiceManager{
    // Services
    protected PlatformApi platformService;
    protected FileTransfer transferService;
    protected DownloadApi downloadService;
    protected FrontendApi eventService;
    protected StoreApi storeService;
    protected FamilyService mFamilyService;
    
    @Override
	public FamilyService getFamilyService() throws ECloudResponseException {
		throw new ECloudResponseException("not support to create family service");
	}

    /**
     * Default for managers without a store service; EcloudServiceManager overrides it.
     */
    @Override
	public StoreApi getStoreService() throws ECloudStoreResponseException {
		throw new ECloudStoreResponseException("not support to create frontend service");
	}

    /**
	 * 注：这个方法并不释放引用；引用将一直保留，除非调用release方法
	 */
	@Override
	public void abortServices() {
		if(platformService != null){
			platformService.abortService();
		}

		if(transferService != null){
			transferService.abortService();
		}
		if(downloadService != null){
			downloadService.abortService();
		}
		if(mFamilyService != null){
			mFamilyService.abortService();
		}
		if(eventService != null){
			eventService.abortService();
		}
		if(storeService != null){
			storeService.abortService();
		}
	}
	
	@Override
	public void release(){
		// Only eventService is handled here; each subclass releases its other fields after calling
		// super.release.
		if(eventService != null){
			ServicePool.getInstance().releaseFrontendService(eventService);
			eventService = null;
		}
	}
    
    protected final void log(String msg) {
        // Prefixing the thread name lets interleaved calls from several threads be told apart in
        // the log.
        Logger.d("ServiceManager", Thread.currentThread().getName() + ": " + msg);
    }
}
