/*
 * Whenever a view it listens to gains focus, its selected state is cleared, so the two states do
 * not show together. A loss of focus changes nothing.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.view.View;

class BroadbandAreaFocusListener implements View.OnFocusChangeListener {

    final BroadbandAreaSelectFragment areaSelectFragment;

    BroadbandAreaFocusListener(BroadbandAreaSelectFragment fragment) {
        this.areaSelectFragment = fragment;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            v.setSelected(false);
        }
    }
}
