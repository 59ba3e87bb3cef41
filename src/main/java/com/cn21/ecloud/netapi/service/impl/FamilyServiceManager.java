/*
 * Platform, download and family services are built directly around the session from FamilyManager
 * rather than taken from ServicePool, and they stay cached until release. The same object is the
 * network-performance listener for each FamilyServiceAgent it creates. startWithUrlAndMethod
 * creates one UxNetworkPerformance, and the other callbacks forward their values to it only once
 * it exists.
 */
package com.cn21.ecloud.netapi.service.impl;

import com.cn21.ecloud.netapi.PlatformApi;
import com.cn21.ecloud.netapi.DownloadApi;
import com.cn21.ecloud.netapi.family.FamilyDownloader;
import com.cn21.ecloud.netapi.family.FamilyServiceNetApi;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.service.FamilyManager;
import com.cn21.sdk.family.netapi.Session;
import com.cn21.sdk.family.netapi.impl.FamilyServiceAgent;
import com.cn21.sdk.family.netapi.report.UxNetworkPerformanceListener;
import com.cn21.sdk.family.netapi.service.FamilyService;
import com.cn21.sdk.family.transfer.report.TransferReportBean;
import com.cn21.ued.apm.event.UxNetworkPerformance;
import com.google.gson.Gson;

public class FamilyServiceManager extends BaseServiceManager implements UxNetworkPerformanceListener {

	@Override
	public PlatformApi getPlatformService() throws ECloudResponseException {
		log("get family Platform Service");
		
		if(platformService != null)
			return platformService;

		Session session = FamilyManager.getInstance().getSession();
		// A null or unavailable family session throws code 9, so no platform service is cached and
		// the next call retries.
		if(session == null || !session.isAvailable())
			throw new ECloudResponseException(9, "family Session not available!");
		
		platformService = new FamilyServiceNetApi(session);

		return platformService;
	}
	
	/**
	 * Not supported for family; it always throws and never touches the cache.
	 */
	public PlatformApi getPlatformServiceOf(boolean geteCloudParamSession) throws ECloudResponseException {
        log("get getEcloudPlatformService Platform Service");
        throw new ECloudResponseException(9, "getEcloudPlatformService not available!");
	}

	@Override
	public DownloadApi getDownloadService() throws ECloudResponseException {
		log("get family Download Service");
		
		if(downloadService != null)
			return downloadService;

		Session session = FamilyManager.getInstance().getSession();
		if(session == null || !session.isAvailable())
			throw new ECloudResponseException(9, "family Session not available!");
		
		downloadService = new FamilyDownloader(session);
		
		return downloadService;
	}
	
	@Override
	public FamilyService getFamilyService() throws ECloudResponseException {
		log("get family's Family Service");
		
		if(mFamilyService != null)
			return mFamilyService;

		Session session = FamilyManager.getInstance().getSession();
		// Unlike the other getters, a missing session does not throw. An agent with a null session
		// is created and cached, and it stays in use until release, even after a session becomes
		// available.
		if(session == null || !session.isAvailable()){
			mFamilyService = new FamilyServiceAgent(null);
			// Registering this manager routes the agent's request timing and error callbacks into
			// the performance fields below, which every agent this instance creates shares.
			mFamilyService.setUxNetworkPerformanceListener(this);
        	return mFamilyService;
		}
		
		mFamilyService = new FamilyServiceAgent(session);
		mFamilyService.setUxNetworkPerformanceListener(this);
		
		return mFamilyService;
	}
	
	
	@Override
    public void release() {
    	log("release all family service");
    	
    	super.release();
    	// The cast holds because getPlatformService is the only place in this class that assigns
    	// platformService, and it always assigns a FamilyServiceNetApi.
    	if(platformService != null){
    		((FamilyServiceNetApi)platformService).release();
    		platformService = null;
    	}
    	// The download and family services are only dropped, not released, so the next getter call
    	// builds new ones; performance and reportJson are kept.
    	downloadService = null;
    	mFamilyService = null;
    }

	
	/******************** 关于家享日志 start *****************************************************************/
	//性能上报业务实例
	private UxNetworkPerformance performance;
	/**
	 * JSON of the last transfer report, overwritten on each setTransferReport.
	 */
	private String reportJson;
	private String serverUrl = null;

	@Override
	public void onCreate() {
	}

	@Override
	public void startWithUrlAndMethod(String url, String method) {
		serverUrl = url;
		// Created only on the first call; later calls update serverUrl but keep reporting against
		// the first url and method.
		if (performance == null)
			performance = new UxNetworkPerformance(url, method);

	}

	@Override
	public void setConnectTimeout(long millis) {
		// The long is narrowed to int, so a value above Integer.MAX_VALUE wraps.
		if (performance != null)
			performance.reportConnectTimeout((int) millis);
	}

	@Override
	public void setSocketTimeout(long millis) {
		if (performance != null) {
		}
	}

	@Override
	public void setContentType(String contentType) {
		if (performance != null) {
			performance.reportContentType(contentType);
		}
	}

	@Override
	public void tcpTime(long millis) {
		if (performance != null) {
		}
	}

	@Override
	public void firstByteTime(long nanos) {
		// The nanos argument is not passed on; only the first-byte event is marked.
		if (performance != null) {
			performance.hitRecievedFirstByte();
		}
	}

	@Override
	public void endTimeWithStatusCodeAndReceivedBytes(int code, long receivedbytes) {
		if (performance != null) {
			performance.hitRequestSuccessEnd(code, receivedbytes);
		}
	}

	@Override
	public void sendBytes(long sendbytes) {
		if (performance != null) {
			performance.reportSendDataBytes(sendbytes);
		}
	}

	@Override
	public void endTimeWithNetError(Throwable e) {
		if (performance != null) {
			Throwable throwable = e;
			// A null error is replaced by an empty Throwable so hitRequestFailedEnd always
			// receives an object.
			if (throwable == null)
				throwable = new Throwable();
			performance.hitRequestFailedEnd(throwable);
		}
	}

	@Override
	public void setUploadTime(long millis) {
		if (performance != null) {
		}
	}

	@Override
	public void setDownloadTime(long millis) {
		if (performance != null) {
		}
	}

	@Override
	public void setTransferReport(TransferReportBean bean) {
		if (performance != null) {
			// Gson serializes the bean by its declared type, and the same string is sent as the
			// personality log.
			reportJson = new Gson().toJson(bean, TransferReportBean.class);
			performance.reportPersonalityLog(reportJson);
		}
	}

	@Override
	public void dnsTime(long millis) {
		if (performance != null) {
		}
	}

	@Override
	public void sslTime(long millis) {
		if (performance != null) {
		}
	}

	@Override
	public void setCustomError(String code, String message) {
		if (performance != null) {
			performance.reportServerCustomError(code, message);
		}
	}

	@Override
	public void setRequestId(String requestID) {
		if (performance != null) {
			performance.reportAppRequestId(requestID);
		}
	}

	@Override
	public void setParameters(String parameters) {
		if (performance != null) {
			performance.reportRequestParameters(parameters);
		}
	}

	/**
	 * Together with hitConnectFinished, firstByteTime and the two end methods, this marks the
	 * stages of a request on the shared performance object.
	 */
	@Override
	public void hitRequestStart() {
		if (performance != null) {
			performance.hitRequestStart();
		}
	}

	@Override
	public void hitConnectFinished() {
		if (performance != null) {
			performance.hitConnectFinished();
		}
	}
	/*****************************关于家享日志 end********************************************************/
}
