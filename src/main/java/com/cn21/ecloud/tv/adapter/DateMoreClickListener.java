/*
 * Click handler that, if the adapter's item listener is set, asks it to open the directory for the
 * bean's OpTime; with no listener the click is ignored.
 */
package com.cn21.ecloud.tv.adapter;

import android.view.View;

import com.cn21.ecloud.bean.CloudDateBean;

class DateMoreClickListener implements View.OnClickListener {

    final CloudDateAdapter.DateHolder owner;
    final CloudDateBean dateBean;

    DateMoreClickListener(CloudDateAdapter.DateHolder owner, CloudDateBean dateBean) {
        this.owner = owner;
        this.dateBean = dateBean;
    }


    @Override
    public void onClick(View v) {
        if (owner.adapter.itemClickListener != null) {
            owner.adapter.itemClickListener.onDirOpen(dateBean.OpTime);
        }
    }
}
