package com.cn21.yj.service;

import android.content.Context;

import com.cn21.yj.widget.ActionCallback;
import com.cn21.yj.widget.LiveViewUnit;

/**
 * Used when AppConfig.autoReport is false. Every handler is empty.
 */
class LiveStubCallback implements ActionCallback {

    final YJStubService service;

    LiveStubCallback(YJStubService yjStubService) {
        this.service = yjStubService;
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onItemAdd(Object lvu) {
        // Items must be LiveViewUnit; any other type throws ClassCastException.
        onLiveItemAdd((com.cn21.yj.widget.LiveViewUnit) lvu);
    }

    @Override
    public void onItemUpdate(Object lvu) {
        // Same cast rule as onItemAdd.
        onLiveItemUpdate((com.cn21.yj.widget.LiveViewUnit) lvu);
    }

    @Override
    public void onItemRemove(Object lvu) {
        // Same cast rule as onItemAdd.
        onLiveItemRemove((com.cn21.yj.widget.LiveViewUnit) lvu);
    }

    @Override
    public void onMessage(Context c, String s) {

    }

    public void onLiveItemUpdate(com.cn21.yj.widget.LiveViewUnit lvu) {

    }

    public void onLiveItemAdd(com.cn21.yj.widget.LiveViewUnit lvu) {

    }

    public void onLiveItemRemove(com.cn21.yj.widget.LiveViewUnit lvu) {

    }
}
