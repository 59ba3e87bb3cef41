/*
 * Forwards a click on a cover tile to the adapter's coverClickListener with the bean captured at
 * bind time, doing nothing while no listener is set.
 */
package com.cn21.ecloud.tv.adapter;

import android.view.View;

import com.cn21.ecloud.smartphoto.netapi.bean.CoverBean;

class CoverItemClickListener implements View.OnClickListener {
    final CoverAdapter.CoverViewHolder holder;
    final CoverBean bean;

    CoverItemClickListener(CoverAdapter.CoverViewHolder holder, CoverBean bean) {
        this.holder = holder;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        if(holder.adapter.coverClickListener != null) {
            holder.adapter.coverClickListener.onCoverClick(bean);
        }
    }
}
