/*
 * Handles the folder fetched when the file manager refreshes its special root. A null folder ends
 * the refresh and shows an empty list. Otherwise the folder becomes both root and current folder,
 * and the list is reloaded from it.
 */
package com.cn21.ecloud.tv.activity.fragment;

import com.cn21.ecloud.analysis.bean.Folder;
import com.cn21.ecloud.tv.business.FolderUtils;

class SimpleFileManagerFolderCallback implements FolderUtils.FolderCallback {
    final SimpleFileManagerRefreshListener listener;
    SimpleFileManagerFolderCallback(SimpleFileManagerRefreshListener listener) {
        this.listener = listener;
    }

    @Override
    public void onFolderLoaded(Folder folder) {
        // The items are cleared and the adapter is notified so the emptied list is drawn before
        // the empty view shows.
        if(folder == null) {
            listener.fragment.listView.stopRefresh();
            listener.fragment.folderItems.clear();
            listener.fragment.adapter.notifyDataSetChanged();

            if(listener.fragment.loadingDialog != null) listener.fragment.loadingDialog.dismiss();
            listener.fragment.emptyView.showEmpty();
        } else {
            // After this, rootFolderId no longer holds -9132 unless the folder id does, so later
            // refreshes go straight to refresh2.
            listener.fragment.rootFolderId = folder.id;
            listener.fragment.folderId = folder.id;
            // Cleared first so the stack holds only the root entry, titled rootFolderTitle.
            listener.fragment.navigationStack.clear();
            listener.fragment.navigationStack.pushFolder(folder.id, listener.fragment.rootFolderTitle);
            listener.fragment.refresh2();
        }
    }
}
