/*
 * Sends clicks on the binding account screen to the owning fragment by view id. The finish button
 * submits, the area text opens help, the forget text shows the forget dialog and the change text
 * goes back.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.view.View;

import com.android.smart.tv.cloud189.R;

class BindingAccountClickListener2 implements View.OnClickListener {

    final BindingBandWidthAccountIdFragment bindingFragment;

    BindingAccountClickListener2(BindingBandWidthAccountIdFragment fragment) {
        this.bindingFragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Clicks on any other view id are ignored.
        switch (v.getId()) {
            case R.id.finish_btn:
                bindingFragment.submit();
                break;
            case R.id.binding_account_tv_area:
                bindingFragment.openHelp();
                break;
            case R.id.binding_account_tv_forget:
                bindingFragment.showForgetDialog();
                break;
            case R.id.binding_account_tv_change:
                bindingFragment.goBack();
                break;
        }
    }
}
