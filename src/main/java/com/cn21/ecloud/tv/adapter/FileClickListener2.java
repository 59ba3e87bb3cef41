/*
 * Handles a click on one thumbnail in a day row: it builds the day's file list and passes it to
 * the adapter's itemClickListener, calling the video callback for type 3 and the photo callback
 * for type 1.
 */
package com.cn21.ecloud.tv.adapter;

import android.view.View;

import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.bean.CloudDateBean;

import java.util.ArrayList;
import java.util.List;

class FileClickListener2 implements View.OnClickListener {
    final CloudDateAdapter2.TimeGroupViewHolder holder;
    final int position;
    final List files;
    final int type;
    final File file;
    final CloudDateBean bean;

    FileClickListener2(CloudDateAdapter2.TimeGroupViewHolder holder, int position, List files, int type, File file, CloudDateBean bean) {
        this.holder = holder;
        this.position = position;
        this.files = files;
        this.type = type;
        this.file = file;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        if (holder.adapter.itemClickListener != null) {
            List<File> dayFiles = new ArrayList<File>();
            // A continuation row holds only files from index 5 on, so the previous row's files are
            // put in front. Example: clicking the third tile of the second row gives index 7 in
            // the combined list. indexOf returns the first equal file.
            if (holder.sameTimeAsPrevious) {
                CloudDateBean tb = holder.adapter.items.get(position - 1);
                dayFiles.addAll(tb.FileList);
            }
            dayFiles.addAll(files);
            // Types other than 1 and 3 trigger no callback.
            if (type == 3) {
                holder.adapter.itemClickListener.onVideoItemClick(dayFiles, dayFiles.indexOf(file), bean.OpTime);
            } else if (type == 1) {
                holder.adapter.itemClickListener.onPhotoItemClick(dayFiles, dayFiles.indexOf(file), bean.OpTime);
            }
        }
    }
}
