/*
 * Callback for loading album covers from the network. A non-empty result updates the fragment's
 * covers, refreshes the cover adapter and saves the list through AlbumCoverCache. An error resets
 * the fragment's cover list and refreshes the adapter.
 */
package com.cn21.ecloud.tv.activity.fragment;

import com.cn21.common.log.Logger;
import com.cn21.ecloud.smartphoto.netapi.bean.MultiBigCoverList;
import com.cn21.ecloud.tv.loader.AlbumCoverCache;
import com.cn21.sdk.family.common.CallBack;

/**
 * 封面列表加载回调
 */
class MultiCoverCallback implements CallBack {
    final PersonalPhotoFragment fragment;
    final AlbumCoverCache coverListener;

    MultiCoverCallback(PersonalPhotoFragment f, AlbumCoverCache cl) {
        this.fragment = f;
        this.coverListener = cl;
    }

    @Override
    public void onPostExecute(Object o) {
        // The result must be a MultiBigCoverList; a null result passes through to handleCoverList.
        handleCoverList((MultiBigCoverList) o);
    }

    @Override
    public void onError(Exception e) {
        Logger.e("PersonalPhotoFragment", "get MultiCoverList:" + e.getMessage());
        fragment.resetCoverList();
        fragment.coverAdapter.notifyDataSetChanged();
    }

    /**
     * Nothing is done before the request starts.
     */
    @Override public void onPreExecute() { }

    public void handleCoverList(MultiBigCoverList coverList) {
        Logger.i("PersonalPhotoFragment", "get multi cover list success from net");
        // A null or empty list changes nothing: the current covers stay and nothing is saved.
        if (coverList == null || coverList.list.isEmpty()) return;

        fragment.updateCovers(coverList);
        fragment.coverAdapter.notifyDataSetChanged();
        coverListener.saveCovers(coverList.list);
    }
}
