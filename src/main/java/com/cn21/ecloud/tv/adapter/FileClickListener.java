/*
 * Click handler that bindFile attaches to photo cells; on click it calls onFileSelect with the
 * captured file, reading itemClickListener only then, and does nothing while it is null.
 */
package com.cn21.ecloud.tv.adapter;

import android.view.View;

import com.cn21.ecloud.analysis.bean.File;

class FileClickListener implements View.OnClickListener {
    final FileGridAdapter.FileViewHolder holder;
    final File file;

    FileClickListener(FileGridAdapter.FileViewHolder holder, File file) {
        this.holder = holder;
        this.file = file;
    }

    @Override
    public void onClick(View v) {
        if (holder.adapter.itemClickListener != null) {
            holder.adapter.itemClickListener.onFileSelect(file);
        }
    }
}
