/*
 * Contract for an object that lazily hands out API services and later either stops them
 * (abortServices) or gives them up (release). In both implementations shown, release nulls the
 * cached references, so a getter called afterwards builds or acquires a new service.
 */
package com.cn21.ecloud.netapi.service;

import com.cn21.ecloud.netapi.DownloadApi;
import com.cn21.ecloud.netapi.PlatformApi;
import com.cn21.ecloud.netapi.StoreApi;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.netapi.exception.ECloudStoreResponseException;
import com.cn21.sdk.family.netapi.service.FamilyService;

public interface ServiceManager {

    public PlatformApi getPlatformService() throws ECloudResponseException;
    
	public DownloadApi getDownloadService() throws ECloudResponseException;
    
    public FamilyService getFamilyService() throws ECloudResponseException;

    public StoreApi getStoreService() throws ECloudStoreResponseException;
    
    /**
     * Stops work in progress but keeps the references. Only release drops them.
     */
    public void abortServices();
    
    /**
     * 取消所有使用的服务
     */
    public void release();

	/**
	 * In the ecloud implementation, true reads the last stored session and false reads the owner
	 * session; the family implementation always throws.
	 */
	PlatformApi getPlatformServiceOf(boolean geteCloudParamSession) throws ECloudResponseException;
}
