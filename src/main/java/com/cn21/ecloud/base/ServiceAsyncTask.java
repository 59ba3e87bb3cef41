/*
 * Base background task that gets a PhotoApi handle from a service provider and lets a cancel abort
 * calls already in progress. Subclasses call acquireService during their background work to fill
 * the service field. cancel aborts through the provider, and onCancelled2 then drops both
 * references. Each of these touches the two fields inside the task's own monitor.
 */
package com.cn21.ecloud.base;

import java.util.concurrent.CancellationException;

import com.cn21.common.util.BaseAsyncTask;
import com.cn21.common.util.TaskExecutor;
import com.cn21.ecloud.smartphoto.netapi.PhotoApi;
import com.cn21.ecloud.smartphoto.netapi.exception.SmartPhotoException;
import com.cn21.ecloud.smartphoto.netapi.service.ServiceFactory;
import com.cn21.ecloud.smartphoto.netapi.service.ServiceProvider;

public abstract class ServiceAsyncTask<Params, Progress, Result> extends BaseAsyncTask<Params, Progress, Result> {
    /**服务调用管理器**/
    private ServiceProvider serviceManager;
    
    protected PhotoApi service;
    
    public ServiceAsyncTask(TaskExecutor executor) {
        super(executor);
        // Throws NullPointerException when the factory returns no provider, so the other methods
        // can rely on the provider until onCancelled2 clears it.
        serviceManager = ServiceFactory.createService();
        if(null == serviceManager) {
            throw new NullPointerException("service manager is null");
        }
    }
    
    /**
     * Throws CancellationException instead of fetching a service once the task is cancelled, so no
     * new call starts after cancel.
     */
    protected synchronized void acquireService() throws CancellationException, SmartPhotoException{
        if(isCancelled()) {
            //任务已经取消了
            throw new CancellationException();
        }else{
            service = serviceManager.getService();
        }
    }
    
    @Override
    protected Result doInBackground(Params... params) {
        return null;
    }
    
    @Override
    protected void onCancelled2() {
        super.onCancelled2();
        synchronized (this) {
            serviceManager = null;
            service = null;
        }
    }
    
    @Override
    public void cancel() {
        super.cancel();
        synchronized (this) {
            // The provider is null once onCancelled2 has run, and abort is then skipped.
            if(null != serviceManager) {
                serviceManager.abort();
            }
        }
    }
}
