package com.cn21.ecloud.tv.adapter;

import android.view.View;

import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.bean.CloudDateBean;

import java.util.ArrayList;
import java.util.List;

class DateFileClickListener implements View.OnClickListener {

    final CloudDateAdapter.DateHolder owner;
    final int position;
    final List files;
    final File file;
    final CloudDateBean dateBean;

    DateFileClickListener(CloudDateAdapter.DateHolder owner, int position, List files, File file, CloudDateBean dateBean) {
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
            // With hasDate, the previous bean's files come first, so the index is into the merged
            // list: 5 files there and this file third here gives 7. Needs position of at least 1.
            if (owner.hasDate) {
                list.addAll(owner.adapter.dataList.get(position - 1).FileList);
            }
            list.addAll(files);
            owner.adapter.itemClickListener.onFileOpen(list, list.indexOf(file), dateBean.OpTime);
        }
    }
}
