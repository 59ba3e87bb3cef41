/*
 * Shared click handler for the bandwidth binding screen that dispatches on the clicked view's id
 * to exactly one fragment action: the area dialog, the forget dialog, the binding page, or doBind.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.view.View;

import com.android.smart.tv.cloud189.R;

class BindingAccountClickListener implements View.OnClickListener {
    final InputBandWidthInfoFragment fragment;

    BindingAccountClickListener(InputBandWidthInfoFragment inputBandWidthInfoFragment) {
        this.fragment = inputBandWidthInfoFragment;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.binding_account_tv_area:
                this.fragment.showBroadbandAreaDialog();
                return;
            case R.id.binding_account_tv_forget:
                this.fragment.showForgetDialog();
                return;
            case R.id.binding_account_tv_change:
                this.fragment.openBindingPage();
                return;
            case R.id.btn_binding_bandwidth:
                this.fragment.doBind();
                return;
            // Ids without a case are ignored, so a view registered with this listener needs its
            // own case here before a click on it does anything.
            default:
                return;
        }
    }
}
