/*
 * Loads the photo time structure for the memory photo fragment and starts the first photo request
 * from it. onPreExecute shows the loading text, and onPostExecute casts the result and passes it
 * to handleTimeStructure. A null structure shows the error view, an empty one shows the empty
 * view, and both stop paging. A non-empty structure is stored in the YtPhotoTimeManager singleton,
 * and its first date seeds the fragment's query.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.view.View;

import com.cn21.ecloud.analysis.bean.SPhotoTimeStructure;
import com.cn21.ecloud.tv.loader.YtPhotoTimeManager;
import com.cn21.sdk.family.common.CallBack;

import org.simple.eventbus.EventBus;

class MemoryPhotoDataCallback implements CallBack {

    final MemoryPhotoFragment photoFragment;

    MemoryPhotoDataCallback(MemoryPhotoFragment memoryPhotoFragment) {
        photoFragment = memoryPhotoFragment;
    }

    @Override
    public void onPostExecute(Object data) {
        SPhotoTimeStructure structure = (SPhotoTimeStructure) data;
        handleTimeStructure(structure);
    }

    @Override
    public void onError(Exception e) {
        photoFragment.hideLoading();
        photoFragment.showError();
        EventBus.getDefault().post(Integer.valueOf(4), "com.android.smart.tv.cloud189.ACTION_MUSIC_CHANGE_STATUS");
    }

    @Override
    public void onPreExecute() {
        photoFragment.showLoading("正在加载");
    }

    public void handleTimeStructure(SPhotoTimeStructure timeStructure) {
        if (timeStructure == null) {
            // The loading indicator is hidden on each failure or empty path. The success path that
            // calls requestPhotos does not hide it here.
            photoFragment.showError();
            photoFragment.photoAdapter.setHasMore(false);
            photoFragment.hideLoading();
        } else if (timeStructure.photoTimeStructure == null || timeStructure.photoTimeStructure.isEmpty()) {
            photoFragment.showEmpty();
            photoFragment.photoAdapter.setHasMore(false);
            photoFragment.hideLoading();
        } else {
            // Clears the remembered focused view, so focus from a previous list is not restored
            // into the new one.
            photoFragment.focusedView = null;
            YtPhotoTimeManager ytPhotoTimeManager = YtPhotoTimeManager.getInstance();
            ytPhotoTimeManager.setStructure(timeStructure);
            photoFragment.mRecyclerView.setVisibility(View.VISIBLE);
            // The first photo page is requested only if the fragment accepts the first date as its
            // query date. Otherwise the result is treated like an empty structure.
            if (photoFragment.applyQueryDate(ytPhotoTimeManager.getFirstDate())) {
                photoFragment.requestPhotos(photoFragment.queryParam, true);
            } else {
                photoFragment.showEmpty();
                photoFragment.photoAdapter.setHasMore(false);
                photoFragment.hideLoading();
            }
        }
        EventBus.getDefault().post(Integer.valueOf(4), "com.android.smart.tv.cloud189.ACTION_MUSIC_CHANGE_STATUS");
    }

}
