/*
 * Runs PhotoFragment's time-structure query. onPreExecute shows loading and restarts the timer. A
 * result is cached in CloudPhotoTimeManager, and the first photo fetch starts when setDateRange
 * accepts its first date. An error shows the network error. Load time is reported for both
 * outcomes.
 */
package com.cn21.ecloud.tv.activity.fragment;

import com.cn21.ecloud.analysis.bean.SPhotoTimeStructure;
import com.cn21.ecloud.tv.loader.CloudPhotoTimeManager;
import com.cn21.ecloud.util2.UserActionReportHelper;
import com.cn21.sdk.family.common.CallBack;

class PhotoTimeQueryCallback implements CallBack {
    final PhotoFragment photoFragment;

    long mStartTime;

    PhotoTimeQueryCallback(PhotoFragment photoFragment) {
        this.photoFragment = photoFragment;
        mStartTime = System.currentTimeMillis();
    }

    @Override
    public void onPostExecute(Object object) {
        handleTimeStructure((SPhotoTimeStructure) object);
    }

    @Override
    public void onError(Exception e) {
        photoFragment.hideLoading();
        UserActionReportHelper.reportLoadResult("listFamilyPictureFile", false, System.currentTimeMillis() - mStartTime);
        photoFragment.showNetworkError();
    }

    @Override
    public void onPreExecute() {
        photoFragment.showLoading("正在加载");
        mStartTime = System.currentTimeMillis();
    }

    public void handleTimeStructure(SPhotoTimeStructure timeStructure) {
        UserActionReportHelper.reportLoadResult("listFamilyPictureFile", true, System.currentTimeMillis()
                - mStartTime);
        if (timeStructure != null) {
            photoFragment.focusedView = null;
            CloudPhotoTimeManager manager = CloudPhotoTimeManager.getInstance();
            manager.setCloudStructure(timeStructure);
            if (photoFragment.setDateRange(manager.getFirstDate())) {
                photoFragment.fetchPhotos(photoFragment.photoQuery, true);
            } else {
                photoFragment.photoAdapter.setCanLoadMore(false);
                photoFragment.hideLoading();
            }
        } else {
            photoFragment.photoAdapter.setCanLoadMore(false);
            photoFragment.hideLoading();
        }
        // This runs after the branches above. A non-null structure whose count sum is 0 therefore
        // still goes through setDateRange, and may start a fetch, before the empty state is shown.
        if (timeStructure == null || timeStructure.getCountSum() == 0) {
            photoFragment.showEmpty();
            photoFragment.hideLoading();
        }
    }
}
