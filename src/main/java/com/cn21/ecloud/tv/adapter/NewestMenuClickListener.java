/*
 * Forwards a click on a music cell to the adapter's onItemMenuClick with the bound file. The click
 * does nothing while no listener is set.
 */
package com.cn21.ecloud.tv.adapter;

import android.view.View;

import com.cn21.ecloud.analysis.bean.File;

class NewestMenuClickListener implements View.OnClickListener {
    final NewestAdapter.NewestItemViewHolder holder;
    final File file;

    NewestMenuClickListener(NewestAdapter.NewestItemViewHolder holder, File file) {
        this.holder = holder;
        this.file = file;
    }

    @Override
    public void onClick(View v) {
        if (holder.adapter.itemClickListener != null) {
            holder.adapter.itemClickListener.onItemMenuClick(file);
        }
    }
}
