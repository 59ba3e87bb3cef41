/*
 * Header click handler that, if the adapter's item listener is set, reports a directory selection
 * for the bean's OpTime; with no listener the click does nothing.
 */
package com.cn21.ecloud.tv.adapter;

import android.view.View;

import com.cn21.ecloud.bean.CloudDateBean;

class DateHeaderClickListener implements View.OnClickListener {

    final CloudDateAdapter.DateHolder owner;
    final CloudDateBean dateBean;

    DateHeaderClickListener(CloudDateAdapter.DateHolder owner, CloudDateBean dateBean) {
        this.owner = owner;
        this.dateBean = dateBean;
    }

    @Override
    public void onClick(View v) {
        if (owner.adapter.itemClickListener != null) {
            owner.adapter.itemClickListener.onDirSelect(dateBean.OpTime);
        }
    }
}
