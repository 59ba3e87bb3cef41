/*
 * Scales a focused view to 115% over 150 ms and brings it to the front so it draws over its
 * neighbours. On focus loss it clears any view animation and scales back to normal size.
 */
package com.cn21.ecloud.tv.adapter;

import android.view.View;

class CloudFocusListener implements View.OnFocusChangeListener {
    final CloudPhotoDateAdapter.CloudPhotoDateViewHolder holder;

    CloudFocusListener(CloudPhotoDateAdapter.CloudPhotoDateViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            v.bringToFront();
            v.animate().scaleX(1.15f).scaleY(1.15f).setDuration(150).start();
        } else {
            v.clearAnimation();
            v.animate().scaleX(1.0f).scaleY(1.0f).setDuration(150).start();
        }
    }
}
