/*
 * Click handler that bindVideo attaches to video cells; on click it calls onFileClick with the
 * captured file, reading itemClickListener only then, and does nothing while it is null.
 */
package com.cn21.ecloud.tv.adapter;

import android.view.View;

import com.cn21.ecloud.analysis.bean.File;

class FileOpenListener implements View.OnClickListener {
    final FileGridAdapter.FileViewHolder holder;
    final File file;

    FileOpenListener(FileGridAdapter.FileViewHolder holder, File file) {
        this.holder = holder;
        this.file = file;
    }

    @Override
    public void onClick(View v) {
        if (holder.adapter.itemClickListener != null) {
            holder.adapter.itemClickListener.onFileClick(file);
        }
    }
}
