/*
 * Forwards a click on a video tile to the adapter's listener as onVideoClick, with the file bound
 * to that tile; a null listener makes it do nothing.
 */
package com.cn21.ecloud.tv.adapter;

import android.view.View;

import com.cn21.sdk.family.netapi.bean.File;

class VideoClickListener2 implements View.OnClickListener {

    final MediaGridAdapter.GridViewHolder owner;
    final File file;
    VideoClickListener2(MediaGridAdapter.GridViewHolder owner, File file) {
        this.owner = owner;
        this.file = file;
    }

    @Override
    public void onClick(View view) {
        if (owner.adapter.listener != null) {
            owner.adapter.listener.onVideoClick(file);
        }
    }
}
