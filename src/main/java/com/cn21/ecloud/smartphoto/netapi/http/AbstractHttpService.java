/*
 * Base HTTP service that owns one Apache HttpClient and runs at most one request at a time through
 * it. The constructor calls reset, which builds the client only when it is missing or the service
 * was aborted. It registers plain and SSL socket factories for http on port 80 and https on port
 * 443, then applies the proxy settings. executeRequest binds the shared client, log writer and URL
 * recorder to the request and records it as currentRequest under the object lock. abortService
 * sets mbAborted, cancels currentRequest and closes the connection either directly or on the abort
 * executor.
 */
package com.cn21.ecloud.smartphoto.netapi.http;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Executor;

import org.apache.http.Header;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpParams;

import com.cn21.ecloud.smartphoto.log.LogWriter;
import com.cn21.ecloud.smartphoto.log.Logger;
import com.cn21.ecloud.smartphoto.netapi.AbortableService;
import com.cn21.ecloud.smartphoto.netapi.exception.SmartPhotoException;
import com.cn21.ecloud.smartphoto.netapi.request.BaseRequest;
import com.cn21.ecloud.smartphoto.netapi.response.HttpConfig;
import com.cn21.ecloud.smartphoto.netapi.response.UrlParts;
import com.cn21.ecloud.smartphoto.netapi.util.ProxyConfig;
import com.cn21.ecloud.smartphoto.netapi.util.RequestUtils;

public abstract class AbstractHttpService<ServParam extends HttpConfig> implements
		AbortableService<ServParam> {
	protected ServParam servParams;
	protected Header[] mResponseHeaders;
	protected HttpClient mHttpClient;
	/**
	 * Non-null only while executeRequest runs; a second concurrent call sees it set and fails with
	 * IllegalStateException.
	 */
	protected BaseRequest<?> currentRequest;
	protected SchemeSocketFactory plainSocketFactory;
	protected SchemeSocketFactory sslSocketFactory;
	/**
	 * Once set, executeRequest turns later calls and certain failures into CancellationException
	 * until reset clears it.
	 */
	protected boolean mbAborted;
	/**
	 * When set, abortService hands the close to this executor instead of closing on the calling
	 * thread.
	 */
	private Executor mAbortExecutor;
	private LogWriter account;
	private UrlParts authConfig;

	/**
	 * 关闭http连接
	 */
	final void closeConnection() {
		if (mHttpClient != null) {
			mHttpClient.getConnectionManager().shutdown();
			mHttpClient = null;
		}
		
		if (plainSocketFactory != null) {
			plainSocketFactory.close();
			plainSocketFactory = null;
		}
		
		if (sslSocketFactory != null) {
			sslSocketFactory.close();
			sslSocketFactory = null;
		}
	}

	public void setAbortExecutor(Executor exe) {
		mAbortExecutor = exe;
	}

	/**
	 * 终止 http service
	 */
	@Override
	public void abortService() {
		synchronized (this) {
			// The flag is set before cancelling, so a request failing because of the cancel is
			// reported as CancellationException.
			mbAborted = true;
			try {
				if (currentRequest != null) {
					Logger.d(this.getClass().getSimpleName(), "Need to cancel current request:" + currentRequest.toString());
					currentRequest.cancel();
					currentRequest = null;
				}
				if (mAbortExecutor != null) {
					mAbortExecutor.execute(new CloseConnectionTask(this));
				} else {
					Logger.w(this.getClass().getName(), "AbortExecutor is NULL.");
					closeConnection();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	protected void configureClient(ServParam option) {		
		RequestUtils.applyTimeouts(option, mHttpClient);
	}

	protected <T> void abortRequest(BaseRequest<T> request) {
		request.abort();
	}

	protected void reset() {
		// Copies the old client's parameters, so timeouts applied earlier by configureClient carry
		// over to the new client.
		if (mbAborted || mHttpClient == null) {
			HttpParams param = null;
			if (mHttpClient != null) {
				param = mHttpClient.getParams().copy();
			}
			this.abortService();

			try {
				// A failure here only prints the stack trace; a scheme is registered below only
				// when its factory is non-null.
				plainSocketFactory = new SchemeSocketFactory(false);
				sslSocketFactory = new SchemeSocketFactory(true);
			} catch (KeyStoreException e) {
				e.printStackTrace();
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			} catch (CertificateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (KeyManagementException e) {
				e.printStackTrace();
			} catch (UnrecoverableKeyException e) {
				e.printStackTrace();
			}

			// create
			if (param != null)
				mHttpClient = new DefaultHttpClient(param);
			else
				mHttpClient = new DefaultHttpClient();

			// register
			SchemeRegistry reg = mHttpClient.getConnectionManager()
					.getSchemeRegistry();
			if (plainSocketFactory != null) {
				reg.register(new Scheme("http", plainSocketFactory.getFactory(), 80));
			}

			if (sslSocketFactory != null) {
				reg.register(new Scheme("https", sslSocketFactory.getFactory(), 443));
			}

			// set proxy
			ProxyConfig.getInstance().setProxy(mHttpClient);
			// Clears the flag that the abortService call above set, so the rebuilt client can
			// accept requests.
			mbAborted = false;
		}
	}

	AbstractHttpService() {
		reset();
	}

	/**
	 * 执行http请求
	 * @param request
	 * 
	 * @return 请求返回的结果对象
	 * @throws CancellationException
	 * @throws ClientProtocolException
	 * @throws SmartPhotoException
	 * @throws IOException
	 */
	@SuppressWarnings("unchecked")
	protected <T> T executeRequest(BaseRequest request)
			throws CancellationException, ClientProtocolException,
			SmartPhotoException, IOException {
		// The request runs outside the lock, so abortService can take the lock and cancel it
		// mid-flight.
		try {
			T returnVal = null;
			synchronized (this) {
				if (mbAborted) {
					throw new CancellationException();
				}
				if (currentRequest != null) {
					throw new IllegalStateException(
							"Another request is still executing!");
				}
				request.setHttpClient(mHttpClient);
				request.setCollector(account);
				request.setUrlRecorder(authConfig);
				currentRequest = request;
			}
			returnVal = (T) request.execute();
			mResponseHeaders = request.getResponseHeaders();
			// Calls the overridable abortRequest hook on the finished request after its result and
			// headers are captured.
			abortRequest(request);
			return returnVal;
		} catch (CancellationException ex) {
			throw ex;
		} catch (SmartPhotoException ex) {
			if (mbAborted) {
				throw new CancellationException();
			} else {
				throw ex;
			}
		} catch (SocketTimeoutException ex) {
			if (mbAborted) {
				throw new CancellationException();
			} else {
				throw ex;
			}
		} catch (IOException ex) {
			// Any other IOException, including ClientProtocolException, discards the client and
			// rebuilds it through reset. The old client is shut down unless the service was
			// aborted, in which case the caller gets CancellationException.
			HttpClient oldClient = mHttpClient;
			synchronized (this) {
				mHttpClient = null;
				reset();
				
				Logger.w(this.getClass()
						.getSimpleName(), "Connection need reset!"
							);
			}
			if (mbAborted)
				throw new CancellationException();
			else
				oldClient.getConnectionManager().shutdown();
			throw ex;
		} finally {
			synchronized (this) {
				// Runs on success and on every failure, so a failed request never blocks the next
				// call.
				currentRequest = null;
			}
		}
	}
}
