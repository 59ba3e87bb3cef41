/*
 * Opens photo viewing screens from the smart photo album grid. A photo click stashes that day's
 * photo list in the application object, builds a page-1 request from the fragment's current
 * filters and starts DisplayPicActivity at the clicked index. A more click copies the filters onto
 * a one-day range and starts YtCityPhotoMoreActivity. Video clicks are ignored. Both paths read
 * requestParam from the owning fragment, so it must be set before any click arrives.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.content.Intent;
import android.text.TextUtils;

import com.cn21.ecloud.analysis.bean.PhotoFile;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.smartphoto.netapi.ClientConfig;
import com.cn21.ecloud.tv.PlayerState;
import com.cn21.ecloud.tv.activity.DisplayPicActivity;
import com.cn21.ecloud.tv.activity.YtCityPhotoMoreActivity;
import com.cn21.ecloud.tv.adapter.AlbumDateAdapter;
import com.cn21.ecloud.tv.loader.FileRequestParam;
import com.cn21.ecloud.tv.loader.PhotoFileRequestParam2;
import com.cn21.ecloud.util2.Analytics;

import java.util.List;

class SmartPhotoClickCallback implements AlbumDateAdapter.AlbumClickCallback {
    final SmartPhotoFragment smartPhotoFragment;

    SmartPhotoClickCallback(SmartPhotoFragment smartPhotoFragment) {
        this.smartPhotoFragment = smartPhotoFragment;
    }

    @Override
    public void onPhotoClick(List<PhotoFile> list, int position, String date) {
        // A null or empty list does nothing: no analytics event is sent and no activity starts.
        if (list != null && list.size() > 0) {
            if (PlayerState.isDisplayModeTwo()) {
                Analytics.trackCustomEvent(smartPhotoFragment.activity, "ecloud_people_photo_preview", null, null);
            } else {
                Analytics.trackCustomEvent(smartPhotoFragment.activity, "family_people_photo_preview", null, null);
            }
            ApplicationEx application = (ApplicationEx) smartPhotoFragment.activity.getApplication();
            Intent intent = new Intent();
            // The photo list goes through the application, not the intent, keyed by the viewer's
            // class name; the imageListKey extra below carries the same key so the viewer can look
            // the list up.
            application.setInternalActivityParam(DisplayPicActivity.class.getName(), PhotoFile.translateToFileList(list));
            // Filters are copied from the fragment's request so the viewer can page on from the
            // clicked day, starting at page 1 with 30 items per page.
            PhotoFileRequestParam2 photoFileRequestParam2 = new PhotoFileRequestParam2();
            photoFileRequestParam2.beginDate = date;
            photoFileRequestParam2.pageNum = 1;
            photoFileRequestParam2.bigClassId = smartPhotoFragment.requestParam.bigClassId;
            photoFileRequestParam2.classId = smartPhotoFragment.requestParam.classId;
            photoFileRequestParam2.familyId = smartPhotoFragment.requestParam.familyId;
            photoFileRequestParam2.interval = smartPhotoFragment.requestParam.interval;
            photoFileRequestParam2.pageSize = 30;
            intent.putExtra("Param", photoFileRequestParam2);
            intent.putExtra("activeImageIndex", position);
            intent.putExtra("listType", 9);
            intent.putExtra("displayDate", date);
            intent.putExtra("imageListKey", DisplayPicActivity.class.getName());
            intent.setClass(smartPhotoFragment.activity, DisplayPicActivity.class);
            try {
                smartPhotoFragment.startActivity(intent);
            } catch (Exception e) {
                // If the start fails, the list stashed above is claimed back under the same key.
                application.receiveInternalActivityParam(DisplayPicActivity.class.getName());
            }
        }
    }

    @Override
    public void onVideoClick(List<PhotoFile> list, int position, String date) {
    }

    @Override
    public void onMoreClick(String date) {
        Intent intent = new Intent(smartPhotoFragment.getActivity(), YtCityPhotoMoreActivity.class);
        // Works on a copy so the date range and paging set here leave the fragment's own request
        // unchanged.
        FileRequestParam copy = smartPhotoFragment.requestParam.copy();
        String cityName = smartPhotoFragment.requestParam.cityName;
        if (TextUtils.isEmpty(cityName) && ClientConfig.humanTag.equals(copy.bigClassId)) {
            cityName = "所选人物";
        } else if (!ClientConfig.locationTag.equals(copy.bigClassId) && ClientConfig.thingsTag.equals(copy.bigClassId)) {
        }
        copy.cityName = cityName;
        // Covers the whole clicked day: a date d becomes the range d 00:00:00 through d 23:59:59.
        copy.beginDate = date + " 00:00:00";
        copy.endDate = date + " 23:59:59";
        copy.pageNum = 1;
        copy.pageSize = 30;
        intent.putExtra("Param", copy);
        intent.putExtra("ClassId", copy.classId);
        smartPhotoFragment.startActivity(intent);
    }
}
