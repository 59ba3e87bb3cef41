/*
 * Dismisses the confirm dialog passed in at construction on any click, whichever view was clicked,
 * and does nothing else. It acts as a plain close button for that dialog.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.view.View;

import com.cn21.ecloud.tv.dialog.ConfirmDialog;

class DismissClickListener2 implements View.OnClickListener {

    final BindingBandWidthAccountIdFragment bindingFragment;
    final ConfirmDialog dialog;

    DismissClickListener2(BindingBandWidthAccountIdFragment fragment, ConfirmDialog confirmDialog) {
        this.bindingFragment = fragment;
        this.dialog = confirmDialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
