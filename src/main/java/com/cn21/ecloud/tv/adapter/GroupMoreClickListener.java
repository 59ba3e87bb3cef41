/*
 * Forwards a click on the "more" tile to the adapter's TimeGroupListener with the row's OpTime,
 * time mark and location mark, doing nothing while no listener is set.
 */
package com.cn21.ecloud.tv.adapter;

import android.view.View;

import com.cn21.ecloud.bean.CloudDateBean;

class GroupMoreClickListener implements View.OnClickListener {
    final MemoryTimeAdapter.TimeGroupHolder holder;
    final CloudDateBean group;

    GroupMoreClickListener(MemoryTimeAdapter.TimeGroupHolder holder, CloudDateBean group) {
        this.holder = holder;
        this.group = group;
    }

    @Override
    public void onClick(View v) {
        if (holder.adapter.itemListener != null)
            holder.adapter.itemListener.onTimeMoreClick(group.OpTime, group.timeMark, group.locaMark);
    }
}
