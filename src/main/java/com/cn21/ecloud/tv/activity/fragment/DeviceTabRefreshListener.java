/*
 * Pull callbacks for the device file list: pull-down only ends the refresh animation, and
 * load-more asks for the next page.
 */
package com.cn21.ecloud.tv.activity.fragment;

import com.cn21.ecloud.tv.ui.widget.XListView;

class DeviceTabRefreshListener implements XListView.PullListener {
    final HomeDeviceTabContentFragment deviceFragment;

    DeviceTabRefreshListener(HomeDeviceTabContentFragment fragment) {
        deviceFragment = fragment;
    }

    @Override
    public void onRefresh() {
        deviceFragment.listView.stopRefresh();
    }

    @Override
    public void onLoadMore() {
        // Fewer than 20 entries, such as 12, means the last page was partial, so load-more is
        // switched off instead of advancing pageIndex.
        if (deviceFragment.remoteFiles.size() < 20) {
            deviceFragment.listView.setPullLoadEnable(false);
        } else {
            deviceFragment.pageIndex++;
            deviceFragment.loadContent(true);
        }
    }
}
