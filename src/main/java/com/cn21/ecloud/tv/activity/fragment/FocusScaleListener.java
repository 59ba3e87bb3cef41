/*
 * Scales photo cells up to 1.15 when they gain focus and back to 1.0 when they lose it. The
 * focused view is stored on the fragment, so focusing the same view again skips the animation.
 * Each gain of focus also posts "hide" under the PhotoTabActivity tag on the default event bus.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.os.Build;
import android.view.View;

import org.simple.eventbus.EventBus;

/**
 * 焦点时放大，失焦时恢复原大小
 */
class FocusScaleListener implements PhotoDateAdapter.PhotoFocusListener {
    final PersonalPhotoFragment fragment;

    FocusScaleListener(PersonalPhotoFragment f) { this.fragment = f; }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus && view != null) {
            // Cancelling first keeps a shrink animation that is still running from overriding the
            // new scale.
            view.animate().cancel();  // 取消可能存在的动画
            view.bringToFront();      // Z轴提升
            if (fragment.focusedView == view) {
                // 同一个View，直接设置放大
                view.setScaleX(1.15f);
                view.setScaleY(1.15f);
            } else {
                // 新焦点，执行动画
                view.animate().scaleX(1.15f).scaleY(1.15f).setDuration(150).start();
                // 特定机型上需要在动画后请求父布局重新布局
                if (view.getParent() != null && "EC6108V8U_pub_gdydx".equals(Build.MODEL)) {
                    view.getParent().requestLayout();
                }
            }
            fragment.focusedView = view;
            EventBus.getDefault().post("hide", "PhotoTabActivity");
        } else if (view != null) {
            view.animate().cancel();
            // 放大态时才执行缩小动画，已缩小态跳过
            if (view.getScaleX() >= 1.14f) {
                view.animate().scaleX(1.0f).scaleY(1.0f).setDuration(150).start();
            }
        }
    }
}
