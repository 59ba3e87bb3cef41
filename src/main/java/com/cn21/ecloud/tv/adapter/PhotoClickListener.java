/*
 * Turns a tap on an album tile into a photo or video callback that carries the whole visible date
 * group. The list passed on is rebuilt at click time from the adapter's dataList and the holder's
 * sameDateAsPrevious flag.
 */
package com.cn21.ecloud.tv.adapter;

import android.view.View;

import com.cn21.ecloud.analysis.bean.PhotoFile;
import com.cn21.ecloud.bean.AlbumFileDateBean;

import java.util.ArrayList;
import java.util.List;

class PhotoClickListener implements View.OnClickListener {
    final AlbumDateAdapter.AlbumDateViewHolder holder;
    final int position;
    final List fileList;
    final Long fileType;
    final PhotoFile photoFile;
    final AlbumFileDateBean dateBean;
    final AlbumDateAdapter adapter;

    PhotoClickListener(AlbumDateAdapter.AlbumDateViewHolder holder,
                       int position, List fileList, Long fileType, PhotoFile photoFile, AlbumFileDateBean dateBean) {
        this.holder = holder;
        this.position = position;
        this.fileList = fileList;
        this.fileType = fileType;
        this.photoFile = photoFile;
        this.dateBean = dateBean;
        adapter = holder.getOwnerAdapter();
    }

    @Override
    public void onClick(View v) {
        if (adapter.clickCallback != null) {
            final List<PhotoFile> newFileList = new ArrayList<PhotoFile>();
            // A continuation row also includes the files of the row above it
            if (holder.sameDateAsPrevious) {
                // position is the row's dataList index captured at bind, so position - 1 is the
                // first row of the same group.
                AlbumFileDateBean prevBean = adapter.dataList.get(position - 1);
                newFileList.addAll(prevBean.fileList);
            }
            newFileList.addAll(fileList);

            // Type 3 goes to onVideoClick and all other types to onPhotoClick. photoFile came from
            // fileList, so indexOf finds it. For the third tile of a continuation row under a full
            // first row, the index is 5 + 2 = 7.
            if (fileType.longValue() == 3) {
                adapter.clickCallback.onVideoClick(newFileList, newFileList.indexOf(photoFile), dateBean.picOpTime);
            } else {
                adapter.clickCallback.onPhotoClick(newFileList, newFileList.indexOf(photoFile), dateBean.picOpTime);
            }
        }
    }
}
