/*
 * Fetches a directory listing from a peer on the local network over HTTP GET and turns the JSON
 * reply into a RemoteFileListBean. The constructor stores the target and sets the paging and
 * cloud-id headers, and execute hands off to requestFileList, which adds the signing headers,
 * lazily creates the shared HTTP client, sends the request and parses the reply. The reply is a
 * wrapper object whose content field is itself a second JSON document holding the listing. A
 * status other than 200 yields null rather than an exception.
 */
package com.cn21.ecloud.netapi.filelist;

import android.util.Log;

import com.cn21.ecloud.lan.sharefileclient.bean.RemoteFileListBean;
import com.cn21.ecloud.lan.sharefileclient.bean.RemoteResquestMessageBean;
import com.cn21.ecloud.lan.sharefileclient.bean.ResultCode;
import com.cn21.ecloud.lan.sharefileclient.util.NetUtils;
import com.cn21.ecloud.netapi.ApiConfig;
import com.cn21.ecloud.netapi.Session2;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.netapi.request.ApiRequest;
import com.cn21.ecloud.netapi.transport.StreamUtils;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URLEncoder;
import java.util.concurrent.CancellationException;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.impl.client.DefaultHttpClient;

public class RemoteFileListRequest extends ApiRequest {
	
	private  String mUrl;
	private String clientId;
	private String filePath;
	
	public RemoteFileListRequest(String ipAddress, String clientId, String accessId, String cloudId, String filePath, String startIndex,
			String endIndex) {
		super("GET");
		// Despite the parameter name, this value is passed to URI.create later, so it must be a
		// complete URI and not a bare address.
		mUrl =  ipAddress;
		this.filePath = filePath;
		this.clientId = clientId;
		// Paging headers are sent only when a bound is supplied; String.valueOf on a String
		// returns the same text.
		if(startIndex != null){
			setHeader("startindex", String.valueOf(startIndex));
		}
		if(endIndex != null){
			setHeader("endindex", String.valueOf(endIndex));
		}
		// accessId goes under "cloudid" and cloudId under "homecludid"; the receiver reads these
		// exact header names.
		setHeader("cloudid", accessId);
		setHeader("homecludid", cloudId);
	}
    @Override
    public Object execute(Session2 session) throws ECloudResponseException,  ClientProtocolException, IOException, CancellationException, IllegalArgumentException {
        return requestFileList(session);
    }

    public RemoteFileListBean requestFileList(Session2 session) throws ECloudResponseException, 
    ClientProtocolException, IOException, CancellationException, IllegalArgumentException {

		// One timestamp feeds both the signature and the "timestamp" header, so the two values
		// always match.
		long timestamp = System.currentTimeMillis();
		final String apkSign = StreamUtils.getAppSignature(2, timestamp, "YOUR_APP_KEY");
		RemoteFileListBean fileListBean = null;
		
		mHttpRequest.setHeader("appsignature", apkSign);
		mHttpRequest.setHeader("timestamp", String.valueOf(timestamp));
		// The path is URL-encoded as UTF-8 so that non-ASCII file names can travel in a header
		// value.
		setHeader("filefullpath",  URLEncoder.encode(filePath, "utf-8"));
		mHttpRequest.setHeader("command", "2");
		mHttpRequest.setHeader("clientid", clientId);
		mHttpRequest.setURI(URI.create(mUrl));

        // Locking on this ensures that concurrent callers sharing one request object create only
        // one client.
        synchronized(this)
        {
	        if( mHttpClient == null )
	        {
                mHttpClient = new DefaultHttpClient();
	        }
        }
		
        if(mbCancelled)
        	throw new CancellationException();

    	HttpResponse rsp = null;
		if(ApiConfig.DEBUG)
			dumpRequest(mHttpRequest, mRequestParams);

		try
		{
			rsp = mHttpClient.execute(mHttpRequest);
		}
        catch (HttpHostConnectException e)
        {
            String errMsg = ResultCode.getErrorStr(-20);
            throw new ECloudResponseException(-20, errMsg);
        }
        catch (IOException e)
        {
            e.printStackTrace();
        	// A failure that arrives after the cancel flag has been set is reported as a
        	// cancellation instead of the underlying error.
        	if(mbCancelled)
        		throw new CancellationException();
        	else
        		throw e;
        }
        catch (IllegalStateException e)
        {
        	e.printStackTrace();
        	if(mbCancelled)
        		throw new CancellationException();
        	else
        		throw e;
        }	

        StatusLine sl = rsp.getStatusLine();
        // If there is no status line, or the status is not 200, fileListBean stays null and null
        // is returned.
        if (sl != null) {
        	int sc = sl.getStatusCode();
        	if(sc != 200) {
        		Log.d("RemoteFileListBean", "statusCode =" + sc);
        	}else {
        		Log.d("RemoteFileListBean", "statusCode == 200");
        		Gson    gson =  new Gson();
        		 InputStream rspStream = rsp.getEntity().getContent();
        		 String 		 responseStr = NetUtils.inputStream2String(rspStream);
        		 RemoteResquestMessageBean respRmb = gson.fromJson(responseStr, RemoteResquestMessageBean.class);
        		 
                 if(rspStream != null)
                	 rspStream.close();
                 // The request is aborted only after the body has been read fully into a string,
                 // to release the connection.
                 mHttpRequest.abort();
        		
                 // Any nonzero result code in the wrapper is raised with the matching message from
                 // ResultCode.
                 if(respRmb == null || respRmb.result != 0) {
                     String errMsg = ResultCode.getErrorStr(respRmb.result);
                     throw new ECloudResponseException(respRmb.result, errMsg);
                 }else {
                	if(respRmb.content == null) {
                		throw new ECloudResponseException(respRmb.result, "没有数据哦！");
                	}
                	Log.d("RemoteFileListBean", "content:" + respRmb.content);
                	// The content string is parsed a second time, this time into the listing bean.
                	fileListBean = gson.fromJson(respRmb.content, RemoteFileListBean.class); 
                	Log.d("RemoteFileListBean", "FileListdata size:" + fileListBean.items.size());
                 }
        	} 	

        } 
        return fileListBean;
    }
}
