/*
 * Keeps one Apache HttpClient per service object and runs at most one ApiRequest on it at a time.
 * reset builds the client with fresh http and https socket factories and carries over the old
 * client's parameters. execute checks the abort flag and the in-flight request under the object
 * lock, binds the request to the client, then runs it outside the lock. abortService sets the
 * flag, cancels the current request and closes the client and factories, either on the set
 * executor through CloseConnectionTask or inline. Failures seen after an abort surface as
 * CancellationException, and an IOException rebuilds the client before it is rethrown.
 */
package com.cn21.ecloud.netapi.family;

import com.cn21.common.util.Logger;
import com.cn21.thread.ThreadPools;
import com.cn21.ecloud.netapi.AbortableService;
import com.cn21.ecloud.netapi.Session2;
import com.cn21.ecloud.netapi.client.HttpClient2;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.netapi.request.ApiRequest;
import com.cn21.ecloud.netapi.transport.ProxyHelper;
import com.cn21.ecloud.netapi.transport.StreamUtils;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpParams;

public abstract class AbstractHttpService<ServParam extends HttpClient2> 
        implements AbortableService<ServParam>
{
    /**
     * Set to null by closeConnection and replaced by reset; execute binds each request to whatever
     * instance is held here at that moment.
     */
    protected HttpClient mHttpClient;
    protected ServParam params;
    protected SocketFactoryHolder httpFactory;
    protected SocketFactoryHolder httpsFactory;
	/**
	 * Non-null only while execute runs a request; it is what makes a second concurrent execute
	 * fail and what abort cancels.
	 */
	protected ApiRequest currentRequest;
	/**
	 * Set by abortService and cleared only at the end of reset; execute and the subclasses'
	 * download loops read it to stop work.
	 */
	protected boolean mbAborted;
	/**
	 * Null until setAbortExecutor is called, so the reset run by the constructor closes inline.
	 */
	private Executor mAbortExecutor;
	
	/**
	 * Builds the first client; subclasses call configure after this returns, so their timeouts
	 * land on that client.
	 */
	AbstractHttpService()
	{
        reset();
	}
	
    public void setAbortExecutor(Executor aExecutor)
    {
    	mAbortExecutor = aExecutor;
    }
    
    /**
     * 停止网络请求
     */
    @Override
    public void abortService()
    {
    	// Holding the lock here and in execute means a request is either refused before it is
    	// bound, or is already in currentRequest where abort can cancel it.
    	synchronized(this)
    	{
	        mbAborted = true;
	        abort();         
    	}
    }
    
    /**
     * 强制中断网络连接
     */
    private void abort()
    {
    	ExecutorService executor = ThreadPools.newFixedPool(1, "DownloadServiceAgentJit");
    	try
    	{
	        if(currentRequest != null)
	        {
	        	Logger.d(getClass().getSimpleName(), 
	        			"Need to cancel current request:" + currentRequest.toString());
	        	
	            currentRequest.cancel();
	            
	            currentRequest = null;
	        }
	        
	        if(mAbortExecutor != null)
	        {
            	// Running the close elsewhere keeps connection-manager shutdown off the thread
            	// that holds the lock.
            	mAbortExecutor.execute(new CloseConnectionTask(this));
	        }
	        else
	        {
	        	Logger.w(getClass().getName(), "AbortExecutor is NULL.");
	        	closeConnection();
	        }
    	}
        catch(Exception e)
        {
        	e.printStackTrace();
        }
    	finally{
    		executor.shutdown();
    	}
    }
    /**
     * 关闭与服务器之间的连接
     */
    final void closeConnection()
    {
    	// Each resource is nulled after closing, so a second call finds nothing and does nothing.
    	if(mHttpClient != null)
    	{
    		mHttpClient.getConnectionManager().shutdown();
    		mHttpClient = null;
    	}
    	
    	if(httpFactory != null)
    	{
    		httpFactory.close();
    		httpFactory = null;
    	}
    	
    	if(httpsFactory != null)
    	{
    		httpsFactory.close();
    		httpsFactory = null;
    	}
    }

    protected void configure(ServParam params)
    {
        StreamUtils.configureClient(params, mHttpClient);
    }
    
    /**
     * 初始化http请求协议
     */
    protected void reset()
    {
    	// A live, non-aborted client is kept, with the proxy setting of now (a pooled service may
    	// have been made under another one). The first call, from the constructor, always builds
    	// one because mHttpClient is still null.
    	if(!mbAborted && mHttpClient != null)
    	{
    		ProxyHelper.applyProxy(mHttpClient, getClass().getName());
    		return;
    	}
    	
        // Copied before abortService runs, because the close may null mHttpClient; this keeps
        // settings applied through configure on the rebuilt client.
        HttpParams oldParams = null;
        if(mHttpClient != null) {
            oldParams = mHttpClient.getParams().copy();
        }
        
        // 先终止连接
        abortService();
        
        // Construction failures are only printed; the null checks below then leave a missing
        // factory unregistered.
        try {
			httpFactory = new SocketFactoryHolder(/* isSecure */ false);
			httpsFactory = new SocketFactoryHolder(/* isSecure */ true);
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

        if(oldParams != null) {
            mHttpClient = new DefaultHttpClient(oldParams);
        } else {
            mHttpClient = new DefaultHttpClient();
        }

        ProxyHelper.applyProxy(mHttpClient, getClass().getName());
        
        /* reset its scheme registry value */
        SchemeRegistry schemReg = mHttpClient.getConnectionManager().getSchemeRegistry();
        if(httpFactory != null) {
            schemReg.register(new Scheme("http", httpFactory.getFactory(), 80));
        }
        if(httpsFactory != null) {
            schemReg.register(new Scheme("https", httpsFactory.getFactory(), 443));
        }
        // Cleared last, so execute refuses requests until the new client and its schemes are in
        // place.
        mbAborted = false;
    }
    
    /**
     * <p>执行向服务器提交请求的操作.</p>
     */
    @SuppressWarnings("unchecked")
    protected <T> T execute(ApiRequest request, Session2 session)
            throws
                CancellationException,
                ClientProtocolException,
                ECloudResponseException,
                IOException
    {
        T entity;
        
        try
        {
        	// 加锁和解锁时，要防止执行请求时被中断
        	synchronized(this)
        	{
	            // An abort before binding yields CancellationException without any network
	            // traffic.
	            if(mbAborted)
	            {
	                throw new CancellationException(); // quite early!
	            }
	            
	            if(currentRequest != null)
	            {
	                throw new IllegalStateException("Another request is still executing!");
	            }
	            
	            request.bindClient(mHttpClient);
	            currentRequest = request;
        	}
        	
            // Runs outside the lock so abortService can take it and cancel this request while it
            // is in flight.
            entity = (T) request.execute(session);
        }
        catch(CancellationException e)
        {
            throw e;
        }
        // 下面是异常的处理
        catch(ECloudResponseException e)
        {
            // After an abort, a server error is reported as cancellation, so callers see one
            // outcome for an aborted request.
            if(mbAborted)
            {
                throw new CancellationException();
            }
        	
            throw e;
        }
        catch(SocketTimeoutException e)
        {
            if(mbAborted) {
                throw new CancellationException();
            }
            
            throw e;
        }
        catch(IOException e)
        {
        	// Nulling mHttpClient forces reset past its early return to build a new client. The
        	// old one is kept here because closeConnection no longer sees it, and it is shut down
        	// below.
        	HttpClient oldClient = mHttpClient;
        	// 重置连接
        	synchronized(this)
        	{
        		mHttpClient = null;
        		reset();
        		Logger.w(getClass().getSimpleName(),"Connection need reset!");
        	}
        	
            if(mbAborted) {
                throw new CancellationException();
            }

        	// 如果还没有终止连接，只能自己来了
        	oldClient.getConnectionManager().shutdown();
            throw e;
        }
        finally
        {
            // Cleared on every exit path, success or failure, so the next execute is not refused
            // as concurrent.
            synchronized(this)
            {
                currentRequest = null;
            }
        }
        
        return entity;
    }
}
