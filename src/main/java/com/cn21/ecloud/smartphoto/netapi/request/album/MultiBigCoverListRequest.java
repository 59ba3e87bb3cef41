/*
 * Fetches the family album's cover list for tag groups with one signed GET that has no query
 * parameters. The constructor stores the session key and family id, and execute simply delegates
 * to getMultiBigCoverList. That method signs the path, sends the request, checks for cancellation,
 * parses the JSON body with Gson and turns a failed reply into an exception.
 */
package com.cn21.ecloud.smartphoto.netapi.request.album;

import com.cn21.ecloud.smartphoto.netapi.ClientConfig;
import com.cn21.ecloud.smartphoto.netapi.bean.MultiBigCoverList;
import com.cn21.ecloud.smartphoto.netapi.exception.SmartPhotoException;
import com.cn21.ecloud.smartphoto.netapi.request.BaseRequest;
import com.cn21.ecloud.smartphoto.netapi.util.RequestUtils;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

public class MultiBigCoverListRequest extends BaseRequest{
	
	private String mSessionKey;
	private long mFamilyId;
	
	@Override
	public Object execute() throws SmartPhotoException, ClientProtocolException, IOException, CancellationException, IllegalArgumentException {
		return getMultiBigCoverList();
	}
	
	public MultiBigCoverListRequest(String sessionKey, long familyId) {
		super("GET");
		mSessionKey = sessionKey;
		mFamilyId = familyId;
	}
	
	/**
	 * 获取标签大类的各标签组中第一张图片列表
	 */
	public MultiBigCoverList getMultiBigCoverList() throws SmartPhotoException, IOException, CancellationException, IllegalArgumentException {
		String path = "/yuntu/album/getMultiBigCoverList";
		// setContentHeader signs this path, so it must stay in step with the URL passed to send on
		// the next line.
		setContentHeader(path, mFamilyId, mSessionKey);
		
        InputStream is = send(ClientConfig.serverUrl + "yuntu/album/getMultiBigCoverList");
        // Cancellation is checked only after send returns, and any stream already obtained is
        // closed before throwing.
        if(mbCancelled) {
            if(is != null) is.close();
            throw new CancellationException();
        }
        if(is == null) throw new SmartPhotoException("No response content!");
        MultiBigCoverList response = new Gson().fromJson(RequestUtils.inputStream2String(is), MultiBigCoverList.class);
        is.close();
        // Gson parses error replies as well; succeeded() decides, and the reply's _code and
        // _message are carried into the exception.
        if(!response.succeeded()) {
            throw new SmartPhotoException(response._code, response._message);
        }
        return response;
	}


}
