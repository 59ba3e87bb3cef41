/*
 * Sends the calls a client makes before or around login: password login, QR-code fetch and QR-code
 * login, client version check, access-token fetch and logout. Each method builds a request object
 * from its arguments and hands it to the inherited send, except the token fetch, which calls the
 * request's own send. The constructor sets connect, send and receive timeouts on a new
 * BasicServiceParams and applies them before any call. Only userLogout passes a Session; every
 * other call goes out with null.
 */
package com.cn21.ecloud.netapi.impl;

import com.cn21.ecloud.analysis.bean.AccessTokenBean;
import com.cn21.ecloud.analysis.bean.ClientVersionCheck;
import com.cn21.ecloud.netapi.FrontendService;
import com.cn21.ecloud.netapi.Session;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.netapi.param.BasicServiceParams;
import com.cn21.ecloud.netapi.request.impl.AccessTokenRequest;
import com.cn21.ecloud.netapi.request.impl.ClientVersionCheckRequest;
import com.cn21.ecloud.netapi.request.impl.GetQRCodeRequest;
import com.cn21.ecloud.netapi.request.impl.LoginByQRCodeRequest;
import com.cn21.ecloud.netapi.request.impl.UserLoginRequest;
import com.cn21.ecloud.netapi.request.impl.UserLogoutRequest;

import java.io.IOException;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

public final class FrontendServiceAgent extends AbstractECloudService<BasicServiceParams> implements FrontendService {
    
    //连接超时时间
    private static final int DEFAULT_CONN_TIME_OUT = 15 * 1000;
    
    //发送请求超时时间
    private static final int DEFAULT_SEND_TIME_OUT = 20 * 1000;
    
    //接收回应超时时间 
    private static final int DEFAULT_RECV_TIME_OUT = 30 * 1000;
    
    /**
     * The three defaults (15000, 20000 and 30000) are set on the params object before
     * applyServiceParams receives it, so they are already in place when the base class gets it.
     */
    public FrontendServiceAgent() {
        mParams = new BasicServiceParams();
        mParams.setDefaultConnTimeout(DEFAULT_CONN_TIME_OUT);
        mParams.setDefaultSendTimeout(DEFAULT_SEND_TIME_OUT);
        mParams.setDefaultRecvTimeout(DEFAULT_RECV_TIME_OUT);
		applyServiceParams(mParams);
    }
    
    @Override
    public Session userLogin(String loginName, String password, 
    		String clientType, String version, String clientSn, String model, String osFamily, 
    		String osVersion, String networkAccessMode, String telecomsOperator, String channelId) 
    				throws ECloudResponseException, ClientProtocolException, IOException, CancellationException {
        // Sent with a null session, since no Session exists yet; the value send yields for
        // UserLoginRequest is returned typed as Session.
        return send(new UserLoginRequest(loginName, password, clientType, version, clientSn, model, osFamily, osVersion, 
        		networkAccessMode, telecomsOperator, channelId), null);
    }
    
    @Override
    public ClientVersionCheck clientVersionCheck(String loginName, String clientType, String version, String clientSn, String model, String channelId)
                throws ECloudResponseException, ClientProtocolException, IOException, CancellationException { 
        // Also sent without a session; the result type ClientVersionCheck follows from the request
        // passed to send.
        return send(new ClientVersionCheckRequest(loginName, clientType, version, clientSn, model, channelId), null);
    }
    
    @Override
    public void userLogout(Session session) throws ECloudResponseException, ClientProtocolException, IOException, CancellationException {
        // The one call here that passes a caller-supplied Session; whatever send yields is
        // dropped, so failure shows only as a thrown exception.
        send(new UserLogoutRequest(), session);
    }

	@Override
	public AccessTokenBean getAccessTokenByPassword(String account,
			String password) throws ECloudResponseException,
			ClientProtocolException, IOException, CancellationException {
		// The request's own send(null) is used rather than this agent's send, so the request does
		// not go through the inherited send path.
		AccessTokenRequest request = new AccessTokenRequest();
        // The grant must be set before send so that the request carries the account and password.
        request.setGrantByPassword(account, password);
        return request.send(null);
	}

    @Override
    public Session loginByQRCode(String qrCode, String clientType, String version,
                                 String clientSn, String model, String osFamily, String osVersion, String networkAccessMode,
                                 String telecomsOperator, String channelId) throws ECloudResponseException, IOException, CancellationException {
        return send(new LoginByQRCodeRequest(qrCode, clientType, version, clientSn, model, osFamily,
                osVersion, networkAccessMode, telecomsOperator, channelId), null);
    }

    @Override
    public String getQRCode(String clientSn) throws ECloudResponseException, IOException, CancellationException {
        // Returns the String that send yields for the client serial, with no session, like the
        // other pre-login calls.
        return send(new GetQRCodeRequest(clientSn), null);
    }
}
