/*
 * When a video item loses focus, resets the stored text view to middle ellipsis and unselected,
 * and scales the item back to normal over 150 ms.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

class VideoItemFocusChangeListener implements View.OnFocusChangeListener {
    final VideoFragment videoFragment;
    final View view;

    VideoItemFocusChangeListener(VideoFragment videoFragment, View view) {
        this.videoFragment = videoFragment;
        this.view = view;
    }


    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            // view is fixed at construction and may differ from v, the view whose focus changed;
            // only a TextView is reset.
            if (view != null && view instanceof TextView) {
                final TextView item = (TextView) view;
                item.setEllipsize(TextUtils.TruncateAt.MIDDLE);
                view.setSelected(false);
            }

            v.clearAnimation();
            v.animate().scaleX(1.0f).scaleY(1.0f).setDuration(150).start();
        }
    }
}
