/*
 * Asks for the time structure of the pictures under a tag, optionally within a begin and end date.
 * The constructor builds the query and stores the credentials. execute calls getTagTimeStructure,
 * which signs the path, sends a GET, checks for cancellation, deserialises the body into
 * TimeStructure with Gson and throws SmartPhotoException unless the reply code is "success".
 */
package com.cn21.ecloud.smartphoto.netapi.request.album;

import com.cn21.ecloud.smartphoto.netapi.ClientConfig;
import com.cn21.ecloud.smartphoto.netapi.bean.TimeStructure;
import com.cn21.ecloud.smartphoto.netapi.exception.SmartPhotoException;
import com.cn21.ecloud.smartphoto.netapi.request.BaseRequest;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

public class TagTimeStructureRequest extends BaseRequest{
	
	private String mSessionKey;
	private long mFamilyId;
	
	@Override
	public Object execute() throws SmartPhotoException, ClientProtocolException, IOException, CancellationException, IllegalArgumentException {
		return getTagTimeStructure();
	}
	
	/**
	 * bigClassId and classId are always passed on, even when null, while a null beginDate or
	 * endDate is simply omitted from the query.
	 */
	public TagTimeStructureRequest(String sessionKey, long familyId, String bigClassId, String classId, String beginDate, String endDate) {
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
	}
	
	/**
	 * 获取标签下时间结构
	 */
	public TimeStructure getTagTimeStructure() throws SmartPhotoException, IOException, CancellationException, IllegalArgumentException {
		String path = "/yuntu/album/getTagTimeStructure";
		// This path is what gets signed, so it must name the same endpoint as the URL sent below.
		setContentHeader(path, mFamilyId, mSessionKey);
		
        InputStream is = send(ClientConfig.serverUrl + "yuntu/album/getTagTimeStructure");
        // Any stream already obtained is closed before the cancellation is thrown, so an aborted
        // call releases its response.
        if(mbCancelled) {
            if(is != null) is.close();
            throw new CancellationException();
        }
        if(is == null) throw new SmartPhotoException("No response content!");
        TimeStructure response = new Gson().fromJson(inputStream2String(is), TimeStructure.class);
        is.close();
        // Only the exact code "success" is accepted; a null code also ends in the exception.
        if(response.getCode() == null || !response.getCode().equals("success")) {
            throw new SmartPhotoException(response.getCode(), response.getMessage());
        }
        return response;
	}


}
