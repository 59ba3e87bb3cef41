/*
 * Runs a DownloadUrlTask for a track id on the application's shared work executor and records it
 * in the inherited task list. MusicPlayer calls fetchUrl when the chosen track has no url, passing
 * a UrlFetchCallback.
 */
package com.cn21.ecloud.tv.music;

import com.cn21.common.util.TaskManager;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.tv.loader.DownloadUrlTask;
import com.cn21.sdk.family.common.CallBack;

import java.util.concurrent.ThreadFactory;

/**
 * 具有强制终止能力的音乐播放地址获取器
 * 开始新任务时，之前所有的任务将被终止
 */
public class MusicUrlFetcher extends TaskManager {
    private ThreadFactory threadFactory = new UrlFetchThreadFactory(this);

    /**
     * 异步获取播放地址，之前的任务将被终止
     * @param musicId 音乐id
     * @param callback 回调
     */
    public void fetchUrl(long musicId, CallBack<String> callback) {
        // Cleared before the new task is added, so the new task isn't removed along with the old
        // ones.
        clean();
        DownloadUrlTask urlTask = new DownloadUrlTask(this, musicId, callback);
        addTask(urlTask);
        urlTask.executeOnExecutor(ApplicationEx.app.getWorkExecutor(), new Void[0]);
    }
}
