/*
 * Keeps the tab's file name label in step with folder navigation. Each folder change shows the
 * path built by getPath(true, true), or an empty label when no navigation object is given.
 */
package com.cn21.ecloud.tv.activity.fragment;

import com.cn21.ecloud.analysis.bean.Folder;
import com.cn21.ecloud.common.ECloudPathNavigation;

class CloudFileSummaryListener implements SimpleFileManagerFragment.FolderListener {

    final CloudFileTabContentFragment cloudFileTabContentFragment;

    CloudFileSummaryListener(final CloudFileTabContentFragment cloudFileTabContentFragment) {
        this.cloudFileTabContentFragment = cloudFileTabContentFragment;
    }

    @Override
    public void onFolderChanged(final Folder folder, final ECloudPathNavigation ps) {
        final StringBuilder sb = new StringBuilder();
        if (null != ps) {
            sb.append(ps.getPath(true, true));
        }
        cloudFileTabContentFragment.fileNameView.setText(sb.toString());
    }
}
