/*
 * Connects the file manager list's pull gestures to loading: a pull-to-refresh reloads the folder,
 * and load-more asks the fragment for the next items.
 */
package com.cn21.ecloud.tv.activity.fragment;

import com.cn21.ecloud.tv.BaseActivity;
import com.cn21.ecloud.tv.business.FolderUtils;
import com.cn21.ecloud.tv.ui.widget.XListView;

/**
 * 刷新、加载更多
 */
class SimpleFileManagerRefreshListener implements XListView.PullListener {
    final SimpleFileManagerFragment fragment;
    SimpleFileManagerRefreshListener(SimpleFileManagerFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onRefresh() {
        // While the root id is still -9132 and taskType is 1, the root folder is fetched first;
        // SimpleFileManagerFolderCallback stores its id and then calls refresh2.
        if(fragment.rootFolderId == -9132L && fragment.taskType == 1) {
            FolderUtils.loadFolder((BaseActivity) fragment.getActivity(), new SimpleFileManagerFolderCallback(this));
        } else {
            fragment.refresh2();
        }
    }

    @Override
    public void onLoadMore() {
        fragment.loadMore(false, false, true);
    }
}
