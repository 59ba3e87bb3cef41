/*
 * Passes file-list loading events to PictureTabContentFragment. It shows or dismisses the status
 * view and displays cached files at once. It then requests the next network page, and shows the
 * empty or error page when nothing has been loaded.
 */
package com.cn21.ecloud.tv.activity.fragment;

import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.analysis.bean.FileList;
import com.cn21.ecloud.tv.business.FileListLoader;

import java.util.ArrayList;

class PictureTabLoadListener implements FileListLoader.FileListCallback {
    final PictureTabContentFragment pictureTabContentFragment;

    PictureTabLoadListener(PictureTabContentFragment pictureTabContentFragment) {
        this.pictureTabContentFragment = pictureTabContentFragment;
    }

    @Override
    public void onLoadStart() {
        if (pictureTabContentFragment.statusView != null) {
            pictureTabContentFragment.statusView.setMessage("正在加载数据");
            pictureTabContentFragment.statusView.show();
        }
    }

    @Override
    public void onCachedFilesLoaded(ArrayList<File> files) {
        // Cached files replace the current list only when there are some; an empty cache leaves
        // the list as it is.
        if (files != null && !files.isEmpty()) {
            pictureTabContentFragment.fileList.clear();
            pictureTabContentFragment.fileList.addAll(files);
            pictureTabContentFragment.notifyDataSetChanged();
        }
        // isPaused works as a one-shot guard here. The first cached callback requests page pageNum
        // + 1 with 60 items and sets the flag, so later callbacks skip the request.
        if (!pictureTabContentFragment.isPaused) {
            pictureTabContentFragment.loadPage(pictureTabContentFragment.pageNum + 1, 60, true, true);
            pictureTabContentFragment.isPaused = true;
        }
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        pictureTabContentFragment.isLoading = isLoading;
        if (isLoading && pictureTabContentFragment.statusView != null) {
            pictureTabContentFragment.statusView.setMessage("正在加载数据");
            pictureTabContentFragment.statusView.show();
        }
    }

    @Override
    public void onLoadComplete(Exception ex, FileList fileList, int pageNum, int pageSize, boolean forceReload) {
        pictureTabContentFragment.isLoading = false;
        if (pictureTabContentFragment.statusView != null) {
            pictureTabContentFragment.statusView.dismiss();
        }
        // Null or empty results are not passed on, so the list keeps its earlier contents.
        if (fileList != null && !fileList.fileList.isEmpty()) {
            pictureTabContentFragment.onFileListLoaded(fileList, pageNum, pageSize, forceReload);
        }
        // This is checked after the merge. The state view appears only when the list is still
        // empty: the exception page when ex is set, the empty page otherwise.
        if (pictureTabContentFragment.fileList == null || pictureTabContentFragment.fileList.isEmpty()) {
            if (ex != null) {
                pictureTabContentFragment.pageStateView.showException();
            } else {
                pictureTabContentFragment.pageStateView.showEmpty();
            }
        }
    }
}
