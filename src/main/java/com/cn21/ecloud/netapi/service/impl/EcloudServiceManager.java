/*
 * Each getter returns the cached service if there is one. Otherwise it reads a session from a
 * store singleton, throws if the session is missing or unavailable, and acquires a service for it.
 * Platform and download services use the last stored session, and the store service uses its own
 * session store. getPlatformServiceOf can pick the owner session instead. A failed getter caches
 * nothing, so the next call tries again.
 */
package com.cn21.ecloud.netapi.service.impl;

import android.text.TextUtils;

import com.cn21.ecloud.netapi.DownloadApi;
import com.cn21.ecloud.netapi.PlatformApi;
import com.cn21.ecloud.netapi.ServicePool;
import com.cn21.ecloud.netapi.Session2;
import com.cn21.ecloud.netapi.StoreApi;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.netapi.exception.ECloudStoreResponseException;
import com.cn21.ecloud.service.LastSessionStore;
import com.cn21.ecloud.service.OwnerSessionStore;
import com.cn21.ecloud.service.StoreSessionStore;

/**
 * Services come from ServicePool, keyed by a session, and go back to the pool through release.
 */
public class EcloudServiceManager extends BaseServiceManager {

    @Override
    public PlatformApi getPlatformService() throws ECloudResponseException {
        log("get ecloud Platform Service");

        // The cached instance is returned even if the stored session has changed since. Only
        // release clears it.
        if (platformService != null)
            return platformService;

        Session2 session = LastSessionStore.getInstance().getSession();
        // Code 9 marks an unusable session; every platform and download getter in both managers
        // throws this same code.
        if (session == null || !session.isAvailable())
            throw new ECloudResponseException(9, "Session not available!");

        platformService = ServicePool.getInstance().acquirePlatformService(session);

        return platformService;
    }

    public PlatformApi getPlatformServiceOf(boolean geteCloudParamSession) throws ECloudResponseException {
        log("get getEcloudPlatformService Platform Service");

        // The cache is shared with getPlatformService, so whichever of the two runs first fixes
        // the session. A later call with a different flag still gets that first service.
        if (platformService != null)
            return platformService;

        Session2 session;
        if (geteCloudParamSession){
        	session = LastSessionStore.getInstance().getSession();
        } else {
        	session = OwnerSessionStore.getInstance().getSession();
        }
        if (session == null || !session.isAvailable())
            throw new ECloudResponseException(9, "Session not available!");

        platformService = ServicePool.getInstance().acquirePlatformService(session);

        return platformService;
    }

	public DownloadApi getDownloadService() throws ECloudResponseException {
        log("get ecloud Download Service");

        if (downloadService != null)
            return downloadService;

        Session2 session = LastSessionStore.getInstance().getSession();
        
        if (session == null || !session.isAvailable())
            throw new ECloudResponseException(9, "Session not available!");

        downloadService = ServicePool.getInstance().acquireDownloadService(session);

        return downloadService;
    }

    public StoreApi getStoreService() throws ECloudStoreResponseException {
        log("get Store Service");

        if (storeService != null)
            return storeService;

        Session2 session = StoreSessionStore.getInstance().getSession();

        // The store service also needs a non-empty access token on the session; any of the three
        // failures throws code 1000007.
        if (session == null || !session.isAvailable()||TextUtils.isEmpty(session.geteAccessToken()))
            throw new ECloudStoreResponseException(1000007);

        storeService = ServicePool.getInstance().acquireStoreService(session);

        return storeService;
    }
    
    @Override
    public void release() {
    	log("release all ecloud service");
    	
    	// Runs first so the frontend service goes back to the pool; then each remaining reference
    	// is returned and nulled so a later getter acquires a fresh one.
    	super.release();
    	if(platformService != null){
    		ServicePool.getInstance().releasePlatformService(platformService);
    		platformService = null;
    	}
    	if(downloadService != null){
    		ServicePool.getInstance().releaseDownloadService(downloadService);
    		downloadService = null;
    	}
    	// transferService goes back through the pool's upload release call.
    	if(transferService != null){
    		ServicePool.getInstance().releaseUploadService(transferService);
    		transferService = null;
    	}
    	if(storeService != null){
    		ServicePool.getInstance().releaseStoreService(storeService);
    		storeService = null;
    	}
    }

}
