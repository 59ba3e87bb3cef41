/*
 * Forwards a click on a photo cell to onItemClick, passing the file and the position captured when
 * the cell was bound. The position is not read again at click time, and the click does nothing
 * while the adapter has no listener.
 */
package com.cn21.ecloud.tv.adapter;

import android.view.View;

import com.cn21.ecloud.analysis.bean.File;

class NewestItemClickListener implements View.OnClickListener {
    final NewestAdapter.NewestItemViewHolder holder;
    final File file;
    final int position;

    NewestItemClickListener(NewestAdapter.NewestItemViewHolder holder, File file, int position) {
        this.holder = holder;
        this.file = file;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (holder.adapter.itemClickListener != null) {
            holder.adapter.itemClickListener.onItemClick(file, position);
        }
    }
}
