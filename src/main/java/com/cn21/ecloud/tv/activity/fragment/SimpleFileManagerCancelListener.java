/*
 * Cancels the file list task it was built with when a dialog it is set on is cancelled, for
 * example by the back key.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.content.DialogInterface;

class SimpleFileManagerCancelListener implements DialogInterface.OnCancelListener {
    final SimpleFileManagerFragment.FileListTask task;
    SimpleFileManagerCancelListener(SimpleFileManagerFragment.FileListTask task) {
        this.task = task;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        task.cancel();
    }
}
