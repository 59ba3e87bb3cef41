/*
 * Receives the recent video records for the video "more" fragment. On success it replaces the
 * fragment's file list and the adapter data with the records in reverse order and schedules a
 * focus restore. On failure it shows a toast and moves focus. Both paths clear the loading flags,
 * post 4 on the music status tag and update the empty state, passing true only on failure.
 */
package com.cn21.ecloud.tv.activity.fragment;

import java.util.ArrayList;
import java.util.Collections;

import com.cn21.common.log.Logger;
import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.tv.business.LastVideoRecordManager;
import com.cn21.ecloud.util2.Analytics;

import org.simple.eventbus.EventBus;

/**
 * 近期视频回调
 */
class LastVideoCallback implements LastVideoRecordManager.LastVideoRecordCallback {
    final PersonalVideoMoreFragment fragment;
    LastVideoCallback(PersonalVideoMoreFragment f) { this.fragment = f; }

    @Override
    public void onLoaded(Object o) {
        fragment.adapter.setLoadingMore(false);
        ArrayList<File> lastVideoRecordList = null;
        if (null != o) {
            // A non-null result must be an ArrayList of File; it is reversed in place, so the list
            // object passed in changes order too.
            lastVideoRecordList = (ArrayList<File>) o;
            Logger.d(fragment.TAG, "lastVideoRecordList size:" + lastVideoRecordList.size());
            // 倒序
            Collections.reverse(lastVideoRecordList);
        } else {
            Logger.d(fragment.TAG, "onSuccess null == result:");
        }
        fragment.loading = false;

        // Cleared even when the result is null or empty, so fileList ends up empty in those cases.
        fragment.fileList.clear();

        if (lastVideoRecordList != null && lastVideoRecordList.size() > 0) {
            fragment.fileList.addAll(lastVideoRecordList);
            // The adapter gets new data, and a focus restore is scheduled, only when at least one
            // record came back.
            fragment.adapter.setData(lastVideoRecordList);
            // 数据返回后恢复焦点
            fragment.scheduleFocusRestore();
        }
        // --- 音乐按钮状态 ---
        EventBus.getDefault().post(Integer.valueOf(4), "com.android.smart.tv.cloud189.ACTION_MUSIC_CHANGE_STATUS");
        // --- 更新空状态 ---
        fragment.updateEmptyState(false);
    }

    @Override
    public void onError(Exception ex) {
        fragment.loading = false;
        Analytics.showShortToast(fragment.activity, "加载失败");
        fragment.adapter.setLoadingMore(false);
        // Falls back to the first child when restoreFocus returns false.
        if (!fragment.restoreFocus()) {
            fragment.focusFirstChild();
        }
        // --- 音乐按钮状态 ---
        EventBus.getDefault().post(Integer.valueOf(4), "com.android.smart.tv.cloud189.ACTION_MUSIC_CHANGE_STATUS");
        // --- 更新空状态（加载失败） ---
        fragment.updateEmptyState(true);
    }
}
