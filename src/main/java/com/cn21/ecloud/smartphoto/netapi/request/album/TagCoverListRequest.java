/*
 * Requests one page of per-tag-group cover images within a major class. The constructor fixes the
 * query parameters and the credentials used for signing, and execute delegates to getTagCoverList.
 * That method signs the path, sends a GET, checks for cancellation, parses the JSON with Gson and
 * accepts only a reply whose code is "success".
 */
package com.cn21.ecloud.smartphoto.netapi.request.album;

import com.cn21.ecloud.smartphoto.netapi.ClientConfig;
import com.cn21.ecloud.smartphoto.netapi.bean.TagCoverList;
import com.cn21.ecloud.smartphoto.netapi.exception.SmartPhotoException;
import com.cn21.ecloud.smartphoto.netapi.request.BaseRequest;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

public class TagCoverListRequest extends BaseRequest{
	
	private String mSessionKey;
	private long mFamilyId;
	
	@Override
	public Object execute() throws SmartPhotoException, ClientProtocolException, IOException, CancellationException, IllegalArgumentException {
		return getTagCoverList();
	}
	
	/**
	 * bigClassId and pageSize are always added, with pageSize sent as decimal text (20 becomes
	 * "20"); lastItemId is added only when it is non-null.
	 */
	public TagCoverListRequest(String sessionKey, long familyId, String bigClassId, int pageSize, String lastItemId) {
		super("GET");
		mFamilyId = familyId;
		mSessionKey = sessionKey;
		this.setRequestParam("bigClassId", bigClassId);
		this.setRequestParam("pageSize", String.valueOf(pageSize));
		if(lastItemId != null) {
			this.setRequestParam("lastItemId", lastItemId);
		}
	}
	
	/**
	 * 获取分类下的各标签组中第一张图片列表
	 */
	public TagCoverList getTagCoverList() throws SmartPhotoException, IOException, CancellationException, IllegalArgumentException {
		String path = "/yuntu/album/getTagCoverList";
		setContentHeader(path, mFamilyId, mSessionKey);
		
        InputStream is = send(ClientConfig.serverUrl + "yuntu/album/getTagCoverList");
        // Any stream already opened is closed before the cancellation is reported, so a cancelled
        // call leaves no open response.
        if(mbCancelled) {
            if(is != null) is.close();
            throw new CancellationException();
        }
        if(is == null) throw new SmartPhotoException("No response content!");
        TagCoverList response = new Gson().fromJson(inputStream2String(is), TagCoverList.class);
        is.close();
        // A missing code counts as a failure, and only the exact string "success" passes; in the
        // other cases the raw code, possibly null, and the message go into the exception.
        if(response.getCode() == null || !response.getCode().equals("success")) {
            throw new SmartPhotoException(response.getCode(), response.getMessage());
        }
        return response;
	}


}
