package com.cn21.yj.service;

import android.content.Context;

import com.cn21.yj.widget.ActionCallback;
import com.cn21.yj.widget.LiveGridItem;

/**
 * Used when AppConfig.autoReport is true. Every handler is empty.
 */
class VideoStubCallback implements ActionCallback {

    final YJStubService service;

    VideoStubCallback(YJStubService yjStubService) {
        this.service = yjStubService;
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onItemAdd(Object lgi) {
        // Items must be LiveGridItem; any other type throws ClassCastException.
        onVideoItemAdd((com.cn21.yj.widget.LiveGridItem) lgi);
    }

    @Override
    public void onItemUpdate(Object lgi) {
        // Same cast rule as onItemAdd.
        onVideoItemUpdate((com.cn21.yj.widget.LiveGridItem) lgi);
    }

    @Override
    public void onItemRemove(Object lgi) {
        // Same cast rule as onItemAdd.
        onVideoItemRemove((com.cn21.yj.widget.LiveGridItem) lgi);
    }

    @Override
    public void onMessage(Context c, String s) {

    }

    public void onVideoItemUpdate(com.cn21.yj.widget.LiveGridItem video) {

    }

    public void onVideoItemAdd(com.cn21.yj.widget.LiveGridItem video) {

    }

    public void onVideoItemRemove(com.cn21.yj.widget.LiveGridItem video) {

    }
}
