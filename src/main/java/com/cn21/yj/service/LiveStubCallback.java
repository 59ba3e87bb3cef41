/*
 * Turns the untyped ActionCallback events from a LiveViewUnit player into typed hooks. onAdd,
 * onUpdate and onRemove cast their argument to LiveViewUnit and forward it to the matching
 * onLiveItem method. Those hooks and both loading callbacks have empty bodies, so every event is
 * accepted and nothing further happens.
 */
package com.cn21.yj.service;

import android.content.Context;

import com.cn21.yj.widget.ActionCallback;
import com.cn21.yj.widget.LiveViewUnit;

class LiveStubCallback implements ActionCallback {

    /**
     * The service that created this callback, fixed in the constructor.
     */
    final YJStubService service;

    LiveStubCallback(YJStubService yjStubService) {
        this.service = yjStubService;
    }

    @Override
    public void dismissLoading() {
    }

    @Override
    public void onAdd(Object lvu) {
        // The cast throws ClassCastException for anything but a LiveViewUnit; YJStubService
        // attaches this callback only to a LiveViewUnit player.
        onLiveItemAdd((com.cn21.yj.widget.LiveViewUnit) lvu);
    }

    @Override
    public void onUpdate(Object lvu) {
        // Same cast rule as onAdd.
        onLiveItemUpdate((com.cn21.yj.widget.LiveViewUnit) lvu);
    }

    @Override
    public void onRemove(Object lvu) {
        // Same cast rule as onAdd.
        onLiveItemRemove((com.cn21.yj.widget.LiveViewUnit) lvu);
    }

    @Override
    public void showLoading(Context context, String message) {

    }

    public void onLiveItemUpdate(com.cn21.yj.widget.LiveViewUnit lvu) {

    }

    public void onLiveItemAdd(com.cn21.yj.widget.LiveViewUnit lvu) {

    }

    public void onLiveItemRemove(com.cn21.yj.widget.LiveViewUnit lvu) {

    }
}
