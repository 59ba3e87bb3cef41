/*
 * Click handler that bindFolder attaches to folder cells; on click it calls onFolderClick with the
 * captured folder, possibly null, and does nothing while itemClickListener is null.
 */
package com.cn21.ecloud.tv.adapter;

import android.view.View;

import com.cn21.ecloud.analysis.bean.Folder;

class FolderClickListener implements View.OnClickListener {
    final FileGridAdapter.FileViewHolder holder;
    final Folder folder;

    FolderClickListener(FileGridAdapter.FileViewHolder holder, Folder folder) {
        this.holder = holder;
        this.folder = folder;
    }

    @Override
    public void onClick(View v) {
        if (holder.adapter.itemClickListener != null) {
            holder.adapter.itemClickListener.onFolderClick(folder);
        }
    }
}
