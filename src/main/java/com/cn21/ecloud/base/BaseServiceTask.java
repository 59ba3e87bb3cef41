package com.cn21.ecloud.base;

import com.cn21.common.util.BaseAsyncTask;
import com.cn21.common.util.TaskExecutor;
import com.cn21.ecloud.netapi.DownloadApi;
import com.cn21.ecloud.netapi.PlatformApi;
import com.cn21.ecloud.netapi.StoreApi;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.netapi.exception.ECloudStoreResponseException;
import com.cn21.ecloud.netapi.service.ServiceFactory;
import com.cn21.ecloud.netapi.service.ServiceManager;
import com.cn21.ecloud.tv.BaseActivity;
import com.cn21.sdk.family.netapi.service.FamilyService;

import java.util.concurrent.CancellationException;

/**
 * Base of the tasks that call the cloud services. The service type picks the services: 1 the
 * family cloud, 2 the personal cloud. The services are created on first use in the background,
 * aborted by cancel() and released when the task ends.
 */
public abstract class BaseServiceTask<Params, Progress, Result> extends BaseAsyncTask<Params, Progress, Result> {

    /** 1: family cloud, 2: personal cloud. */
    protected final int serviceType;

    protected FamilyService mFamilyService;
    protected PlatformApi netService;
    protected StoreApi storeService;
    protected DownloadApi netApi;

    private ServiceManager serviceManager;

    /** The service type follows the cloud shown (ScaleModeHelper's display mode). */
    public BaseServiceTask(BaseActivity activity) {
        this(activity.getTaskExecutor(), com.cn21.ecloud.tv.ScaleModeHelper.getDisplayMode());
    }

    public BaseServiceTask(BaseActivity activity, int serviceType) {
        this(activity.getTaskExecutor(), serviceType);
    }

    public BaseServiceTask(TaskExecutor executor) {
        this(executor, 1);
    }

    public BaseServiceTask(TaskExecutor executor, int serviceType) {
        super(executor);
        this.serviceType = serviceType;
    }

    private ServiceManager manager() {
        if (isCancelled()) {
            throw new CancellationException();
        }
        if (serviceManager == null) {
            serviceManager = ServiceFactory.createService(serviceType);
        }
        return serviceManager;
    }

    protected synchronized void loadFamilyService() throws ECloudResponseException {
        mFamilyService = manager().getFamilyService();
    }

    protected synchronized void loadNetService() throws ECloudResponseException {
        netService = manager().getPlatformService();
    }

    /** For the personal cloud: true uses the last session, false the owner's session. */
    protected synchronized void loadNetServiceOf(boolean lastSession) throws ECloudResponseException {
        netService = manager().getPlatformServiceOf(lastSession);
    }

    protected synchronized void loadNetApi() throws ECloudResponseException {
        netApi = manager().getDownloadService();
    }

    protected synchronized void loadStoreService() throws ECloudStoreResponseException {
        storeService = manager().getStoreService();
    }

    @Override
    public void cancel() {
        super.cancel();
        synchronized (this) {
            if (serviceManager != null) {
                serviceManager.abortServices();
            }
        }
    }

    @Override
    protected void finish(Result result) {
        synchronized (this) {
            if (serviceManager != null) {
                serviceManager.release();
                serviceManager = null;
            }
        }
        super.finish(result);
    }
}
