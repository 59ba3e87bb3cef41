/*
 * Sends one HTTP request through Apache HttpClient and returns the response body stream, which a
 * subclass's execute() turns into a result of type R. The constructor picks GET or POST and sets
 * the X-Request-ID and User-Agent headers. Subclasses add parameters, then call send(url): it puts
 * all parameters in the URL query, reports each stage to an optional RequestMetrics, runs the
 * request and passes the status code to a StatusHandler. cancel() may run on another thread; it
 * shares the mbCancelled flag and the client with send, and both lock this instance when touching
 * the client.
 */
package com.cn21.ecloud.smartphoto.netapi.request;

import android.os.SystemClock;
import android.text.TextUtils;

import com.cn21.ecloud.smartphoto.log.LogWriter;
import com.cn21.ecloud.smartphoto.log.Logger;
import com.cn21.ecloud.smartphoto.netapi.ClientConfig;
import com.cn21.ecloud.smartphoto.netapi.response.UrlParts;
import com.cn21.ecloud.smartphoto.netapi.util.LoggingInputStream;
import com.cn21.ecloud.smartphoto.netapi.util.RequestUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.concurrent.CancellationException;
import java.util.concurrent.TimeUnit;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseRequest<R> {
	
	/**
	 * Query parameters in insertion order; setRequestParam keeps at most one entry per name and
	 * stores values already URL-encoded.
	 */
	protected ArrayList<NameValuePair> mRequestParams = new ArrayList<NameValuePair>(4);
	/**
	 * 服务器响应状态码总检测
	 */
	private StatusHandler statusHandler;
    /**
     * Headers of the last response, set by send; null until send gets a response.
     */
    private Header[] mResponseHeaders;
    
    /**
     * HTTP请求体
     */
	protected HttpRequestBase mHttpRequest;
	
	/**
	 * HTTP客户端
	 */
	protected HttpClient mHttpClient;
	
	/**
	 * 是否取消
	 */
	protected boolean mbCancelled = false;
	
	private UrlParts urlRecorder;
	private LogWriter collector;
	private String mRequestId;

    private com.cn21.ecloud.smartphoto.netapi.metrics.RequestMetrics metrics;

	
	/**
	 * Any method string other than "GET" (case-insensitive) yields a POST; the request ID
	 * generated here is re-applied in send and also reported to metrics.
	 */
	public BaseRequest(String method) {
		statusHandler = new DefaultStatusHandler();
		//Header 上添加 X-Request-ID（UUID）
		if(method.equalsIgnoreCase("GET")) {
            mHttpRequest = new HttpGet();
		}
		else {
			mHttpRequest = new HttpPost();
		}
		mRequestId = RequestUtils.getUUID();
		setHeader("X-Request-ID", mRequestId);

		if(!TextUtils.isEmpty(ClientConfig.UA))
		{
			//Header 上添加 User-Agent
			setHeader("User-Agent", ClientConfig.UA);
		}

	}

    public void setMetrics(com.cn21.ecloud.smartphoto.netapi.metrics.RequestMetrics requestMetrics) {
        metrics = requestMetrics;
    }
	
    /**
	 * 设置HttpClient
	 * @param httpClient
	 */
	public synchronized BaseRequest<R> setHttpClient(HttpClient httpClient) {
		// Also reached lazily from send, which creates a DefaultHttpClient under the same lock
		// when none was set.
		mHttpClient = httpClient;
		return this;
	}
	
	/**
	 * 取消
	 */
	public void cancel() {
		// Shutting down the connection manager makes a blocked execute fail; send then sees
		// mbCancelled and rethrows the failure as CancellationException.
		synchronized(this){
			mbCancelled = true;
			if(mHttpClient != null)
				mHttpClient.getConnectionManager().shutdown();
		}
	}
	
	/**
	 * 执行请求
	 * @return
	 * @throws com.cn21.ecloud.smartphoto.netapi.exception.SmartPhotoException
	 * @throws ClientProtocolException
	 * @throws IOException
	 * @throws CancellationException
	 * @throws IllegalArgumentException
	 */
	public abstract R execute()
			throws com.cn21.ecloud.smartphoto.netapi.exception.SmartPhotoException, ClientProtocolException, IOException, CancellationException, IllegalArgumentException;

	
	public Header[] getResponseHeaders()
	{
        return mResponseHeaders;
	}
	
	/**
	 * 设置消息头
	 * @param name
	 * @param value
	 */
	protected final void setHeader(String name, String value) {
		// Replaces any header with the same name rather than adding a second one.
		mHttpRequest.setHeader(name, value);
	}
	
	protected final void setRequestParam(String name , String value){
		// Replace-by-name: setting "page" twice leaves one entry holding the second value.
		NameValuePair oldVal= findRequestParam(name);
		if(oldVal!=null){
			mRequestParams.remove(oldVal);
		}
		// The value is encoded before storage, so "a b" is kept as "a%20b" and goes into the URL
		// unchanged.
		mRequestParams.add(new BasicNameValuePair(name,android.net.Uri.encode(value)));
	}
	
	private NameValuePair findRequestParam(String name){
		
		// An empty or null name never matches, so setRequestParam simply appends such a pair.
		if(mRequestParams == null || TextUtils.isEmpty(name)){
			return null;
		}
		
		for(NameValuePair val : mRequestParams){
			if(name.equals(val.getName())){
				return val;
			}
		}
		return null;
		
	} 
	
	
	/**
	 * 设置签名必需的参数
	 * @param headerType
	 * @param date
	 * @param sign
	 */
	protected final void setContentHeader(String headerType, long date, String sign)
	{	
		RequestUtils.setSignHeaders(mHttpRequest, headerType, date, sign);
    }

	
	/**
	 * 导出请求参数
	 * @param httpRequest
	 */
	protected final void dumpRequest(HttpRequestBase httpRequest, ArrayList<NameValuePair> params)
	{
		if(httpRequest != null){
			String requesturl = httpRequest.getURI().getPath();
			// Requests whose path contains authorize.action or accessToken.action are left out of
			// both logcat and the log file.
			if(requesturl == null || (!requesturl.contains("authorize.action") && !requesturl.contains("accessToken.action"))){
				Logger.d(">>",httpRequest.getRequestLine().toString());
				Logger.write2File(">>", httpRequest.getRequestLine().toString());
				for(Header header : httpRequest.getAllHeaders())
				{
					Logger.d(">>", header.toString());
					Logger.write2File(">>", header.toString());
				}
				for (NameValuePair header : params) {
					Logger.d(">>", header.toString());
					Logger.write2File(">>", header.toString());
				}
			}
		}
	}
	
	/**
	 * 导出响应参数
	 * @param httpResponse
	 */
	private void dumpResponse(HttpResponse httpResponse)
	{
		if(httpResponse != null)
		{
			Logger.d("<<","status line is " + httpResponse.getStatusLine());
			Logger.write2File("http status line", httpResponse.getStatusLine().toString()+"   with "+mHttpRequest.getRequestLine().toString());
			for(Header header : httpResponse.getAllHeaders())
			{
				Logger.d("<<",header.toString());
				Logger.write2File("http response header", header.toString());
			}
		}
	}
	
	/**
	 * 导出出现的异常
	 * @param e
	 */
	private void dumpException(Exception e)
	{
		// Only the exception message and request line are written; the stack trace is printed
		// separately by the caller.
		Logger.write2File("error", e.getMessage()+"    with "+mHttpRequest.getRequestLine().toString());
	}

	public void abort()
	{
		// Aborting alone can leave pooled connections; an idle time of zero closes every idle
		// connection the client currently holds.
		mHttpRequest.abort();
		
		if(mHttpClient != null){
			mHttpClient.getConnectionManager().closeIdleConnections(0, TimeUnit.MILLISECONDS);
		}
	}
	
	/**
	 * Overridable hook; send calls it before building the URL, so a subclass can set another
	 * Content-Type.
	 */
	protected void setContentType() {
		mHttpRequest.setHeader("Content-Type", "text/json; charset=utf-8");
	}

	private void addCommonParams() {
		mRequestParams.remove("clientType");
		// setRequestParam replaces an existing entry of the same name, so a repeated send does not
		// add these fields twice.
		setRequestParam("clientType", ClientConfig.clientAppName);
		mRequestParams.remove("version");
		setRequestParam("version", ClientConfig.clientInfo.version);
		mRequestParams.remove("model");
		setRequestParam("model", ClientConfig.clientInfo.model);
		mRequestParams.remove("osFamily");
		setRequestParam("osFamily", ClientConfig.clientInfo.osFamily);
		mRequestParams.remove("osVersion");
		setRequestParam("osVersion", ClientConfig.clientInfo.osVersion);
		mRequestParams.remove("clientSn");
		setRequestParam("clientSn", ClientConfig.clientInfo.imei);
	}

	/**
	 * method is the target URL, not an HTTP verb; parameters are appended to its query for both
	 * GET and POST, and no request body is set here.
	 */
	protected InputStream send(String method) throws ClientProtocolException, IOException, com.cn21.ecloud.smartphoto.netapi.exception.SmartPhotoException {

        if (metrics != null) {
            metrics.onCreate();
        }

		// Header 上添加 X-Request-ID
		mHttpRequest.setHeader("X-Request-ID", mRequestId);
		
		LoggingInputStream in = null;
		
		setContentType();
		
		addCommonParams();

		// 生成参数栏
		StringBuffer params =new StringBuffer();
		
		if (!mRequestParams.isEmpty()) {
			boolean firstParam = true;
			for (NameValuePair param : mRequestParams) {
				if (!firstParam) {
					params.append('&');
				} else {
					firstParam = false;
				}
				params.append(param.getName() + "=");
				params.append(param.getValue());
			}
			
		    if(method.contains("?")){
		    	method += "&"+params;
		    } else {
		    	method += "?"+ params;
		    }
		}
		
		if(urlRecorder != null)
		{
			urlRecorder.setUrl( method);
		}
		
		// Label reported to metrics only; any non-GET request is reported as "Post".
		String mood = mHttpRequest.getMethod().equals("GET") ? "Get" : "Post";

        if (metrics != null) {
            metrics.startWithUrlAndMethod(method,mood);
        }

        // 发送数据大小
        if (metrics != null && params != null) {
            // The byte count covers the query string alone, not the base URL or headers.
            metrics.sendBytes(params.toString().getBytes().length);
        }

        if (metrics != null) {
            metrics.setParameters(buildParamsJson(mRequestParams));
        }

        if (metrics != null) {
            metrics.setRequestId(mRequestId);
        }

        if (metrics != null) {
            metrics.hitRequestStart();
        }

        // Setting the URI after metrics are started means an invalid URL throws
        // IllegalArgumentException from URI.create with no error reported to metrics.
        mHttpRequest.setURI(URI.create(method));
		
		synchronized(this){
			if(mHttpClient==null){
				mHttpClient = new DefaultHttpClient();
			}
		}
		
		// Checked after all preparation so a cancel that arrived meanwhile stops the request
		// before anything is sent.
		if (mbCancelled)
		{
			CancellationException e = new CancellationException();

            if (metrics != null) {
                metrics.setCustomError("", e.getMessage());
            }

            if (metrics != null) {
                metrics.endTimeWithNetError(e);
            }

			Logger.e("云涛上报--家庭云网络请求暂停", String.format("请求id为%s、请求链接为%s", mRequestId ,method));

			throw e;
		}

		if(ClientConfig.DEBUG)
			dumpRequest(mHttpRequest, mRequestParams);
		
		dumpRequestForCollector(mHttpRequest, mRequestParams);
		
		HttpResponse response = null;
		try {
			// Connection-level metrics are reported only after execute returns, so they are not
			// recorded on failure.
			response = mHttpClient.execute(mHttpRequest);

             if (metrics != null) {
                 metrics.hitConnectFinished();
             }

            // DNS时间
            if (metrics != null) {
                metrics.dnsTime(-1);
            }

            // TCP连接时间
            if (metrics != null) {
                metrics.tcpTime(-1);
            }

            // SSL时间
            if (metrics != null) {
                metrics.sslTime(-1);
            }

		} catch (IOException ioe) {
			ioe.printStackTrace();
			
			if(ClientConfig.DEBUG)
				dumpException(ioe);
			
			// An IOException caused by cancel() shutting down the connection manager is reported
			// and thrown as a cancellation instead of a network error.
			if (mbCancelled)
			{
				CancellationException e = new CancellationException();

                if (metrics != null) {
                    metrics.setCustomError("", e.getMessage());
                }

                if (metrics != null) {
                    metrics.endTimeWithNetError(e);
                }

				Logger.e("云涛上报--家庭云网络请求暂停", String.format("请求id为%s、请求链接为%s、错误为%s", mRequestId ,method, e.getMessage() ));
				Logger.write2File("云涛上报--家庭云网络请求暂停", String.format("请求id为%s、请求链接为%s、错误为%s", mRequestId ,method, e.getMessage() ));
				throw e;
			}

            if (metrics != null) {
                metrics.setCustomError("", ioe.getMessage());
            }

            if (metrics != null) {
                metrics.endTimeWithNetError(ioe);
            }

			Logger.e("云涛上报--个人云网络请求失败", String.format("请求id为%s、请求链接为%s、错误为%s", mRequestId ,method, ioe.getMessage() ));
			Logger.write2File("云涛上报--个人云网络请求失败", String.format("请求id为%s、请求链接为%s、错误为%s", mRequestId ,method, ioe.getMessage() ));
			
			throw ioe;
			
		} catch (IllegalStateException e) {
			e.printStackTrace();
			
			// Same cancellation rule for IllegalStateException, which the client can throw once
			// its connection manager has been shut down.
			if (mbCancelled)
			{
				CancellationException ex = new CancellationException();
				
				if (metrics != null) {
                    metrics.setCustomError("", ex.getMessage());
                }

                if (metrics != null) {
                    metrics.endTimeWithNetError(ex);
                }

				Logger.e("云涛上报--家庭云网络请求暂停", String.format("请求id为%s、请求链接为%s、错误为%s", mRequestId ,method, ex.getMessage() ));
				Logger.write2File("云涛上报--家庭云网络请求暂停", String.format("请求id为%s、请求链接为%s、错误为%s", mRequestId ,method, ex.getMessage() ));
				
				throw ex;
			}

            if (metrics != null) {
                metrics.setCustomError("", e.getMessage());
            }

            if (metrics != null) {
                metrics.endTimeWithNetError(e);
            }

			Logger.e("云涛上报--个人云网络请求失败", String.format("请求id为%s、请求链接为%s、错误为%s", mRequestId ,method, e.getMessage() ));
			Logger.write2File("云涛上报--个人云网络请求失败", String.format("请求id为%s、请求链接为%s、错误为%s", mRequestId ,method, e.getMessage() ));

			throw e;
		}
		
		if(ClientConfig.DEBUG)
			dumpResponse(response);
		
		dumpResponseForCollector(response);
		
		// Read before the status check so callers can inspect headers even when the handler
		// throws.
		mResponseHeaders = response.getAllHeaders();

        setRespDateAndElapsedTime(mResponseHeaders);

        long recvBytes = 0;

		StatusLine status = response.getStatusLine();
		
		if(status != null) {
			
			int statusCode = status.getStatusCode();

            if (metrics != null) {
                metrics.firstByteTime(-1);
            }
			
			HttpEntity entity = response.getEntity();
			InputStream entityStream = null;
			// getContentLength is negative when the length is unknown, e.g. chunked transfer; the
			// stream is still wrapped for reading.
			if (entity != null) {
				entityStream = entity.getContent();

                recvBytes = entity.getContentLength();
				
				if(entityStream!=null)
					in = new LoggingInputStream(entityStream);
			}
			
			// Success is reported to metrics only for exactly 200 and no cancellation; other codes
			// rely on the status handler to fail.
			if(!mbCancelled && HttpStatus.SC_OK == statusCode) {

                if (entity != null && entity.getContentType() != null) {

                        if (metrics != null) {
                            metrics.setContentType(entity.getContentType().getValue());
                        }
                }

                // Example: a chunked response gives -1, which is reported as 0 received bytes.
                if (recvBytes < 0) {
                    recvBytes = 0;
                }

                if (metrics != null) {
                    metrics.endTimeWithStatusCodeAndReceivedBytes(statusCode, recvBytes);

                    Logger.d("云涛上报--家庭云网络请求成功", String.format("请求id为%s、状态码为%s、接收数据字节大小为%s、请求链接为%s", mRequestId, statusCode, recvBytes, method));
                }
			}
			
			try {
				if(statusHandler != null){
					// hasParser is always true here, so error bodies are read as JSON by the
					// default handler.
					statusHandler.handleStatusCode(statusCode, in , true);
				}
			}
			catch (Exception e) {
				// 消耗掉未读完的内容，中止请求
				if (entity != null) {
					// The rest of the body is consumed and the request aborted before rethrowing,
					// so the connection is not left half-read.
					entity.consumeContent();
				}
				mHttpRequest.abort();
				throw e;
			}
		}
		
		// The caller owns the returned stream and must close it; it is null when the response has
		// no entity or no status line.
		return in;

	}
	
	/**
	 * Returns null for an empty list or a JSON failure; values are the encoded forms stored by
	 * setRequestParam.
	 */
	private String buildParamsJson(ArrayList<NameValuePair> params) {
        String json = null;
        if (params != null && !params.isEmpty()) {
            try {
                JSONObject jsonParams = new JSONObject();

                for (NameValuePair pair : params) {
                    jsonParams.put(pair.getName(), pair.getValue());
                }
                json = jsonParams.toString();
            } catch (JSONException e) {
            }
        }
        return json;
    }

    /**
     * Only the first header named exactly "Date" counts; its value and the current monotonic clock
     * reading go into shared static ClientConfig fields.
     */
    protected static void setRespDateAndElapsedTime(Header[] headers) {
        try {
            if (headers != null && headers.length > 0) {
                for (Header header : headers) {
                    if ("Date".equals(header.getName())) {
                        ClientConfig.pre_http_resp_date = header.getValue();
                        ClientConfig.pre_elapsed_time = SystemClock.elapsedRealtime();
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
	
	/**
	 * Reads in 4096-byte chunks, converts with the platform default charset, then URL-decodes as
	 * UTF-8, so "a%20b+c" becomes "a b c"; both streams are closed even if reading fails.
	 */
	protected String inputStream2String(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			byte[] buffer = new byte[4096];
			int len = -1;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			return URLDecoder.decode(out.toString(),"utf-8");
		} finally {
			out.close();
			in.close();
		}
	}
	
	/**
	 * Builds one record of request line, headers and parameters, each ended with "\n\r", and
	 * writes it to the collector in a single call; null entries are skipped.
	 */
	private void dumpRequestForCollector(HttpRequestBase httpRequest, ArrayList<NameValuePair> params)
	{
		if(collector != null)
		{
			StringBuffer sb = new StringBuffer();
			if (httpRequest != null)
			{
				sb.append("request line "+httpRequest.getRequestLine().toString());
				sb.append("\n\r");
				for (Header header : httpRequest.getAllHeaders()) {
					if(header!=null){
						sb.append(header.toString());
						sb.append("\n\r");
					}
				}
				
			}
			
			if(params != null){
				for (NameValuePair p : params) {
					if(p != null){
						sb.append(p.toString());
						sb.append("\n\r");
					}
				}
			}
			
			
			if(sb.length()>0&& collector!=null)
				collector.write(">>", sb.toString());
		}
			
	}
	/**
	 * Same record format for the response: status line (empty if absent) followed by headers.
	 */
	private void dumpResponseForCollector(HttpResponse httpResponse)
	{
		if(httpResponse!=null&&collector!=null)
		{
			StringBuffer sb = new StringBuffer();
			sb.append((httpResponse.getStatusLine()==null?"":httpResponse.getStatusLine().toString()));
			sb.append("\n\r");
			Header[] headers = httpResponse.getAllHeaders();
			if(headers!=null){
				for (Header header : headers) {
					
					if(header!=null)
					{
						sb.append(header.toString());
						sb.append("\n\r");
					}
				
				}
			}
			
			if(sb.length()>0&&collector!=null)
				collector.write("<<", sb.toString());
		}
	}

	
	/**
	 * The recorder receives the full URL, query included, on every send.
	 */
	public BaseRequest<R> setUrlRecorder(UrlParts urlRecorder) {
		this.urlRecorder = urlRecorder;
		return this;
	}
	
	public BaseRequest<R> setCollector(LogWriter collector) {
		this.collector = collector;
		return this;
	}
}
