/*
 * Builds a signed GET for the time-axis structure of photos, optionally limited to one family, and
 * parses the JSON reply into an SPhotoTimeStructure with Gson. The constructor adds only the
 * parameters that were given. execute delegates to getTimeStructure, which signs with the action
 * path, sends the request and checks for cancellation and an empty stream. It accepts only a reply
 * whose code is "success".
 */
package com.cn21.ecloud.netapi.request;

import android.text.TextUtils;

import com.cn21.base.log.Logger;
import com.cn21.ecloud.analysis.bean.SPhotoTimeStructure;
import com.cn21.ecloud.netapi.Session2;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.netapi.request.ApiRequest;
import com.cn21.ecloud.netapi.transport.StreamUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

/**
 * 时间轴结构
 * 
 */
public class TimeStructureRequest2 extends ApiRequest
{
	@Override
	public Object execute(Session2 session) throws ECloudResponseException, ClientProtocolException, IOException, CancellationException, IllegalArgumentException {
		return getTimeStructure(session);
	}
	
	public TimeStructureRequest2(String beginDate, String endDate, Long familyId, String interval, String fileType) 
	{
		super("GET");
		// Apart from endDate, every parameter is optional: beginDate, familyId and interval are
		// omitted when null, and fileType when null or empty.
		if (beginDate != null)
			setRequestParam("beginDate", beginDate);
		setRequestParam("endDate", endDate);
		if (null != familyId)
			setRequestParam("familyId", String.valueOf(familyId));
		
		if (interval != null)
			setRequestParam("interval", interval);
		if (!TextUtils.isEmpty(fileType))
			setRequestParam("fileType", fileType);
	}
	
	public SPhotoTimeStructure getTimeStructure(Session2 session) throws ECloudResponseException, ClientProtocolException, IOException, CancellationException, IllegalArgumentException
	{
		signRequest(session, "elastic/getTimeStructure.action");
		InputStream is = send("http://api.service.example/elastic/getTimeStructure.action");
		
		// Cancellation is checked first, so a cancelled call throws CancellationException even
		// when no stream came back.
		if (mbCancelled) 
			throw new CancellationException();
		
		if (is == null)
			throw new ECloudResponseException("No response content!");
		
		SPhotoTimeStructure timeStructure = null;
		String response = null;
		// Pretty printing affects only serialization; here Gson is used only to read.
		Gson gson = new GsonBuilder().setPrettyPrinting()
			                         .disableHtmlEscaping()
			                         .create();
		try 
		{
			response = StreamUtils.inputStream2String(is);
			Logger.d(getClass().getSimpleName(), "response:" + (response == null ? "null" : response));
			timeStructure = gson.fromJson(response, SPhotoTimeStructure.class);
			// A reply whose code is not "success" throws with that code and message. Gson gives
			// null for an empty body, and that case throws "UnknownError".
			if (timeStructure == null || !"success".equals(timeStructure.code))
			{
				if (timeStructure != null)
					throw new ECloudResponseException(timeStructure.code, timeStructure.message);
				throw new ECloudResponseException("UnknownError");
			}
		} 
		catch (Exception e) 
		{
			Logger.d(getClass().getSimpleName(),"exception:"	+ (e == null ? "null" : e.getMessage()));
			// Exceptions thrown in the try land here too and are rethrown unchanged, as is an
			// IOException from reading. Others, such as a JSON syntax error, are wrapped with
			// their message.
			if (e instanceof ECloudResponseException)
				throw (ECloudResponseException) e;
			if (e instanceof IOException)
				throw (IOException) e;
			throw new ECloudResponseException(e.getMessage());
		}
		return timeStructure;
	}
}
