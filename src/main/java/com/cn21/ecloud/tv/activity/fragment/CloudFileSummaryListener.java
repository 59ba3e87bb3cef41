package com.cn21.ecloud.tv.activity.fragment;

import com.cn21.ecloud.analysis.bean.Folder;
import com.cn21.ecloud.util.PathStack;

class CloudFileSummaryListener implements SimpleFileManagerFragment.FolderListener {

    final CloudFileTabContentFragment cloudFileTabContentFragment;

    CloudFileSummaryListener(final CloudFileTabContentFragment cloudFileTabContentFragment) {
        this.cloudFileTabContentFragment = cloudFileTabContentFragment;
    }

    @Override
    public void onFolderChanged(final Folder folder, final PathStack ps) {
        // A null path stack leaves the label empty; the text is always overwritten.
        final StringBuilder sb = new StringBuilder();
        if (null != ps) {
            sb.append(ps.toPath(true, true));
        }
        cloudFileTabContentFragment.fileNameView.setText(sb.toString());
    }
}
