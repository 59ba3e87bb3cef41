/*
 * Sends a clicked tile of a MemoryTimeAdapter row to the adapter's TimeGroupListener as a photo or
 * video group click. The click carries the whole day's file list, the tile's index in it and the
 * day's OpTime.
 */
package com.cn21.ecloud.tv.adapter;

import android.view.View;

import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.bean.CloudDateBean;

import java.util.ArrayList;
import java.util.List;

class GroupItemClickListener implements View.OnClickListener {
    final MemoryTimeAdapter.TimeGroupHolder holder;
    final int position;
    final List files;
    final int type;
    final File file;
    final CloudDateBean group;

    GroupItemClickListener(MemoryTimeAdapter.TimeGroupHolder holder, int position, List files, int type, File file, CloudDateBean group) {
        this.holder = holder;
        this.position = position;
        this.files = files;
        this.type = type;
        this.file = file;
        this.group = group;
    }

    @Override
    public void onClick(View v) {
        if (holder.adapter.itemListener != null){
            List<File> totalList = new ArrayList<File>();
            if(holder.sameTimeAsPrevious){ //如果不是第一个元素
                // A day's second row only holds files after the first five, so the previous row's
                // files are put first; with 12 files, the second tile of row two gets index 6 of
                // 12.
                CloudDateBean item = holder.adapter.mDataList.get(position-1);
                totalList.addAll(item.FileList);
            }
            totalList.addAll(files);
            if(type==3){
                holder.adapter.itemListener.onVideoGroupClick(totalList, totalList.indexOf(file), group.OpTime);
            }else if(type==1){
                holder.adapter.itemListener.onPhotoGroupClick(totalList, totalList.indexOf(file), group.OpTime);
            }
        }
    }
}
