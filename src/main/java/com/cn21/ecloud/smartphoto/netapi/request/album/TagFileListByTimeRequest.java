/*
 * Loads one page of pictures under a tag, optionally limited to a date range. The constructor
 * turns its arguments into query parameters and keeps the session key and family id for signing.
 * execute delegates to getTagFileListByTime, which signs the path, sends a GET, checks for
 * cancellation, parses the reply into PicFileList with Gson and rejects any code other than
 * "success".
 */
package com.cn21.ecloud.smartphoto.netapi.request.album;

import com.cn21.ecloud.smartphoto.netapi.ClientConfig;
import com.cn21.ecloud.smartphoto.netapi.bean.PicFileList;
import com.cn21.ecloud.smartphoto.netapi.exception.SmartPhotoException;
import com.cn21.ecloud.smartphoto.netapi.request.BaseRequest;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

public class TagFileListByTimeRequest extends BaseRequest{
	
	private String mSessionKey;
	private long mFamilyId;
	
	@Override
	public Object execute() throws SmartPhotoException, ClientProtocolException, IOException, CancellationException, IllegalArgumentException {
		return getTagFileListByTime();
	}
	
	/**
	 * bigClassId and classId are set even when they are null; beginDate, endDate, pageSize and
	 * lastItemId are left out of the query when null, which is why pageSize is a boxed Long rather
	 * than a long.
	 */
	public TagFileListByTimeRequest(String sessionKey, long familyId, String bigClassId, String classId, String beginDate, String endDate, Long pageSize, String lastItemId) {
		super("GET");
		mFamilyId = familyId;
		mSessionKey = sessionKey;
		this.setRequestParam("bigClassId", bigClassId);
		this.setRequestParam("classId", classId);
		if(beginDate != null) {
			this.setRequestParam("beginDate", beginDate);
		}
		if(endDate != null) {
			this.setRequestParam("endDate", endDate);
		}
		if(pageSize != null) {
			// A Long of 50 is sent as "50".
			this.setRequestParam("pageSize", String.valueOf(pageSize));
		}
		if(lastItemId != null) {
			this.setRequestParam("lastItemId", lastItemId);
		}
	}
	
	/**
	 * 获取标签下图片列表
	 */
	public PicFileList getTagFileListByTime() throws SmartPhotoException, IOException, CancellationException, IllegalArgumentException {
		String path = "/yuntu/album/getTagFileListByTime";
		setContentHeader(path, mFamilyId, mSessionKey);
		
        InputStream is = send(ClientConfig.serverUrl + "yuntu/album/getTagFileListByTime");
        // The cancellation flag is read only once send has returned, and the stream is closed
        // before CancellationException is thrown.
        if(mbCancelled) {
            if(is != null) is.close();
            throw new CancellationException();
        }
        if(is == null) throw new SmartPhotoException("No response content!");
        PicFileList response = new Gson().fromJson(inputStream2String(is), PicFileList.class);
        is.close();
        // A null code fails the check just as any value other than "success" does.
        if(response.getCode() == null || !response.getCode().equals("success")) {
            throw new SmartPhotoException(response.getCode(), response.getMessage());
        }
        return response;
	}


}
