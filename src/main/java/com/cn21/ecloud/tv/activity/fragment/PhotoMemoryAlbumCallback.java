/*
 * Passes a loaded memory album list to the photo fragment's adapter through setMemoryAlbums.
 * Errors are swallowed and leave the adapter unchanged.
 */
package com.cn21.ecloud.tv.activity.fragment;

import com.cn21.ecloud.analysis.bean.MemoryAlbumList;
import com.cn21.ecloud.tv.business.PhotoAlbumManager;

/**
 * 回忆相册数据回调
 * <li>onLoaded: 更新 adapter</li>
 * <li>onError: 忽略</li>
 */
class PhotoMemoryAlbumCallback implements PhotoAlbumManager.PhotoAlbumCallback {
    final PhotoFragment fragment;

    PhotoMemoryAlbumCallback(PhotoFragment f) { this.fragment = f; }

    @Override
    public void onLoaded(Object o) {
        // A result that is not a MemoryAlbumList throws on this cast.
        MemoryAlbumList mList = (MemoryAlbumList) o;
        fragment.photoAdapter.setMemoryAlbums(mList);
    }

    @Override
    public void onError(Exception e) {
    }
}
