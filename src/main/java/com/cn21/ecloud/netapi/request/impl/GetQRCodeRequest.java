/*
 * Requests a QR code for a client serial number and returns the URL string the server gives for
 * it. It throws ECloudResponseException when the response is missing or reports failure.
 */
package com.cn21.ecloud.netapi.request.impl;

import com.cn21.ecloud.analysis.Analysis;
import com.cn21.ecloud.analysis.QRCodeAnalysis;
import com.cn21.ecloud.netapi.Session;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

/** 获取二维码  */
public class GetQRCodeRequest extends RestfulRequest<String> 
{
	private static final String ACTION_NAME = "getQRCode.action";
	private static final String REQUEST_URI = "http://api.cloud.189.cn/getQRCode.action";
	
	public GetQRCodeRequest(String clientSn) 
	{
		super("GET");
		
		setRequestParam("clientSn", clientSn);
	}

	@Override
	public String send(Session ss) throws ECloudResponseException,
			ClientProtocolException, IOException, CancellationException, IllegalArgumentException 
	{
		addSessionHeaders(ss, ACTION_NAME);
		
		InputStream respStream = send(REQUEST_URI);
		
		// On cancellation, a stream that was already received is closed before the exception is
		// thrown.
		if (mbCancelled)
		{
			if (respStream != null)
				respStream.close();
			throw new CancellationException();
		}
		
		if (respStream == null)
			throw new ECloudResponseException("No response Content!");
		
		QRCodeAnalysis qSyncKeyAnalysis = new QRCodeAnalysis();
		
		// The finally closes the stream even if parsing throws.
		try
		{
			Analysis.parser(qSyncKeyAnalysis, respStream);
		}
		finally
		{
			respStream.close();
		}
		
		if (!qSyncKeyAnalysis.succeeded())
			throw new ECloudResponseException(qSyncKeyAnalysis._error.code, qSyncKeyAnalysis._error.message);
		
		// Only the qrCodeUrl field of the parsed result is returned.
		return qSyncKeyAnalysis.qrCodeUrl;
	}

}
