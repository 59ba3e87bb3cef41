/*
 * Click handler that bindMusic attaches to music cells; on click it calls onFileActionClick with
 * the captured file, reading itemClickListener only then, and does nothing while it is null.
 */
package com.cn21.ecloud.tv.adapter;

import android.view.View;

import com.cn21.ecloud.analysis.bean.File;

class FileActionListener implements View.OnClickListener {
    final FileGridAdapter.FileViewHolder holder;
    final File file;

    FileActionListener(FileGridAdapter.FileViewHolder holder, File file) {
        this.holder = holder;
        this.file = file;
    }

    @Override
    public void onClick(View v) {
        if (holder.adapter.itemClickListener != null) {
            holder.adapter.itemClickListener.onFileActionClick(file);
        }
    }
}
