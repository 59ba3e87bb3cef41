/*
 * Message handler that keeps LocalFileManagerFragment's list valid when storage changes; only
 * messages with what equal to -100 are acted on. It either abandons an open folder that no longer
 * exists or rebuilds the root list from storagePaths.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.cn21.common.util.Logger;

import java.io.File;

class LocalFileHandler extends Handler {
    final LocalFileManagerFragment fragment;

    LocalFileHandler(LocalFileManagerFragment localFileManagerFragment) {
        this.fragment = localFileManagerFragment;
    }

    @Override
    public void handleMessage(final Message message) {
        if (message.what == -100) {
            // With arg1 -10 and a folder open: if that folder is gone, reset to the root, clear
            // the adapter and reload storage; if it still exists nothing changes.
            if (message.arg1 == -10 && !TextUtils.isEmpty(this.fragment.currentPath)) {
                Logger.d(this.fragment.TAG, "on remove path! current path-->" + this.fragment.currentPath);
                if (!new File(this.fragment.currentPath).exists()) {
                    this.fragment.currentPath = "";
                    if (this.fragment.fileAdapter != null) {
                        this.fragment.fileAdapter.setData(null);
                    }
                    this.fragment.loadStorage();
                }
            } else if (this.fragment.fileAdapter != null && TextUtils.isEmpty(this.fragment.currentPath)) {
                Logger.d(this.fragment.TAG, "update root paths");
                this.fragment.fileList.clear();
                for (String path : this.fragment.storagePaths) {
                    this.fragment.fileList.add(new File(path));
                }
                this.fragment.fileAdapter.setData(this.fragment.fileList);
            }
        }
    }
}
