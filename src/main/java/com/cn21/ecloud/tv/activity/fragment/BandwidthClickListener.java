/*
 * On click, this listener opens the broadband-binding screen from the fragment's activity and then
 * sends the family-activation broadcast through AppUtil.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.content.Intent;
import android.view.View;

import com.cn21.ecloud.tv.activity.BindingBandWidthNewActivity;
import com.cn21.ecloud.util2.AppUtil;

class BandwidthClickListener implements View.OnClickListener {
    final CreateFamilyBtnFragment fragment;

    BandwidthClickListener(CreateFamilyBtnFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(fragment.getActivity(), BindingBandWidthNewActivity.class);
        fragment.getActivity().startActivity(intent);
        // The broadcast goes out right after the launch request, without waiting for the new
        // screen to appear.
        AppUtil.sendFamilyActivateBroadcast();
    }
}
