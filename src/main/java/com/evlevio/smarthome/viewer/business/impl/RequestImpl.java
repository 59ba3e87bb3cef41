/*
 * Cancellable request that implements Request2. It pairs an int handle with its callback and a
 * type that decides how cancel() stops the work.
 */
package com.evlevio.smarthome.viewer.business.impl;

import com.evlevio.smarthome.viewer.business.Request2;
import com.evlevio.smarthome.viewer.business.ZJViewer;
import com.evlevio.smarthome.viewer.callback.IBaseCallback;

public class RequestImpl implements Request2 {
    public static int TYPE_REQUEST = 1000;
    public static int TYPE_STREAM = 1001;
    public static int TYPE_LOCAL_IMAGE = 1002;
    public static int TYPE_CLOUD_IMAGE = 1003;
    public static int TYPE_OTHER = 1004;
    public int timeoutSeconds = 30;
    private IBaseCallback callback;
    protected int handle;
    /**
     * Defaults to TYPE_REQUEST, so the two-argument constructor yields a request that is cancelled
     * through NativeUser.
     */
    private int type = TYPE_REQUEST;

    public void setCallback(IBaseCallback callback) {
        this.callback = callback;
    }

    /**
     * Always drops the registered callback first, then stops the work by type. Streams are closed
     * and image downloads are cancelled; every other type, TYPE_OTHER included, goes to
     * NativeUser.cancelRequest.
     */
    public void cancel() {
        NativeInternal.getInstance().removeCallback(handle);
        if(type == TYPE_STREAM)
            ZJViewer.getInstance().getZJViewerMedia().closeStream(handle);
        else if(type == TYPE_LOCAL_IMAGE)
            NativeMedia.getInstance().cancelDownloadLocalImage(handle);
        else if(type == TYPE_CLOUD_IMAGE)
            NativeMedia.getInstance().cancelDownloadCloudImage(handle);
        else
            NativeUser.getInstance().cancelRequest(handle);
    }

    public IBaseCallback getCallback() {
        return callback;
    }

    public RequestImpl() {}

    public RequestImpl(int handle, IBaseCallback callback) {
        this.handle = handle;
        this.callback = callback;
    }

    public RequestImpl(int handle, int type, IBaseCallback callback) {
        this.handle = handle;
        this.type = type;
        this.callback = callback;
    }

    public int getHandle() {
        return handle;
    }

    public int getType() {
        return type;
    }

    public void setHandle(int handle) {
        this.handle = handle;
    }
}
