/*
 * Passes a click on a NewestAdapter2 row to that adapter's item click listener, along with the
 * row's file, and does nothing when no listener is set.
 */
package com.cn21.ecloud.tv.adapter;

import android.view.View;

import com.cn21.ecloud.analysis.bean.File;

class FileActionClickListener implements View.OnClickListener {
    final NewestAdapter2.NewestViewHolder holder;
    final File file;

    FileActionClickListener(NewestAdapter2.NewestViewHolder holder, File file) {
        this.holder = holder;
        this.file = file;
    }

    @Override
    public void onClick(View view) {
        if(this.holder.adapter.itemClickListener != null) {
            this.holder.adapter.itemClickListener.onItemClick(this.file);
        }

    }
}
