package com.cn21.ecloud.tv.activity;

import android.view.View;

/** The order screen's confirm button: submits the order, or returns to the main page once ordered. */
class ConfirmClickListener implements View.OnClickListener {
    final OrderActivity orderActivity;

    ConfirmClickListener(OrderActivity orderActivity) {
        this.orderActivity = orderActivity;
    }

    @Override
    public void onClick(View v) {
        orderActivity.proceedAfterOrder();
    }
}
