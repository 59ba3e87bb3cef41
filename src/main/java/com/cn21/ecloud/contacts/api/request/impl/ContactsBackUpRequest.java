/*
 * Sends a POST to REQUEST_URI together with the given vcard file path, then parses the reply with
 * ContactsBackUpParser and returns its ContactsBackUp. It throws ContactsResponseException when
 * the reply is missing or its result code is not a success.
 */
package com.cn21.ecloud.contacts.api.request.impl;

import com.cn21.ecloud.contacts.api.exception.ContactsResponseException;
import com.cn21.ecloud.contacts.api.parser.Analysis;
import com.cn21.ecloud.contacts.api.parser.ContactsBackUpParser;
import com.cn21.ecloud.contacts.api.parser.bean.ContactsBackUp;
import com.cn21.ecloud.contacts.api.request.Request;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

public class ContactsBackUpRequest extends Request<ContactsBackUp> {
	private String mVcardsPath;
	
	public static final String REQUEST_URI = "http://203.0.113.10/api";
	
	public ContactsBackUpRequest(String account,int count,String vcardsPath) {
		super("POST");

		mVcardsPath = vcardsPath;
	}

	@Override
	public ContactsBackUp send() throws ContactsResponseException, ClientProtocolException, IOException, CancellationException,IllegalArgumentException{
		InputStream inputStream = send(REQUEST_URI, mVcardsPath);
		// Cancellation is checked after the call returns; the stream is closed before throwing so
		// it is not left open.
		if(mbCancelled) {
			if(null != inputStream) inputStream.close();
			throw new CancellationException();
		}
		if(null == inputStream) throw new ContactsResponseException("No response content!");
		
		ContactsBackUpParser parser = new ContactsBackUpParser();
		try {
			Analysis.parser(parser, inputStream);
		} finally {
			inputStream.close();
		}
			
		if (!parser.succeeded()) {
			throw new ContactsResponseException(parser._error.code, parser._error.message);
		}
		
		return parser.mContactsBackUp;
	}
}
