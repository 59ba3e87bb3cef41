/*
 * Performs the three contacts operations (backup, restore and summary) by building a request
 * object from each call's arguments and passing it to the inherited send method. The constructor
 * sets default connect, send and receive timeouts on a new BasicParams, then passes it to
 * applyServiceParams. This means the defaults are already in place when the params are applied.
 * IOException, ContactsResponseException and CancellationException from send reach the caller
 * unchanged.
 */
package com.cn21.ecloud.contacts.api.interfaces.impl;

import com.cn21.ecloud.contacts.api.exception.ContactsResponseException;
import com.cn21.ecloud.contacts.api.interfaces.IcontactsService;
import com.cn21.ecloud.contacts.api.param.BasicParams;
import com.cn21.ecloud.contacts.api.parser.bean.ContactsBackUp;
import com.cn21.ecloud.contacts.api.parser.bean.ContactsRestore;
import com.cn21.ecloud.contacts.api.parser.bean.ContactsSummary;
import com.cn21.ecloud.contacts.api.request.impl.ContactsBackUpRequest;
import com.cn21.ecloud.contacts.api.request.impl.ContactsRestoreRequest;
import com.cn21.ecloud.contacts.api.request.impl.ContactsSummaryRequest;

import java.io.IOException;
import java.util.concurrent.CancellationException;

/**
 * 
 * <p>Title: ContactsServiceAgent</p>
 * <p>Description:通讯录上传服务接口实现类 </P>
 * 
 */
public class ContactsServiceAgent extends AbstractContactService<BasicParams>
implements IcontactsService{
	
	/**
	 * These timeout values are handed to BasicParams as they are, with no conversion in this
	 * class.
	 */
	private static final int DEFAULT_SEND_TIME_OUT = 20000;
	private static final int DEFAULT_CONN_TIME_OUT = 15000;
	private static final int DEFAULT_RECV_TIME_OUT = 30000;

	/**
	 * constructor function of ContactsServiceAgent
	 */
	public ContactsServiceAgent() {
		super();
		// The timeouts must be set before applyServiceParams runs. If that call came first, it
		// would receive params without them.
		mParams = new BasicParams();
		mParams.setDefaultConnTimeout(DEFAULT_CONN_TIME_OUT);
		mParams.setDefaultSendTimeout(DEFAULT_SEND_TIME_OUT);
		mParams.setDefaultRecvTimeout(DEFAULT_RECV_TIME_OUT);
		
		applyServiceParams(mParams);
	}
	
	@Override
	public ContactsBackUp backupContact(String sessionKey, int count,
			String context) throws IOException, ContactsResponseException,
			CancellationException {
		// count and context go into the request unchanged. The type of the result follows from the
		// request class passed to send.
		return send(new ContactsBackUpRequest(sessionKey,count,context));
	}

	@Override
	public ContactsRestore restoreContact(String sessionKey) throws IOException,
	ContactsResponseException, CancellationException {
		// Restore needs only the session key, which is wrapped in its own request type.
		return send(new ContactsRestoreRequest(sessionKey));
	}

	@Override
	public ContactsSummary getContactSummary(String sessionKey)
			throws IOException, ContactsResponseException,
			CancellationException {
		// Works the same way as restore, but uses the summary request type and returns a
		// ContactsSummary.
		return send(new ContactsSummaryRequest(sessionKey));
	}

}
