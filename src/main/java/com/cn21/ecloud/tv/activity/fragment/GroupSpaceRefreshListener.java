package com.cn21.ecloud.tv.activity.fragment;

import com.cn21.ecloud.tv.ui.widget.XListView;

class GroupSpaceRefreshListener implements XListView.PullListener {
    final GroupSpaceFileListFragment groupFragment;

    GroupSpaceRefreshListener(GroupSpaceFileListFragment fragment) {
        groupFragment = fragment;
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh detaches the adapter, then reloads the first page of what is shown: the
        // open folder in navState 2, the group spaces otherwise. The loaded page puts an adapter back.
        groupFragment.listView.setAdapter(null);
        if (groupFragment.navState == 2) {
            groupFragment.loadPage(groupFragment.folderStack.peek(), groupFragment.currentGroupSpaceId, 0, 2, 1);
        } else {
            groupFragment.loadData(false);
        }
    }

    @Override
    public void onLoadMore() {
        // navState 2 lists folders and files, and navState 1 lists group spaces. Other states
        // ignore load-more.
        if (groupFragment.navState == 2) {
            // The page number is incremented before the call, so the request asks for
            // currentPageNum + 1.
            groupFragment.loadPage(groupFragment.folderStack.peek(), groupFragment.currentGroupSpaceId, 0, 2, ++groupFragment.currentPageNum);
        } else if (groupFragment.navState == 1) {
            groupFragment.loadData(true);
        }
    }
}
