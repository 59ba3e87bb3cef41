/*
 * Opens the full-screen photo viewer for a clicked city photo. It copies the fragment's photo
 * list, drops the first entry and builds a request parameter from the fragment's query, its city
 * and the date of the first remaining photo. The list reaches the viewer through an
 * application-wide slot, under the same key the intent carries.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.content.Intent;

import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.smartphoto.netapi.ClientConfig;
import com.cn21.ecloud.smartphoto.netapi.bean.PicFileList;
import com.cn21.ecloud.tv.activity.YtDisplayPicActivity;
import com.cn21.ecloud.tv.adapter.PhotoGridAdapter;
import com.cn21.ecloud.tv.loader.FileRequestParam;

import java.util.ArrayList;
import java.util.List;

class CityPhotoItemClickListener implements PhotoGridAdapter.PhotoClickCallback {

    final YtCityPhotoMoreFragment cityPhotoFragment;

    CityPhotoItemClickListener(YtCityPhotoMoreFragment fragment) {
        this.cityPhotoFragment = fragment;
    }

    @Override
    public void onPhotoClick(PicFileList.PicFile picFile) {
        List<PicFileList.PicFile> list = new ArrayList<>(cityPhotoFragment.photos);
        int position = list.indexOf(picFile);

        // Skip the first entry and shift the index accordingly
        if (list.size() > 0) {
            // For example, with five photos and a click on the third (index 2), the viewer gets
            // four photos and index 1.
            list = list.subList(1, list.size());
            position--;
        }
        int type = ClientConfig.humanTag.equals(cityPhotoFragment.queryParam.bigClassId) ? 2 : 3;
        Intent intent = new Intent(cityPhotoFragment.activity, YtDisplayPicActivity.class);
        FileRequestParam lastRequestFileParam = new FileRequestParam();
        // The begin and end dates are both the first ten characters of the first remaining photo's
        // date. lastItemId is the index of the last photo in the trimmed list.
        String date = list.get(0).getDate();
        lastRequestFileParam.beginDate = date.substring(0, 10);
        lastRequestFileParam.endDate = date.substring(0, 10);
        lastRequestFileParam.cityName = cityPhotoFragment.cityName;
        lastRequestFileParam.pageNum = 1;
        lastRequestFileParam.bigClassId = cityPhotoFragment.queryParam.bigClassId;
        lastRequestFileParam.lastItemId = "" + (list.size() - 1);
        lastRequestFileParam.classId = cityPhotoFragment.queryParam.classId;
        lastRequestFileParam.pageSize = 30;
        intent.putExtra("Param", lastRequestFileParam);


        intent.putExtra("imageListKey", "NEWEST_LIST_IMAGE");
        intent.putExtra("activeImageIndex", position);
        intent.putExtra("listType", type);
        // Auto-play is requested only when the clicked photo was the dropped first entry, whose
        // index 0 becomes -1.
        intent.putExtra("autoPlay", position == -1);

        intent.putExtra("bigClassId", "myalbum");

        ApplicationEx.app.setInternalActivityParam("NEWEST_LIST_IMAGE", list);
        cityPhotoFragment.startActivity(intent);
        cityPhotoFragment.trackPreviewClick();
    }
}
