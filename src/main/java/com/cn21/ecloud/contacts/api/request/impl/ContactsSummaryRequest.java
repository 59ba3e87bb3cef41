/*
 * Requests a contacts summary with a POST that carries fixed source, app, enc and type parameters
 * plus the account as s. The reply is parsed with ContactsSummaryParser, and its ContactsSummary
 * is returned.
 */
package com.cn21.ecloud.contacts.api.request.impl;

import com.cn21.ecloud.contacts.api.exception.ContactsResponseException;
import com.cn21.ecloud.contacts.api.parser.Analysis;
import com.cn21.ecloud.contacts.api.parser.ContactsSummaryParser;
import com.cn21.ecloud.contacts.api.parser.bean.ContactsSummary;
import com.cn21.ecloud.contacts.api.request.Request;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

public class ContactsSummaryRequest extends Request<ContactsSummary> {
	
	public static final String REQUEST_URI = "http://203.0.113.10/api";
	
	/**
	 * The account is sent unchanged as parameter s; the other parameter values are constants.
	 */
	public ContactsSummaryRequest(String account) {
		super("POST");
		
		setRequestParam("source", "1");
		setRequestParam("app", "1004");
		setRequestParam("enc", "utf-8");
		setRequestParam("type", "C09");
		setRequestParam("s", account);
	}

	@Override
	public ContactsSummary send() throws ContactsResponseException, ClientProtocolException, IOException, CancellationException,IllegalArgumentException{
		InputStream inputStream = send(REQUEST_URI);
		// A cancelled request closes any stream it received and throws CancellationException
		// instead of parsing.
		if(mbCancelled) {
			if(null != inputStream) inputStream.close();
			throw new CancellationException();
		}
		if(null == inputStream) throw new ContactsResponseException("No response content!");
		
		ContactsSummaryParser parser = new ContactsSummaryParser();
		try {
			Analysis.parser(parser, inputStream);
		} finally {
			inputStream.close();
		}
			
		// Reaching here means parsing finished; a failing result code becomes a
		// ContactsResponseException.
		if (!parser.succeeded()) {
			throw new ContactsResponseException(parser._error.code, parser._error.message);
		}
		
		return parser.mContactsSummary;
	}
}
