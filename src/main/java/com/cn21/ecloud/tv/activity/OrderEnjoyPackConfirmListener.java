/*
 * Confirm button of the order dialog: dismisses the dialog first, then orders the pack for the
 * position that was captured when the dialog was built.
 */
package com.cn21.ecloud.tv.activity;

import android.view.View;

import com.cn21.ecloud.tv.dialog.ConfirmDialog;

class OrderEnjoyPackConfirmListener implements View.OnClickListener {
    final OrderEnjoyPackActivity orderEnjoyPackActivity;
    final ConfirmDialog dialog;
    final int position;

    OrderEnjoyPackConfirmListener(OrderEnjoyPackActivity orderEnjoyPackActivity, ConfirmDialog dialog, int position) {
        this.orderEnjoyPackActivity = orderEnjoyPackActivity;
        this.dialog = dialog;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        orderEnjoyPackActivity.orderEnjoyPack(position);
    }
}
