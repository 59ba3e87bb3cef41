/*
 * Handles one page request for the family music list. onPreExecute may show a loading dialog and
 * starts the timer, then the result arrives through onPostExecute or onError, and each of these
 * reports the outcome with the elapsed time. Success stores the request parameters and displays
 * the files; failure shows the error view for an empty list, or otherwise keeps the list and
 * toasts.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.view.View;
import android.widget.Toast;

import com.android.smart.tv.cloud189.R;
import com.cn21.common.log.Logger;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.tv.loader.ListMediaRequestParam;
import com.cn21.ecloud.tv.ui.widget.LoadingDialog;
import com.cn21.ecloud.util2.UserActionReportHelper;
import com.cn21.sdk.family.common.CallBack;
import com.cn21.sdk.family.netapi.bean.FileList;

class MusicListLoadCallback implements CallBack {

    final CloudMusicListFragment fragment;
    final ListMediaRequestParam queryParams;
    /**
     * When false, no dialog is shown, and a failure with pageNum above 1 is rolled back as a
     * next-page load.
     */
    final boolean showLoading;
    LoadingDialog loadingDialog;
    long mStartTime;

    MusicListLoadCallback(CloudMusicListFragment fragment, boolean isShowLoading, ListMediaRequestParam params) {
        this.fragment = fragment;
        this.showLoading = isShowLoading;
        this.queryParams = params;
        loadingDialog = null;
        // onPreExecute resets this start time, so the elapsed time is measured from the request
        // start.
        mStartTime = System.currentTimeMillis();
    }

    @Override
    public void onPostExecute(Object result) {
        // The result is cast to FileList without a check; any other type throws ClassCastException
        // here.
        onLoadSuccess((FileList) result);
    }

    @Override
    public void onError(Exception e) {
        // loading is cleared before the activity check, so a new request can start even when
        // nothing else below runs.
        fragment.loading = false;
        // A failed next page steps the shared page number back, so the next scroll asks for it again.
        if (!showLoading && queryParams.pageNum > 1) {
            queryParams.pageNum--;
        }

        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }

        // Once the activity is gone or finishing, nothing is reported or shown.
        if (fragment.activity != null && !fragment.activity.isFinishing()) {
            UserActionReportHelper.reportLoadResult("listFamilyMusicFile", false, System.currentTimeMillis() - mStartTime);
            if (fragment.musicInfos == null || fragment.musicInfos.isEmpty()) {
                fragment.showErrorView();
            } else {
                Logger.d(CloudMusicListFragment.TAG, "onError:");
                View lastChild = fragment.recyclerView.getChildAt(fragment.recyclerView.getChildCount() - 1);
                // view type 0 is the "load more" footer
                boolean loadMoreVisible = fragment.recyclerView.getLayoutManager().getItemViewType(lastChild) == 0;
                if (loadMoreVisible) {
                    // When the footer reaches the list height minus both paddings, the list
                    // scrolls back by one footer height; for example, a list 1000 px tall with 20
                    // px paddings triggers at a bottom of 960.
                    if (lastChild.getBottom() >= fragment.recyclerView.getHeight() - fragment.recyclerView.getPaddingTop() - fragment.recyclerView.getPaddingBottom()) {
                        int height = fragment.getResources().getDimensionPixelSize(R.dimen.newest_load_more_item_height);
                        fragment.recyclerView.scrollBy(0, -height);
                    }
                }
                fragment.focusLastItem();
                Toast.makeText(ApplicationEx.app, "加载失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onPreExecute() {
        if (showLoading) {
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(fragment.getActivity());
                loadingDialog.setMessage("正在加载");
            }
            loadingDialog.show();
        }
        mStartTime = System.currentTimeMillis();
    }

    public void onLoadSuccess(FileList musicList) {
        if (fragment.activity != null && !fragment.activity.isFinishing()) {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            // Unlike in onError, loading is cleared here only while the activity is alive.
            fragment.loading = false;

            UserActionReportHelper.reportLoadResult("listFamilyMusicFile", true, System.currentTimeMillis() - mStartTime);
            // The parameters are stored only on success, so a failed request never replaces the
            // fragment's current ones.
            fragment.requestParam = queryParams;
            fragment.showMusicFiles(musicList.count, musicList.fileList);
        }
    }
}
