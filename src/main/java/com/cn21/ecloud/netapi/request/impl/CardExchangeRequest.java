/*
 * Redeems a space card by its serial number. It sends a GET with session headers to the exchange
 * action, parses the reply into an ExchangeResult, and raises errors reported by the server as
 * ECloudResponseException.
 */
package com.cn21.ecloud.netapi.request.impl;

import com.cn21.ecloud.analysis.Analysis;
import com.cn21.ecloud.analysis.ExchangeResultAnalysis;
import com.cn21.ecloud.analysis.bean.ExchangeResult;
import com.cn21.ecloud.netapi.Session;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

/** 空间兑换 */
public class CardExchangeRequest extends RestfulRequest<ExchangeResult> 
{
	private static final String ACTION_NAME  = "spaceCardExchange.action";
	private static final String REQUEST_URI = "http://api.cloud.189.cn/spaceCardExchange.action";
	
	public CardExchangeRequest(String cardSerial)
	{
		super("GET");
		
		// The card serial is the only request parameter.
		setRequestParam("cardSerial", cardSerial);
	}

	@Override
	public ExchangeResult send(Session ss) throws ECloudResponseException,
			ClientProtocolException, IOException, CancellationException, IllegalArgumentException 
	{
		// The short action name is passed along with the session when the headers are added, apart
		// from the full URI sent below.
		addSessionHeaders(ss, ACTION_NAME);
		
		InputStream respStream = send(REQUEST_URI);
		
		// Cancellation is checked before the null check, so a cancelled request throws
		// CancellationException even when a response arrived.
		if (mbCancelled)
			throw new CancellationException();
		
		if (respStream == null)
			throw new ECloudResponseException("No response content!");
		
		ExchangeResultAnalysis exchangeResultAnalysis = new ExchangeResultAnalysis();
		Analysis.parser(exchangeResultAnalysis, respStream);
		// The stream is closed after parsing and before the success check.
		respStream.close();
		
		// The error code and message come from the parsed response body.
		if (!exchangeResultAnalysis.succeeded())
			throw new ECloudResponseException(exchangeResultAnalysis._error.code, exchangeResultAnalysis._error.message);
		
		return exchangeResultAnalysis._eExchangeResult;
	}

}
