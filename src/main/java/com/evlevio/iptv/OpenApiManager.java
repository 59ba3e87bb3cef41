/*
 * Process-wide holder for a bound remote IOpenApi service. init() records the Application and
 * starts an explicit bind. The IOpenApi reference arrives later, when OpenApiServiceConnection
 * writes the openApi field, so getOpenApi() returns null until the connection completes or after
 * it drops. close() unbinds and forgets the Application; after that, bindOpenApiService() does
 * nothing until init() runs again.
 */
package com.evlevio.iptv;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

import com.evlevio.iptv.user.UserIdProvider;
import com.evlevio.iptv.user.impl.UserIdProviderImpl;
import com.gd.chinatelecom.iptv.msgservice.aidl.IOpenApi;

public class OpenApiManager {
    private static OpenApiManager INSTANCE = new OpenApiManager();
    private Application application;
    /**
     * Volatile so that a write made in the connection callbacks is seen by readers on any thread.
     */
    volatile IOpenApi openApi;
    private ServiceConnection serviceConnection = new OpenApiServiceConnection(this);
    private UserIdProvider userIdProvider = new UserIdProviderImpl();

    private OpenApiManager() {
    }

    public void init(Application application) throws Exception {
        if (application == null) {
            throw new IllegalArgumentException("application should not be null");
        }
        this.application = application;
        bindOpenApiService();
    }

    public static OpenApiManager getInstance() {
        return INSTANCE;
    }

    public IOpenApi getOpenApi() {
        return this.openApi;
    }

    public Application getApplication() {
        return this.application;
    }

    /**
     * The bind is asynchronous, and BIND_AUTO_CREATE starts the target service if needed; a call
     * made before init() is silently skipped.
     */
    public void bindOpenApiService() {
        if (this.application != null) {
            Intent intent = new Intent();
            intent.setClassName("com.gd.chinatelecom.iptv.msgservice", "com.gd.chinatelecom.iptv.msgservice.service.OpenApiService");
            this.application.bindService(intent, this.serviceConnection, Context.BIND_AUTO_CREATE);
        }
    }

    public UserIdProvider getUserIdProvider() {
        return this.userIdProvider;
    }

    public void close() {
        if (this.application != null) {
            this.application.unbindService(this.serviceConnection);
        }
        this.application = null;
    }
}
