/*
 * Forwards a click on a video cell to the adapter's onItemDetailClick with the bound file. The
 * listener is read at click time, so one set after binding still receives it, and the click does
 * nothing while none is set.
 */
package com.cn21.ecloud.tv.adapter;

import android.view.View;

import com.cn21.ecloud.analysis.bean.File;

class NewestDetailClickListener implements View.OnClickListener {
    final NewestAdapter.NewestItemViewHolder holder;
    final File file;

    NewestDetailClickListener(NewestAdapter.NewestItemViewHolder holder, File file) {
        this.holder = holder;
        this.file = file;
    }

    @Override
    public void onClick(View v) {
        if (holder.adapter.itemClickListener != null) {
            holder.adapter.itemClickListener.onItemDetailClick(file);
        }
    }
}
