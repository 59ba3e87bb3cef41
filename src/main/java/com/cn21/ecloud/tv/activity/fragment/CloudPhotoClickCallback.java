/*
 * Handles taps in the cloud photo date grid. A photo tap hands that day's valid pictures to the
 * picture viewer through the application's parameter store, and a "more" tap opens the full list
 * for one date. Both build a FileRequestParam for page 1 with 30 items and no lastItemId, using
 * the fragment's cityName, bigClassId and classId.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.content.Intent;

import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.smartphoto.netapi.bean.PicFileList;
import com.cn21.ecloud.tv.activity.YtCityPhotoMoreActivity;
import com.cn21.ecloud.tv.activity.YtDisplayPicActivity;
import com.cn21.ecloud.tv.adapter.CloudPhotoDateAdapter;
import com.cn21.ecloud.tv.loader.FileRequestParam;

import java.util.List;

class CloudPhotoClickCallback implements CloudPhotoDateAdapter.CloudClickCallback {

    final YtCityPhotoFragment fragment;

    CloudPhotoClickCallback(YtCityPhotoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPhotoClick(List<PicFileList.PicFile> files, int active, String displayDate) {
        // A null or empty list opens nothing.
        if (null != files && files.size() > 0) {

            ApplicationEx app = (ApplicationEx) fragment.activity.getApplication();
            Intent intent = new Intent();
            // 传入
            List<PicFileList.PicFile> result = PicFileList.PicFile.translateToValidList(files);
            // Stored under the viewer's class name, the same key that is sent as imageListKey.
            app.setInternalActivityParam(YtDisplayPicActivity.class.getName(), result);

            FileRequestParam param = new FileRequestParam();
            param.cityName = fragment.cityName;
            param.pageNum = 1;
            param.bigClassId = fragment.bigClassId;
            param.lastItemId = null;
            param.classId = fragment.classId;
            param.pageSize = 30L;

            intent.putExtra("Param", param);
            intent.putExtra("activeImageIndex", active);
            intent.putExtra("listType", 1);
            intent.putExtra("displayDate", displayDate);
            intent.putExtra("cityName", fragment.cityName);
            intent.putExtra("imageListKey", YtDisplayPicActivity.class.getName());
            intent.setClass(fragment.activity, YtDisplayPicActivity.class);
            // If the launch throws, the stored list is received back under the same key instead of
            // being left in the store.
            try {
                fragment.startActivity(intent);
            } catch (Exception e) {
                app.receiveInternalActivityParam(YtDisplayPicActivity.class.getName());
            }
            // Reported whether or not the launch succeeded.
            fragment.reportPreviewEvent();
        }
    }

    @Override
    public void onMoreClick(String date) {
        Intent intent = new Intent(fragment.getActivity(), YtCityPhotoMoreActivity.class);
        FileRequestParam param = new FileRequestParam();
        // Both bounds get the same bare date string, with no times of day appended.
        param.beginDate = date;
        param.endDate = date;
        param.cityName = fragment.cityName;
        param.pageNum = 1;
        param.bigClassId = fragment.bigClassId;
        param.lastItemId = null;
        param.classId = fragment.classId;
        param.pageSize = 30L;

        intent.putExtra("Param", param);
        intent.putExtra("CityName", fragment.cityName);
        fragment.startActivity(intent);
    }
}
