/*
 * When a video item loses focus, its name text goes back to middle ellipsizing and is deselected,
 * and the item animates back to scale 1.0 over 150 ms; gaining focus is ignored.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.android.smart.tv.cloud189.R;

/**
 * 失焦时还原文字显示并恢复缩放
 */
class VideoMoreFocusListener implements View.OnFocusChangeListener {
    final PersonalVideoMoreFragment fragment;

    VideoMoreFocusListener(PersonalVideoMoreFragment f) {
        this.fragment = f;
    }

    @Override
    public void onFocusChange(final View itemView, boolean hasFocus) {
        if (!hasFocus) {
            // --- 滚动文字还原 ---
            View textView = itemView.findViewById(R.id.newest_name);
            if (textView != null) {
                ((TextView) textView).setEllipsize(TextUtils.TruncateAt.MIDDLE);
                textView.setSelected(false);
            }

            // --- 解除放大效果 ---
            itemView.clearAnimation();
            itemView.animate().scaleX(1f).scaleY(1f).setDuration(150).start();
        }
    }
}
