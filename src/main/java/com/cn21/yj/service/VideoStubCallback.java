/*
 * Turns the untyped ActionCallback events from a LiveGridItem player into typed hooks. onAdd,
 * onUpdate and onRemove cast their argument to LiveGridItem and forward it to the matching
 * onVideoItem method. Those hooks and both loading callbacks have empty bodies, so every event is
 * accepted and nothing further happens.
 */
package com.cn21.yj.service;

import android.content.Context;

import com.cn21.yj.widget.ActionCallback;
import com.cn21.yj.widget.LiveGridItem;

class VideoStubCallback implements ActionCallback {

    /**
     * The service that created this callback, fixed in the constructor.
     */
    final YJStubService service;

    VideoStubCallback(YJStubService yjStubService) {
        this.service = yjStubService;
    }

    @Override
    public void dismissLoading() {
    }

    @Override
    public void onAdd(Object lgi) {
        // The cast throws ClassCastException for anything but a LiveGridItem; YJStubService
        // attaches this callback only to a LiveGridItem player.
        onVideoItemAdd((com.cn21.yj.widget.LiveGridItem) lgi);
    }

    @Override
    public void onUpdate(Object lgi) {
        // Same cast rule as onAdd.
        onVideoItemUpdate((com.cn21.yj.widget.LiveGridItem) lgi);
    }

    @Override
    public void onRemove(Object lgi) {
        // Same cast rule as onAdd.
        onVideoItemRemove((com.cn21.yj.widget.LiveGridItem) lgi);
    }

    @Override
    public void showLoading(Context context, String message) {

    }

    public void onVideoItemUpdate(com.cn21.yj.widget.LiveGridItem video) {

    }

    public void onVideoItemAdd(com.cn21.yj.widget.LiveGridItem video) {

    }

    public void onVideoItemRemove(com.cn21.yj.widget.LiveGridItem video) {

    }
}
