/*
 * Forwards a tap on a grid cell to the owning PhotoGridAdapter's clickCallback with the PicFile
 * captured at bind time, and ignores the tap while no callback is set.
 */
package com.cn21.ecloud.tv.adapter;

import android.view.View;

import com.cn21.ecloud.smartphoto.netapi.bean.PicFileList.PicFile;

class PhotoItemClickListener implements View.OnClickListener {
    final PhotoGridAdapter.PhotoViewHolder holder;
    final PicFile file;
    final PhotoGridAdapter adapter;

    PhotoItemClickListener(PhotoGridAdapter.PhotoViewHolder holder, PicFile file) {
        this.holder = holder;
        this.file = file;
        adapter = holder.getOwnerAdapter();
    }

    @Override
    public void onClick(View v) {
        if (adapter.clickCallback != null) {
            adapter.clickCallback.onPhotoClick(file);
        }
    }
}
