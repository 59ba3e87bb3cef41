/*
 * Handles a click on a video tile of NewestFileAdapter by passing its file to the adapter's
 * onItemPlay callback; clicks are ignored while no listener is set.
 */
package com.cn21.ecloud.tv.adapter;

import android.view.View;

import com.cn21.ecloud.analysis.bean.File;

class NewestItemPlayListener implements View.OnClickListener {
    final NewestFileAdapter.NewestItemHolder holder;
    final File file;

    NewestItemPlayListener(NewestFileAdapter.NewestItemHolder holder, File file) {
        this.holder = holder;
        this.file = file;
    }

    @Override
    public void onClick(View v) {
        if (holder.adapter.itemListener != null) {
            holder.adapter.itemListener.onItemPlay(file);
        }
    }
}
