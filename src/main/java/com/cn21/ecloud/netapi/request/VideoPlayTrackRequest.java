/*
 * Reports a video play action for a file in an album to a content service and returns the
 * play-track data. The constructor records file_id and albumsId both as request parameters and in
 * a sorted map. getVideoPlayTrack signs with that map rather than an action path, sends the GET,
 * parses the JSON reply with Gson and returns its data part. A reply counts as usable when ret is
 * 1000000 or when data carries a non-empty playUrl.
 */
package com.cn21.ecloud.netapi.request;

import com.cn21.base.log.Logger;
import com.cn21.ecloud.analysis.bean.AppStoreVideoPlayTrack;
import com.cn21.ecloud.analysis.bean.AppStoreVideoPlayTrackResult;
import com.cn21.ecloud.netapi.Session2;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.netapi.request.ApiRequest;
import com.cn21.ecloud.netapi.transport.StreamUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

/** 
* @ClassName: VideoPlayTrackRequest 
* @Description: 视频播放动作提交
*/

public class VideoPlayTrackRequest extends ApiRequest{
	/**
	 * Copy of the parameters, kept in key order by TreeMap so that "albumsId" precedes "file_id".
	 * This map is what signRequestWithParams receives.
	 */
	private Map<String, String> requestParams = new TreeMap<String, String>();

	@Override
	public Object execute(Session2 session) throws ECloudResponseException,
			ClientProtocolException, IOException, CancellationException,
			IllegalArgumentException {
		return getVideoPlayTrack(session);
	}
	
	/**
	 * 构造器
	 * @param file_id
	 * @param albumsId
	 */
	public VideoPlayTrackRequest(long file_id,long albumsId)
	{
		super("GET");
		
		setRequestParam("file_id", String.valueOf(file_id));
		requestParams.put("file_id", String.valueOf(file_id));
		
		setRequestParam("albumsId", String.valueOf(albumsId));
		requestParams.put("albumsId", String.valueOf(albumsId));
	}
	
	/**
	 * 视频播放动作提交
	 * @param session
	 * @return
	 * @throws ECloudResponseException
	 * @throws ClientProtocolException
	 * @throws IOException
	 * @throws CancellationException
	 * @throws IllegalArgumentException
	 */
	public AppStoreVideoPlayTrack getVideoPlayTrack(Session2 session) throws ECloudResponseException, ClientProtocolException, IOException, CancellationException, IllegalArgumentException
	{
		// The signature is built from the parameter map rather than from a relative path.
		signRequestWithParams(session, requestParams);
		InputStream is = send("http://content.portal.example/api/content/VideoPlayTrack");
		
        if (mbCancelled)
        	throw new CancellationException();

		if(is == null) 
			throw new ECloudResponseException("No response content!");
		
		String response = null;
		AppStoreVideoPlayTrackResult appStoreListCategoriesResult = null;
		Gson gson = new GsonBuilder().setPrettyPrinting()
                .disableHtmlEscaping()
                .create();
		
		try {
            response = StreamUtils.inputStream2String(is);
            Logger.d(getClass().getSimpleName(), "response:" + (response == null ? "null" : response));
            appStoreListCategoriesResult = gson.fromJson(response, AppStoreVideoPlayTrackResult.class);
            if(appStoreListCategoriesResult == null)
            	throw new ECloudResponseException("appStoreListCategoriesResult is null");
			// For example, ret 1000000 passes. ret 1000001 with a playUrl such as "u" also passes
			// and returns data. ret 1000001 with data or playUrl null or empty throws with ret and
			// msg.
			if(appStoreListCategoriesResult.ret != 1000000) {
				if (appStoreListCategoriesResult.data == null || appStoreListCategoriesResult.data.playUrl == null || appStoreListCategoriesResult.data.playUrl.length() <= 0) {
					throw new ECloudResponseException(appStoreListCategoriesResult.ret, appStoreListCategoriesResult.msg);
				}
			}
        } catch (Exception e) {
            // Only ECloudResponseException is rethrown. A reading or parsing failure is logged and
            // leaves the result null, which the check below turns into an ECloudResponseException.
            Logger.d(getClass().getSimpleName(), "exception:" + (e == null ? "null" : e.getMessage()));
            if (e instanceof ECloudResponseException)
            	throw (ECloudResponseException) e;
        }
		// Reached with null after a reading or parsing failure. With ret 1000000 the returned data
		// may itself be null, since no check covers that case.
		if(appStoreListCategoriesResult == null)
			throw new ECloudResponseException("appStoreListCategoriesResult is null");
		// 返回已解析结果中的数据
		return appStoreListCategoriesResult.data;
	}
}
