/*
 * Task callback that hands a loaded AlbumList to the photo fragment's adapter. Errors are ignored,
 * so the adapter keeps whatever albums it already had.
 */
package com.cn21.ecloud.tv.activity.fragment;

import com.cn21.ecloud.analysis.bean.AlbumList;
import com.cn21.ecloud.tv.business.BusinessTaskRunner;

/**
 * 相册列表数据回调
 * <li>onSuccess: 更新 adapter</li>
 * <li>onError: 忽略</li>
 */
class PhotoAlbumCallback implements BusinessTaskRunner.TaskCallback {
    final PhotoFragment fragment;
    PhotoAlbumCallback(PhotoFragment f) { this.fragment = f; }

    @Override
    public void onSuccess(Object result) {
        // The result is cast to AlbumList without a check.
        AlbumList mList = (AlbumList) result;
        fragment.photoAdapter.setAlbums(mList);
    }

    @Override
    public void onError(Exception e) {
    }
}
