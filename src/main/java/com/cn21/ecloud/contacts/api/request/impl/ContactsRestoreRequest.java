/*
 * Requests the stored contacts with a POST whose parameters differ from ContactsSummaryRequest
 * only in type. The reply is parsed with ContactsRestoreParser, and the returned ContactsRestore's
 * vcards field names the local file that holds the vcard text.
 */
package com.cn21.ecloud.contacts.api.request.impl;

import com.cn21.ecloud.contacts.api.exception.ContactsResponseException;
import com.cn21.ecloud.contacts.api.parser.Analysis;
import com.cn21.ecloud.contacts.api.parser.ContactsRestoreParser;
import com.cn21.ecloud.contacts.api.parser.bean.ContactsRestore;
import com.cn21.ecloud.contacts.api.request.Request;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

public class ContactsRestoreRequest extends Request<ContactsRestore> {
	
	public static final String REQUEST_URI = "http://203.0.113.10/api";

	public ContactsRestoreRequest(String account) {
		super("POST");
		
		setRequestParam("source", "1");
		setRequestParam("app", "1004");
		setRequestParam("enc", "utf-8");
		setRequestParam("type", "C10");
		setRequestParam("s", account);
	}

	@Override
	public ContactsRestore send() throws ContactsResponseException, ClientProtocolException, IOException, CancellationException,IllegalArgumentException{
		InputStream inputStream = send(REQUEST_URI);
		// The parser is created before the checks, and the cancel and null checks sit inside try,
		// so the finally still closes any non-null stream.
		ContactsRestoreParser parser = new ContactsRestoreParser();
		try {
			if(mbCancelled) throw new CancellationException();
			if(null == inputStream) throw new ContactsResponseException("No response content!");
			
			Analysis.parser(parser, inputStream);
		} finally {
			if (inputStream != null) inputStream.close(); 
		}
			
		// Checked after the stream is closed; a non-success result code is raised with its code
		// and mapped message.
		if (!parser.succeeded()) {
			throw new ContactsResponseException(parser._error.code, parser._error.message);
		}
		
		return parser.mContactsRestore;
	}
}
