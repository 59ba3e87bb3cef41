/*
 * Routes a list click to the fragment's file or folder handler, passing the fragment's current
 * selection mode along.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.cn21.ecloud.bean.FolderOrFile;

class SimpleFileManagerItemClickListener implements AdapterView.OnItemClickListener {
    final SimpleFileManagerFragment fragment;
    SimpleFileManagerItemClickListener(SimpleFileManagerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, final View view, int position, final long id) {
        // Header rows count in position, so they are subtracted to index folderItems; for example,
        // with one header, position 3 gives item 2.
        final int clickPosition = position - fragment.listView.getHeaderViewsCount();
        final FolderOrFile item = (FolderOrFile) fragment.folderItems.get(clickPosition);

        // isFile decides whether nfile or nfolder is handed on.
        if(item.isFile) {
            fragment.onFileClick(parent, view, clickPosition, id, item.nfile, fragment.selectionMode);
        } else {
            fragment.onFolderClick(parent, view, clickPosition, id, item.nfolder, fragment.selectionMode);
        }
    }
}
