/*
 * Click listener for the error view's refresh button; each click calls the photo fragment's
 * refresh.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.view.View;

/**
 * Error 页面刷新按钮
 */
class CityTabErrorRefreshListener implements View.OnClickListener {
    final PhotoFragment fragment;
    CityTabErrorRefreshListener(PhotoFragment f) { this.fragment = f; }

    @Override
    public void onClick(View v) {
        fragment.refresh();
    }
}
