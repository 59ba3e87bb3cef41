/*
 * Scroll listener for the video "more" grid. While there are more pages, reaching the last item
 * calls tryLoadMore. Once there are none, scrolling past the first item adds the go-to-top footer.
 * Each callback also posts 4 on the music status tag at the top and 3 elsewhere.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.support.v7.widget.RecyclerView;

import org.simple.eventbus.EventBus;

/**
 * 滚动监听 — 自动加载 + 音乐状态切换
 */
class VideoMoreScrollListener extends RecyclerView.OnScrollListener {
    final PersonalVideoMoreFragment fragment;
    final com.open.androidtvwidget.recycle.TvGridLayoutManager layoutManager;

    VideoMoreScrollListener(PersonalVideoMoreFragment f, com.open.androidtvwidget.recycle.TvGridLayoutManager lm) {
        this.fragment = f;
        this.layoutManager = lm;
    }

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        // This value is read once and used for both the footer check and the music state.
        int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
        // --- 还有更多数据时，滚动到最后一项则加载下一页 ---
        if (fragment.adapter.hasMore()) {
            // Example: with 30 items, tryLoadMore runs on each scroll callback in which position
            // 29 is the last visible item.
            if (layoutManager.findLastVisibleItemPosition() == view.getAdapter().getItemCount() - 1) {
                fragment.tryLoadMore();
            }
        } else {
            if (firstVisibleItem > 0) {
                fragment.dataHolder.addGotoTopFooter(fragment.activity, fragment.mRecyclerView, fragment.adapter, true);
            }
        }
        // --- 根据是否滚动到顶部切换音乐状态 ---
        if (firstVisibleItem <=0){
            EventBus.getDefault().post(Integer.valueOf(4), "com.android.smart.tv.cloud189.ACTION_MUSIC_CHANGE_STATUS");
        }else {
            EventBus.getDefault().post(Integer.valueOf(3), "com.android.smart.tv.cloud189.ACTION_MUSIC_CHANGE_STATUS");
        }
    }
}
