/*
 * Forwards download progress from DownloadApi to an AppUpdater.DownloadApkTask.
 */
package com.cn21.ecloud.tv.business;

import com.cn21.ecloud.netapi.DownloadApi;

class ProgressPublishListener implements DownloadApi.DownloadListener {
    final AppUpdater.DownloadApkTask task;

    ProgressPublishListener(AppUpdater.DownloadApkTask task) {
        this.task = task;
    }

    @Override
    public void onDownloadStart(DownloadApi api) {

    }

    @Override
    public void onDownloadProgress(DownloadApi api, long downloadedSize, long totalSize, long downloadInc) {
        // The argument order changes here: the increment goes first, then the downloaded and total
        // sizes.
        task.publishDownloadProgress(downloadInc, downloadedSize, totalSize);
    }
}
