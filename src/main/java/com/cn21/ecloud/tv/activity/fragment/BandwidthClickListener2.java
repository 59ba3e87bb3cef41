/*
 * Click handler that starts binding through the fragment's doBind whichever view was clicked,
 * since the view id is never checked.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.view.View;

class BandwidthClickListener2 implements View.OnClickListener {
    final InputBandWidthInfoFragment fragment;

    BandwidthClickListener2(InputBandWidthInfoFragment inputBandWidthInfoFragment) {
        this.fragment = inputBandWidthInfoFragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.doBind();
    }
}
