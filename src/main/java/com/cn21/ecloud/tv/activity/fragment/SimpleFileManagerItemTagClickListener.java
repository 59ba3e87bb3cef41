/*
 * Marks a list item as checked when a view whose tag holds that item's index is clicked.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.view.View;

import com.cn21.ecloud.bean.FolderOrFile;

class SimpleFileManagerItemTagClickListener implements View.OnClickListener {
    final SimpleFileManagerFragment fragment;
    SimpleFileManagerItemTagClickListener(SimpleFileManagerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The tag must be an Integer index into folderItems; a null tag throws on unboxing.
        final int position = (Integer) v.getTag();
        final FolderOrFile item = (FolderOrFile) fragment.folderItems.get(position);
        fragment.onItemChecked(v, position, item);
    }
}
