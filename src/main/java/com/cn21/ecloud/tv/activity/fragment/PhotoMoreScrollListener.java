/*
 * Scroll listener for the photo "more" grid. While the adapter has more pages, reaching the last
 * item triggers loadMore. Once there are no more pages, scrolling past the first item adds the
 * go-to-top footer. Each scroll callback also posts 4 on the music status tag at the top and 3
 * elsewhere.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.support.v7.widget.RecyclerView;

import org.simple.eventbus.EventBus;

/**
 * 自动加载更多 + 音乐状态切换
 */
class PhotoMoreScrollListener extends RecyclerView.OnScrollListener {
    final PersonalPhotoMoreFragment fragment;
    final com.open.androidtvwidget.recycle.TvGridLayoutManager layoutManager;

    PhotoMoreScrollListener(PersonalPhotoMoreFragment f, com.open.androidtvwidget.recycle.TvGridLayoutManager lm) {
        this.fragment = f;
        this.layoutManager = lm;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
        int itemCount = recyclerView.getAdapter().getItemCount();
        int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
        if (fragment.adapter.hasMore()) {
            // 滚动到最后一项时加载下一页
            if (lastVisibleItem == itemCount - 1) {
                fragment.loadMore();
            }
        } else {
            if (firstVisibleItem > 0) {
                fragment.selectionHelper.addGotoTopFooter(fragment.activity, fragment.mRecyclerView, fragment.adapter, true);
            }
        }
        // 根据是否滚动到顶部切换音乐状态
        if (firstVisibleItem <=0){
            EventBus.getDefault().post(Integer.valueOf(4), "com.android.smart.tv.cloud189.ACTION_MUSIC_CHANGE_STATUS");
        }else {
            EventBus.getDefault().post(Integer.valueOf(3), "com.android.smart.tv.cloud189.ACTION_MUSIC_CHANGE_STATUS");
        }
    }
}
