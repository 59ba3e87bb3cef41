/*
 * Starts album file list loads. Each loadFileList call wraps the shared TaskManager, album id,
 * request param and callback in an AlbumFileListTask and runs it on the executor given to the
 * constructor.
 */
package com.cn21.ecloud.tv.loader;

import com.cn21.common.util.TaskManager;
import com.cn21.ecloud.analysis.bean.AlbumFileList;
import com.cn21.sdk.family.common.CallBack;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public class MyAlbumFileLoaderAgent {
    private final String TAG = "MyAlbumFileLoaderAgent";
    private TaskManager fileLoader;
    private long familyId;
    private Executor mExecutor;

    private final List<Object> pendingTasks = new ArrayList<Object>();

    public MyAlbumFileLoaderAgent(Executor executor,TaskManager loader, long familyId) {
        mExecutor = executor;
        fileLoader = loader;
        this.familyId = familyId;
    }

    //我的上传专辑列表
    public void loadFileList (long albumId, PhotoFileRequestParam2 param, CallBack<AlbumFileList> callback) {
        // There is no queue and no duplicate check, so each call starts its own task.
        AlbumFileListTask task = new AlbumFileListTask(fileLoader, albumId, param, callback);
        task.executeOnExecutor(mExecutor);
    }
}
