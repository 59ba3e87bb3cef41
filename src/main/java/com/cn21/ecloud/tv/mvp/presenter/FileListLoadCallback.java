/*
 * Presenter-side callback that turns load results into view updates. Both paths first check that a
 * view is still attached, since the result arrives asynchronously and the view may have been
 * detached, and then hide loading. A valid result is stored in the presenter's fileList, which
 * onItemClick later reads, before the view is shown it.
 */
package com.cn21.ecloud.tv.mvp.presenter;

import com.cn21.common.log.Logger;
import com.cn21.ecloud.tv.mvp.callback.DataCallback;
import com.cn21.sdk.family.netapi.bean.ListFiles;

/**
 * presenter层
 */
class FileListLoadCallback implements DataCallback {
    final FileListPresenterImpl presenter;

    FileListLoadCallback(FileListPresenterImpl presenter) {
        this.presenter = presenter;
    }

    public void onNext(Object t) {
        this.handleFiles((ListFiles) t);
    }

    public void handleFiles(ListFiles result) {
        Logger.d("ListViewDemonPresenter", "onNext!!!!!!!!!!");
        if (presenter.getView() != null) {
            presenter.getView().hideLoading();
            // A missing result or inner list counts as a load error without a network error.
            if (result == null || result.fileList == null) {
                presenter.getView().showResult(true, false);
            } else {
                // The presenter keeps the same list the view shows, so click positions and items
                // refer to it.
                presenter.fileList = result.fileList.fileList;
                presenter.getView().showResult(false, false);
                presenter.getView().showFiles(presenter.fileList);
                Logger.d("ListViewDemonPresenter", "get list sucess ");
            }
        }
    }

    @Override
    public void onError(Throwable e) {
        Logger.d("ListViewDemonPresenter", "onError!!!!!!!!!!");
        if (presenter.getView() != null) {
            presenter.getView().hideLoading();
            // Any failure is reported as both a load error and a network error.
            presenter.getView().showResult(true, true);
            Logger.d("ListViewDemonPresenter", "onError: " + e.getMessage());
        }
    }
}
