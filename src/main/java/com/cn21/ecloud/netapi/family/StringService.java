/*
 * Fetches token strings from the server. Each method wraps its arguments in an ApiRequest subclass
 * and runs it through the inherited execute, so only one call may be in flight per instance, and
 * an abort turns a running call into CancellationException. Timeouts are 15 s to connect, 20 s to
 * send and 30 s to receive.
 */
package com.cn21.ecloud.netapi.family;

import com.cn21.ecloud.netapi.FrontendApi;
import com.cn21.ecloud.netapi.Session2;
import com.cn21.ecloud.netapi.client.HttpClient2;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.netapi.request.GetTokenByTokenCodeRequest;
import com.cn21.ecloud.netapi.request.GetTokenCodeByTokenRequest;
import com.cn21.ecloud.netapi.request.PersonTokenRequest;

import java.io.IOException;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

/**
 * <p>字符串服务获实现类</p>
 * <p>从服务器端获得字符串请求的服务</p>
 */
public final class StringService extends AbstractHttpService<HttpClient2>
        implements FrontendApi
{
    /**
     * <p>构造一个字符串服务对象.</p>
     */
    public StringService()
    {
        /* init params */
        params = new HttpClient2();
        params.setDefaultConnTimeout(15 * 1000); 
        params.setDefaultSendTimeout(20 * 1000); 
        params.setDefaultRecvTimeout(30 * 1000);
        configure(params); // 应用参数到 http client
    }

    @Override
    public String getPersonToken(String e189AccessToken, String appKey, Session2 authInfo)
            throws ECloudResponseException,
            	IOException,
            	ClientProtocolException,
                CancellationException
    {
        // The Session2 goes to execute, which hands it to the request; the access token and app
        // key travel in the request itself.
        return execute(new PersonTokenRequest(e189AccessToken, appKey), authInfo);
    }

    @Override
    public String getTokenByTokenCode(String appId,
			String appSecret, String clientType, String format,
			String version, String tokenCode) 
    		throws ECloudResponseException, IOException, ClientProtocolException, CancellationException 
    {
        // No Session2 is passed. The app id, secret and token travel as request arguments instead.
        return execute(new GetTokenByTokenCodeRequest(appId, appSecret, clientType, format, version, tokenCode), /*authInfo*/null);
	}

    @Override
    public String getTokenCodeByToken(String appId,
			String appSecret, String clientType, String format,
			String version, String accessToken) throws ECloudResponseException,
			IOException, ClientProtocolException, CancellationException {
        
    	// Same as getTokenByTokenCode, but built as a GetTokenCodeByTokenRequest. No Session2 is
    	// passed here either.
    	return execute(new GetTokenCodeByTokenRequest(appId, appSecret, clientType, format, version, accessToken), /*authInfo*/null);
	}


}
