/*
 * Forwards a click on a photo tile, created in bindPhoto, to the adapter's OnNewestItemListener
 * with the file captured at bind time; it does nothing when no listener is set.
 */
package com.cn21.ecloud.tv.adapter;

import android.view.View;

import com.cn21.ecloud.analysis.bean.File;

class NewestClickListener implements View.OnClickListener {
    NewestClickListener(NewestAdapter2.NewestViewHolder holder, File file) {
        this.holder = holder;
        this.file = file;
    }

    final NewestAdapter2.NewestViewHolder holder;
    final File file;

    @Override
    public void onClick(View v) {
        if (holder.adapter.itemClickListener != null) {
            holder.adapter.itemClickListener.onItemClick(file);
        }
    }
}
