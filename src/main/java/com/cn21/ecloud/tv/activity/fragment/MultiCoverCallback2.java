/*
 * Receives the network result of a multi-cover request for PhotoFragment. A non-empty list is
 * applied to the fragment, passed to its adapter and saved through the AlbumCoverCache. A failure
 * logs the message and clears the adapter's big-cover list.
 */
package com.cn21.ecloud.tv.activity.fragment;

import com.cn21.common.log.Logger;
import com.cn21.ecloud.smartphoto.netapi.bean.MultiBigCoverList;
import com.cn21.ecloud.tv.loader.AlbumCoverCache;
import com.cn21.sdk.family.common.CallBack;

class MultiCoverCallback2 implements CallBack {
    final PhotoFragment photoFragment;

    final AlbumCoverCache coverDisplay;

    MultiCoverCallback2(PhotoFragment photoFragment, AlbumCoverCache coverDisplay) {
        this.photoFragment = photoFragment;
        this.coverDisplay = coverDisplay;
    }

    @Override
    public void onPostExecute(Object object) {
        // The cast is unchecked, so a non-null object of any other type throws ClassCastException
        // here.
        handleMultiCoverList((MultiBigCoverList) object);
    }

    @Override
    public void onError(Exception e) {
        Logger.e("PhotoFragment", "get MultiCoverList:" + e.getMessage());
        photoFragment.photoAdapter.setBigCoverList(null);
    }

    @Override
    public void onPreExecute() {
    }

    public void handleMultiCoverList(MultiBigCoverList result) {
        Logger.i("PhotoFragment", "get multi cover list success from net");
        // A null or empty result leaves the adapter's current covers in place, unlike onError,
        // which sets them to null.
        if (result != null && !result.list.isEmpty()) {
            photoFragment.applyCoverList(result);
            // The adapter gets the fragment's bigCoverList as it stands after applyCoverList, not
            // the raw result.
            photoFragment.photoAdapter.setBigCoverList(photoFragment.bigCoverList);
            coverDisplay.saveCovers(result.list);
        }
    }
}
