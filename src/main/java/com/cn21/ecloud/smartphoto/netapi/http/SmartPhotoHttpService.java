/*
 * Concrete photo API over HTTP. Each query builds its matching request object from the caller's
 * arguments, attaches the metrics holder and hands it to the inherited executeRequest. That method
 * returns the request's result cast to the query's return type and allows one request at a time.
 * The constructor puts default connect, send and receive timeouts into a fresh HttpConfig and
 * applies them to the client that super() already built.
 */
package com.cn21.ecloud.smartphoto.netapi.http;

import com.cn21.ecloud.smartphoto.netapi.ClientConfig;
import com.cn21.ecloud.smartphoto.netapi.PhotoApi;
import com.cn21.ecloud.smartphoto.netapi.bean.MultiBigCoverList;
import com.cn21.ecloud.smartphoto.netapi.bean.PicFileList;
import com.cn21.ecloud.smartphoto.netapi.bean.TagCoverList;
import com.cn21.ecloud.smartphoto.netapi.bean.TimeStructure;
import com.cn21.ecloud.smartphoto.netapi.exception.SmartPhotoException;
import com.cn21.ecloud.smartphoto.netapi.metrics.RequestMetrics;
import com.cn21.ecloud.smartphoto.netapi.request.album.MultiBigCoverListRequest;
import com.cn21.ecloud.smartphoto.netapi.request.album.TagCoverListRequest;
import com.cn21.ecloud.smartphoto.netapi.request.album.TagFileListByTimeRequest;
import com.cn21.ecloud.smartphoto.netapi.request.album.TagTimeStructureRequest;
import com.cn21.ecloud.smartphoto.netapi.response.HttpConfig;

import java.io.IOException;
import java.util.concurrent.CancellationException;

public final class SmartPhotoHttpService extends
		AbstractHttpService<HttpConfig> implements PhotoApi {
	
	/**
	 * The defaults come from ClientConfig and are written into servParams by the constructor.
	 */
	private static final int DEFAULT_CONN_TIME_OUT = ClientConfig.DEFAULT_CONNECTION_TIMEOUT;
	private static final int DEFAULT_SEND_TIME_OUT = ClientConfig.DEFAULT_SEND_TIMEOUT;
	private static final int DEFAULT_RECV_TIME_OUT = ClientConfig.DEFAULT_RECEIVE_TIMEOUT;
	
	/**
	 * The same instance is attached to every request through setMetrics.
	 */
	private RequestMetrics config;
	
	public SmartPhotoHttpService() {
		
		super();
		servParams = new HttpConfig();
		// use default service config
		servParams.setDefaultConnTimeout(DEFAULT_CONN_TIME_OUT);
		servParams.setDefaultSendTimeout(DEFAULT_SEND_TIME_OUT);
		servParams.setDefaultRecvTimeout(DEFAULT_RECV_TIME_OUT);
		
		// super() has already run reset, so mHttpClient exists when the timeouts are applied to
		// it.
		configureClient(servParams);
		
	}
	
	/**
	 * Overridden to do nothing, so abortService on this class neither sets the aborted flag,
	 * cancels a request nor closes the connection. That also holds for the call that reset makes.
	 */
	@Override
	public void abortService() {
		// no-op
	}

	/**
	 * The paging arguments, pageSize and lastItemId, are passed to the request unchanged.
	 */
	@Override
	public TagCoverList queryTagCovers(String sessionKey, long familyId,
			String bigClassId, int pageSize,String lastItemId) throws SmartPhotoException, IOException,
			CancellationException {
		TagCoverListRequest request = new TagCoverListRequest(sessionKey, familyId,
				bigClassId, pageSize, lastItemId);
		request.setMetrics(config);
		return executeRequest(request);
	}

	/**
	 * The date range strings are forwarded to the request unchanged.
	 */
	@Override
	public TimeStructure queryTimeStructure(String sessionKey, long familyId,
			String bigClassId, String classId, String beginDate, String endDate) throws SmartPhotoException, IOException, CancellationException {
		TagTimeStructureRequest request = new TagTimeStructureRequest(sessionKey, familyId, bigClassId, classId, beginDate, endDate);
		request.setMetrics(config);
		return executeRequest(request);
	}

	/**
	 * Combines the class and date filters with paging by pageSize and lastItemId.
	 */
	@Override
	public PicFileList queryPicFiles(String sessionKey, long familyId,
			String bigClassId, String classId, String beginDate, String endDate, Long pageSize, String lastItemId) throws SmartPhotoException, IOException, CancellationException {
		TagFileListByTimeRequest request = new TagFileListByTimeRequest(sessionKey, familyId, bigClassId, classId, beginDate, endDate, pageSize, lastItemId);
		request.setMetrics(config);
		return executeRequest(request);
	}
	
	/**
	 * Needs only the session key and family id.
	 */
	@Override
	public MultiBigCoverList queryMultiBigCovers(String sessionKey, long familyId) throws SmartPhotoException, IOException, CancellationException {
		MultiBigCoverListRequest request = new MultiBigCoverListRequest(sessionKey,familyId);
		request.setMetrics(config);
		return executeRequest(request);
	}

}
