/*
 * Opens a photo from a date row by handing the adapter's clickCallback a photo list, the clicked
 * file's index in that list and the row's picOpTime. The click is dropped when no callback is set.
 */
package com.cn21.ecloud.tv.adapter;

import android.view.View;

import com.cn21.ecloud.bean.YtCloudPhotoDateBean;
import com.cn21.ecloud.smartphoto.netapi.bean.PicFileList;

import java.util.ArrayList;
import java.util.List;

class CloudPhotoClickListener implements View.OnClickListener {
    final CloudPhotoDateAdapter.CloudPhotoDateViewHolder holder;
    final int position;
    final List photos;
    final PicFileList.PicFile file;
    final YtCloudPhotoDateBean dateBean;

    CloudPhotoClickListener(CloudPhotoDateAdapter.CloudPhotoDateViewHolder holder, int position, List photos, PicFileList.PicFile file, YtCloudPhotoDateBean dateBean) {
        this.holder = holder;
        this.position = position;
        this.photos = photos;
        this.file = file;
        this.dateBean = dateBean;
    }

    @Override
    public void onClick(View v) {
        if (holder.adapter.clickCallback != null) {
            List list = new ArrayList();
            // When this row continues the previous row's date, that row's photos go first, so the
            // index counts across both rows. Example: 4 photos before and the clicked file second
            // here give index 5. indexOf matches by equals and returns -1 if the file is absent.
            if (holder.sameDateAsPrevious) {
                list.addAll(holder.adapter.items.get(position - 1).fileList);
            }

            list.addAll(photos);
            holder.adapter.clickCallback.onPhotoClick(list, list.indexOf(file), dateBean.picOpTime);
        }
    }
}
