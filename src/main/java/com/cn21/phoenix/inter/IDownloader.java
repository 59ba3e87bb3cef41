/*
 * Contract for a patch downloader. requestDownload takes a DownloadInfo and reports a success flag
 * with the info through ResultListener. createDownloadFile supplies the target file and may throw
 * IOException.
 */
package com.cn21.phoenix.inter;

import android.content.Context;

import com.cn21.phoenix.model.DownloadInfo;

import java.io.File;
import java.io.IOException;

public interface IDownloader {

    public interface ResultListener {
        public void onCallback(boolean result, DownloadInfo downloadInfo);
    }

    public void requestDownload(Context context, DownloadInfo downloadMetaInfo, ResultListener downloadResult);

    public File createDownloadFile(String fileName, String uuid) throws IOException;

}
