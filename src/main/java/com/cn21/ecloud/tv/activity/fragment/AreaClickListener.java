package com.cn21.ecloud.tv.activity.fragment;

import android.view.View;

/**
 * Click handler that always calls showBroadbandAreaDialog on the fragment, whatever view fired.
 */
class AreaClickListener implements View.OnClickListener {
    final InputBandWidthInfoFragment fragment;

    AreaClickListener(InputBandWidthInfoFragment inputBandWidthInfoFragment) {
        this.fragment = inputBandWidthInfoFragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.showBroadbandAreaDialog();
    }
}
