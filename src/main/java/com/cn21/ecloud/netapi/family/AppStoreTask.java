/*
 * Exposes four store queries (categories, video list, video details, play track). Each one builds
 * a single request object from its arguments, hands it to the inherited execute together with the
 * current session, and returns the parsed bean. The constructor builds and configures one
 * HttpClient2 that serves the whole life of the instance. After construction, resetSession is the
 * only way to change the session.
 */
package com.cn21.ecloud.netapi.family;

import com.cn21.ecloud.analysis.bean.AppStoreListCategories;
import com.cn21.ecloud.analysis.bean.AppStoreVideoDetailList;
import com.cn21.ecloud.analysis.bean.AppStoreVideoList;
import com.cn21.ecloud.analysis.bean.AppStoreVideoPlayTrack;
import com.cn21.ecloud.netapi.Session2;
import com.cn21.ecloud.netapi.StoreApi;
import com.cn21.ecloud.netapi.client.HttpClient2;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.netapi.exception.ECloudStoreResponseException;
import com.cn21.ecloud.netapi.request.AppStoreCategoriesRequest;
import com.cn21.ecloud.netapi.request.AppStoreVideoDetailRequest;
import com.cn21.ecloud.netapi.request.AppStoreVideoListRequest;
import com.cn21.ecloud.netapi.request.VideoPlayTrackRequest;

import java.io.IOException;
import java.util.concurrent.CancellationException;

/**
 * Client for the store listing calls. Every request is sent through execute with the session held
 * at call time, so a session swapped in by resetSession applies from the next call on.
 */
public final class AppStoreTask extends AbstractHttpService<HttpClient2> implements StoreApi {

    private Session2 mSession;
    private HttpClient2 mClient;

    /**
     * 重置连接并更换会话
     *
     * @param session
     */
    public void resetSession(Session2 session) {
        // The inherited reset runs first, then the session field is swapped, so calls made after
        // this returns use the new session.
        reset();
        mSession = session;
    }

    public AppStoreTask(Session2 session) {
        mSession = session;
        mClient = new HttpClient2();
        // Connect, send and receive timeouts are 15000, 20000 and 30000. FileUploader uses the
        // same first two values but 60000 for receive.
        mClient.setDefaultConnTimeout(15000);
    	mClient.setDefaultSendTimeout(20000);
    	mClient.setDefaultRecvTimeout(30000);
    	
        // configure receives the client only after all three timeouts are set on it.
        configure(mClient);
    }
    
	@Override
	public AppStoreListCategories listAppStoreCategories(Integer type, Integer categoryId, Integer thirdCategoryId,
			Integer grade, int pageIndex, int pageSize) throws ECloudResponseException,
			ECloudStoreResponseException, IOException, CancellationException {
		// The paging arguments are primitives and so are always sent. The other filters are boxed
		// and can be passed as null.
		return execute(
				new AppStoreCategoriesRequest(type, categoryId, thirdCategoryId, grade, pageIndex, pageSize),
				mSession);
	}

	@Override
	public AppStoreVideoList listAppStoreVideos(Long thirdCategoryId, Long appId, Integer sort, Integer grade,
			int pageIndex, int pageSize) throws ECloudResponseException, ECloudStoreResponseException, IOException,
			CancellationException {
		return execute(
				new AppStoreVideoListRequest(thirdCategoryId, appId, sort, grade, pageIndex, pageSize),
				mSession);
	}
	
	@Override
	public AppStoreVideoDetailList listAppStoreVideoDetails(long appId, int pageIndex, int pageSize, Integer bornRangeCode,
			Integer languageId) throws ECloudResponseException, ECloudStoreResponseException, IOException,
			CancellationException {
		return execute(new AppStoreVideoDetailRequest(appId, pageIndex, pageSize, bornRangeCode, languageId), mSession);
	}
	
	@Override
	public AppStoreVideoPlayTrack getAppStoreVideoPlayTrack(long videoId, long appId)
			throws ECloudResponseException, ECloudStoreResponseException, IOException, CancellationException {
		return execute(new VideoPlayTrackRequest(videoId, appId), mSession);
	}
}
