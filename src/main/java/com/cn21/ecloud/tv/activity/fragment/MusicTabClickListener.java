/*
 * On click, builds a first-page request for 50 items of media type 2, order 3 descending, not
 * limited by onlyPrefer. It reloads the music list with the loading dialog, but only when that
 * list fragment is not hidden.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.view.View;

import com.cn21.ecloud.tv.loader.ListMediaRequestParam;

class MusicTabClickListener implements View.OnClickListener {
    final CloudMusicTabContainerFragment fragment;

    MusicTabClickListener(CloudMusicTabContainerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        ListMediaRequestParam requestParam = new ListMediaRequestParam();
        requestParam.mediaType = 2;
        requestParam.orderBy = 3;
        requestParam.descending = true;
        requestParam.pageNum = 1;
        requestParam.pageSize = 50;

        if (!fragment.musicListFragment.isHidden()) {
            requestParam.onlyPrefer = false;
            fragment.musicListFragment.loadMusicList(requestParam, true);
        }
    }
}
