package com.cn21.ecloud.tv.adapter;

import android.view.View;

import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.bean.CloudDateBean;

import java.util.ArrayList;
import java.util.List;

class DateFileBatchClickListener implements View.OnClickListener {


    final CloudDateAdapter.DateHolder owner;
    final int position;
    final List files;
    final File file;
    final CloudDateBean dateBean;

    DateFileBatchClickListener(CloudDateAdapter.DateHolder owner, int position, List files, File file, CloudDateBean dateBean) {
        this.owner = owner;
        this.position = position;
        this.files = files;
        this.file = file;
        this.dateBean = dateBean;
    }

    @Override
    public void onClick(View v) {
        if (owner.adapter.itemClickListener != null) {
            List list = new ArrayList();
            // Same merge as a single file click: with hasDate the previous bean's files lead, so
            // 4 files there plus this file first here gives index 4.
            if (owner.hasDate) {
                list.addAll(owner.adapter.dataList.get(position - 1).FileList);
            }
            list.addAll(files);
            owner.adapter.itemClickListener.onFileSelect(list, list.indexOf(file), dateBean.OpTime);
        }
    }
}
