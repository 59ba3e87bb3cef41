/*
 * Handles the result of the request for the smart photo time structure. A loading indicator shows
 * before the request runs, and an error or an empty result ends in a hidden or empty state. A
 * non-empty result is cached in PhotoTimeCache2 and used to set the fragment's date range before
 * the first photo page loads.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.view.View;

import com.cn21.ecloud.analysis.bean.SPhotoTimeStructure;
import com.cn21.ecloud.tv.loader.PhotoTimeCache2;
import com.cn21.sdk.family.common.CallBack;

import org.simple.eventbus.EventBus;

class SmartPhotoTimeCallback implements CallBack {
    final SmartPhotoFragment smartPhotoFragment;

    SmartPhotoTimeCallback(SmartPhotoFragment smartPhotoFragment) {
        this.smartPhotoFragment = smartPhotoFragment;
    }

    @Override
    public void onPostExecute(Object result) {
        showTimeStructure((SPhotoTimeStructure) result);
    }

    @Override
    public void onError(Exception exc) {
        smartPhotoFragment.hideLoading();
        smartPhotoFragment.hideTag();
        EventBus.getDefault().post(4, "com.android.smart.tv.cloud189.ACTION_MUSIC_CHANGE_STATUS");
    }

    @Override
    public void onPreExecute() {
        smartPhotoFragment.showLoading("正在加载");
    }

    public void showTimeStructure(SPhotoTimeStructure sPhotoTimeStructure) {
        // A null result, a null list and an empty list all take the empty path; load-more is
        // hidden and 4 is posted on the music topic.
        if (sPhotoTimeStructure == null || sPhotoTimeStructure.photoTimeStructure == null || sPhotoTimeStructure.photoTimeStructure.size() <= 0) {
            smartPhotoFragment.hideLoading();
            smartPhotoFragment.showEmptyTag();
            smartPhotoFragment.photoAdapter.setLoadMoreVisible(false);
            EventBus.getDefault().post(4, "com.android.smart.tv.cloud189.ACTION_MUSIC_CHANGE_STATUS");
            return;
        }
        // Clears the fragment's root view before new data replaces the list.
        smartPhotoFragment.rootView = null;
        PhotoTimeCache2 instance = PhotoTimeCache2.getInstance();
        instance.setPhotoTimeStructure(sPhotoTimeStructure);
        smartPhotoFragment.mRecyclerView.setVisibility(View.VISIBLE);
        // Loads the first page, with the second argument true, only if updateDateRange accepts the
        // cache's first date; otherwise load-more is hidden.
        if (smartPhotoFragment.updateDateRange(instance.getFirstDate())) {
            smartPhotoFragment.loadPhotoPage(smartPhotoFragment.requestParam, true);
        } else {
            smartPhotoFragment.photoAdapter.setLoadMoreVisible(false);
            EventBus.getDefault().post(4, "com.android.smart.tv.cloud189.ACTION_MUSIC_CHANGE_STATUS");
        }
    }
}
