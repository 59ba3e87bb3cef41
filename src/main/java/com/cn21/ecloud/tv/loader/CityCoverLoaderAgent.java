/*
 * Loads tag cover lists by wrapping each request in a TagCoverListTask, which gets the shared
 * TaskController and the caller's callback. The task runs on the executor given at construction.
 */
package com.cn21.ecloud.tv.loader;

import com.cn21.common.util.TaskController;
import com.cn21.ecloud.smartphoto.netapi.bean.TagCoverList;
import com.cn21.sdk.family.common.CallBack;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public class CityCoverLoaderAgent implements TagCoverLoader {

    private final String TAG = "YtCityCoverFileLoaderAgent";
    private final List<Object> tasks = new ArrayList<Object>();

    private Executor mExecutor;
    private TaskController client;


    public CityCoverLoaderAgent(Executor executor, TaskController client) {
        mExecutor = executor;
        this.client = client;
    }


    @Override
    public void loadTagCovers(PageRequestParam requestParam, CallBack<TagCoverList> callback) {
        // Each call creates a new task, so concurrent requests are neither merged nor queued.
        TagCoverListTask task = new TagCoverListTask(client, requestParam, callback);
        task.executeOn(mExecutor, new Void[0]);
    }
}
