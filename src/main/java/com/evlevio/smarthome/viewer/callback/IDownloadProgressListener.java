/*
 * Progress listener reporting bytes received so far against the total byte count.
 */
package com.evlevio.smarthome.viewer.callback;

public interface IDownloadProgressListener extends IBaseCallback {

    void onDownloadProgress(int nReceivedBytes, int nTotalByte);
}
