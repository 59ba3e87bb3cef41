/*
 * Callback for loading the photo time structure. onPreExecute shows the loading view and restarts
 * the timer. A result is stored in CloudPhotoTimeManager and shown from the top; a null result or
 * an error leads to the empty state. Load time from mStartTime is reported as a success outside
 * display mode two, and as a failure on error.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.view.View;

import com.cn21.ecloud.analysis.bean.SPhotoTimeStructure;
import com.cn21.ecloud.tv.PlayerState;
import com.cn21.ecloud.tv.loader.CloudPhotoTimeManager;
import com.cn21.ecloud.util2.UserActionReportHelper;
import com.cn21.sdk.family.common.CallBack;

/**
 * 时间轴结构回调
 */
class PhotoTimeCallback implements CallBack {
    final PersonalPhotoFragment fragment;
    /**
     * Start time of the current load in milliseconds, set at construction and reset in
     * onPreExecute.
     */
    long mStartTime;

    PhotoTimeCallback(PersonalPhotoFragment f) {
        this.fragment = f;
        this.mStartTime = System.currentTimeMillis();
    }

    @Override
    public void onPostExecute(Object o) {
        handleStructure((SPhotoTimeStructure) o);
    }

    @Override
    public void onError(Exception e) {
        fragment.dismissLoading();
        // Failure is reported in every display mode, unlike success.
        UserActionReportHelper.reportLoadResult("listFamilyPictureFile", false,
                System.currentTimeMillis() - mStartTime);
        // 请求失败 → 空态
        fragment.updateEmptyState();
        fragment.requestFirstFocus();
    }

    @Override public void onPreExecute() { fragment.showLoading("正在加载"); mStartTime = System.currentTimeMillis(); }

    public void handleStructure(SPhotoTimeStructure sructure) {
        long loadTime = System.currentTimeMillis() - mStartTime;
        if (!PlayerState.isDisplayModeTwo()) {
            UserActionReportHelper.reportLoadResult("listFamilyPictureFile", true, loadTime);
        }
        if (sructure != null) {
            // Cleared so that focus scaling does not treat an old view as already focused.
            fragment.focusedView = null; // 新数据加载，清除旧引用
            CloudPhotoTimeManager.getInstance().setCloudStructure(sructure);
            fragment.listView.setVisibility(View.VISIBLE);
            fragment.notifyDataSetChanged();
            // Scrolls back to the first row and resets hasScrolled for the new data.
            fragment.listView.setSelection(0);
            fragment.hasScrolled = false;
        } else {
            // 无数据 → 空相册
            fragment.updateEmptyState();
        }
        // The loading view is dismissed on both branches.
        fragment.dismissLoading();
    }
}
