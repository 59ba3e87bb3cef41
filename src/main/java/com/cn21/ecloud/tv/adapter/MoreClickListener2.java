/*
 * Handles a click on the more tile of an album date group by passing the group's picOpTime to the
 * adapter's clickCallback, and does nothing while no callback is set.
 */
package com.cn21.ecloud.tv.adapter;

import android.view.View;

import com.cn21.ecloud.bean.AlbumFileDateBean;

class MoreClickListener2 implements View.OnClickListener {
    final AlbumDateAdapter.AlbumDateViewHolder holder;
    final AlbumFileDateBean dateBean;
    final AlbumDateAdapter adapter;

    /**
     * The adapter is resolved once from the holder when the listener is built.
     */
    MoreClickListener2(AlbumDateAdapter.AlbumDateViewHolder holder, AlbumFileDateBean dateBean) {
        this.holder = holder;
        this.dateBean = dateBean;
        adapter = holder.getOwnerAdapter();
    }

    @Override
    public void onClick(View v) {
        if (adapter.clickCallback != null) {
            adapter.clickCallback.onMoreClick(dateBean.picOpTime);
        }
    }
}
