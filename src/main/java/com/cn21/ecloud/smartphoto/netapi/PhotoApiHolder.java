/*
 * Single shared entry point that hands out PhotoApi instances and applies client configuration.
 * acquireApi first polls a one-slot ObjectPool and builds a new SmartPhotoHttpService when nothing
 * comes back. A new service receives whatever abort executor was set beforehand, so
 * setAbortExecutor should be called before acquireApi. configure writes static ClientConfig fields
 * and the Logger debug mode, which affects every service.
 */
package com.cn21.ecloud.smartphoto.netapi;

import com.cn21.ecloud.smartphoto.common.ObjectPool;
import com.cn21.ecloud.smartphoto.log.Logger;
import com.cn21.ecloud.bean.ClientBean;
import com.cn21.ecloud.smartphoto.netapi.http.SmartPhotoHttpService;

import java.util.concurrent.Executor;

public class PhotoApiHolder {
	
    private final static PhotoApiHolder sInstance = new PhotoApiHolder();
    /**
     * Starts empty, so the first acquire always creates a fresh service.
     */
    private ObjectPool<PhotoApi> mApiPool = new ObjectPool<PhotoApi>(1);
    private Executor mAbortExecutor;
    
    public final static PhotoApiHolder getInstance() {
    	return sInstance;
    }
    
	public final void setAbortExecutor(Executor executor) {
		mAbortExecutor = executor;
	}
	
	public final PhotoApi acquireApi() {
		// The cast requires every pooled object to be a SmartPhotoHttpService; any other type
		// throws ClassCastException.
		SmartPhotoHttpService api = (SmartPhotoHttpService) mApiPool.acquire();
		if (api == null) {
			api = new SmartPhotoHttpService();
			api.setAbortExecutor(mAbortExecutor);
		}
		return api;
	}
	
	/**
     * 客户端模块配置
     *
     * @param appId        开发者模块编号。
     * @param appVersion   应用程序版本号。
     * @param appSecret    应用程序的密钥KEY。
     * @param clientAppName 终端应用标识
     */
    public static void configure(int appId, int appVersion, String appSecret, String clientAppName, boolean isDebug,
    		String encryptKey, String imei, String model, String osFamily, String osVersion, String version) {
        ClientConfig.DEBUG = isDebug;
        ClientConfig.encryptKey = encryptKey;
        // A new ClientBean replaces the shared one whole, rather than the fields of the old
        // instance being changed.
        ClientBean client = new ClientBean();
    	client.imei = imei;
    	client.model = model;
    	client.osFamily = osFamily;
    	client.osVersion = osVersion;
    	client.version = version;
    	ClientConfig.clientInfo = client;

        ClientConfig.appId = appId;
        ClientConfig.appVersion = appVersion;
        ClientConfig.appSecret = appSecret;
        ClientConfig.clientAppName = clientAppName;
        Logger.setInDebugMode(ClientConfig.DEBUG);
    }
	
}
