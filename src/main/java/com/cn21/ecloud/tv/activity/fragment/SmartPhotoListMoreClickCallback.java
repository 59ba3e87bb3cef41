/*
 * Opens DisplayPicActivity from the more-photos list. The clicked file's position is mapped into a
 * list without the first entry, and that list is stashed in the application under
 * NEWEST_LIST_IMAGE. A page-1 request is built from the fragment's query. Detail and menu clicks
 * do nothing.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.content.Intent;

import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.tv.activity.DisplayPicActivity;
import com.cn21.ecloud.tv.adapter.NewestAdapter;
import com.cn21.ecloud.tv.loader.PhotoFileRequestParam2;

import java.util.ArrayList;
import java.util.List;

class SmartPhotoListMoreClickCallback implements NewestAdapter.OnItemClickListener {
    final SmartPhotoListMoreFragment smartPhotoListMoreFragment;

    SmartPhotoListMoreClickCallback(SmartPhotoListMoreFragment smartPhotoListMoreFragment) {
        this.smartPhotoListMoreFragment = smartPhotoListMoreFragment;
    }

    @Override
    public void onItemDetailClick(File file) {
    }

    @Override
    public void onItemMenuClick(File file) {
    }

    @Override
    public void onItemClick(File file, int index) {
        boolean autoPlay = false;
        // Copies datas so taking a sublist leaves the fragment's list unchanged.
        List arrayList = new ArrayList(smartPhotoListMoreFragment.datas);
        int indexOf = arrayList.indexOf(file);
        // The first entry is left out of the image list, so the index shifts by one.
        if (arrayList.size() > 0) {
            arrayList = arrayList.subList(1, arrayList.size());
            indexOf--;
        }
        // Worked cases with datas [A, B, C]: clicking B gives 1, then 0 in [B, C]. Clicking A
        // gives 0, then -1, which becomes 0 when index is not 0 and stays -1 when index is 0.
        if (index != 0 && indexOf == -1) {
            indexOf = 0;
        }
        Intent intent = new Intent(smartPhotoListMoreFragment.activity, DisplayPicActivity.class);
        PhotoFileRequestParam2 photoFileRequestParam2 = new PhotoFileRequestParam2();
        // Keeps the first 10 characters of each query date; a shorter string throws.
        photoFileRequestParam2.beginDate = smartPhotoListMoreFragment.query.beginDate.substring(0, 10);
        photoFileRequestParam2.endDate = smartPhotoListMoreFragment.query.endDate.substring(0, 10);
        photoFileRequestParam2.pageNum = 1;
        photoFileRequestParam2.bigClassId = smartPhotoListMoreFragment.query.bigClassId;
        photoFileRequestParam2.classId = smartPhotoListMoreFragment.query.classId;
        photoFileRequestParam2.familyId = smartPhotoListMoreFragment.query.familyId;
        photoFileRequestParam2.interval = smartPhotoListMoreFragment.query.interval;
        photoFileRequestParam2.pageSize = 30;
        intent.putExtra("Param", photoFileRequestParam2);
        intent.putExtra("imageListKey", "NEWEST_LIST_IMAGE");
        intent.putExtra("listType", 10);
        intent.putExtra("activeImageIndex", indexOf);
        // An index of -1, reached by clicking the first entry at index 0, asks the viewer to
        // autoplay.
        if (indexOf == -1) {
            autoPlay = true;
        }
        intent.putExtra("autoPlay", autoPlay);
        ApplicationEx.app.setInternalActivityParam("NEWEST_LIST_IMAGE", arrayList);
        smartPhotoListMoreFragment.startActivity(intent);
        smartPhotoListMoreFragment.reportPreviewEvent();
    }
}
