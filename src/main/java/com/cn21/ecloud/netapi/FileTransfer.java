/*
 * Contract for uploading a local file to the upload identified by uploadFileId. Progress and
 * completion are reported through TransferListener, and running work can be aborted through the
 * AbortableService base.
 */
package com.cn21.ecloud.netapi;

import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.netapi.client.HttpClient2;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;

import java.io.IOException;
import java.util.concurrent.CancellationException;

public interface FileTransfer extends AbortableService<HttpClient2> {

    interface TransferListener{

        /**
         * curLen counts the bytes done so far out of totalLen.
         */
        void onProgress(FileTransfer transfer, long curLen, long totalLen);

        void onFinished(FileTransfer transfer);
        
    }

    File upload(long uploadFileId, java.io.File srcFile, String md5, TransferListener listener) throws ECloudResponseException, IOException, CancellationException;

    File uploadLog(long uploadFileId, java.io.File srcFile, String md5, TransferListener listener) throws ECloudResponseException, IOException, CancellationException;

}
