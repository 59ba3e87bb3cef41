/*
 * Passes the row's date bean picOpTime to the adapter's clickCallback.onMoreClick when a callback
 * is set; without a callback the click is ignored.
 */
package com.cn21.ecloud.tv.adapter;

import android.view.View;

import com.cn21.ecloud.bean.YtCloudPhotoDateBean;

class CloudMoreClickListener implements View.OnClickListener {
    final CloudPhotoDateAdapter.CloudPhotoDateViewHolder holder;
    final YtCloudPhotoDateBean dateBean;

    CloudMoreClickListener(CloudPhotoDateAdapter.CloudPhotoDateViewHolder holder, YtCloudPhotoDateBean dateBean) {
        this.holder = holder;
        this.dateBean = dateBean;
    }

    @Override
    public void onClick(View v) {
        if (holder.adapter.clickCallback != null) {
            holder.adapter.clickCallback.onMoreClick(dateBean.picOpTime);
        }
    }
}
