/*
 * Routes clicks on the order screen by view id. The ten-yuan item opens the order confirm dialog
 * with position 2 and the zero-yuan item with position 1. The bind-other-bandwidth button leaves
 * the screen, and other ids are ignored.
 */
package com.cn21.ecloud.tv.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.android.smart.tv.cloud189.R;

class OrderEnjoyPackClickListener implements View.OnClickListener {
    final OrderEnjoyPackActivity orderEnjoyPackActivity;

    OrderEnjoyPackClickListener(OrderEnjoyPackActivity orderEnjoyPackActivity) {
        this.orderEnjoyPackActivity = orderEnjoyPackActivity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ten_yuan_item_layout:
                orderEnjoyPackActivity.showOrderConfirmDialog(2);
                break;
            case R.id.zero_yuan_item_layout:
                orderEnjoyPackActivity.showOrderConfirmDialog(1);
                break;
            case R.id.btn_bind_other_bandwidth:
                // RESULT_CANCELED with change_account set to true lets the caller tell this exit
                // apart from a plain cancel.
                orderEnjoyPackActivity.setResult(Activity.RESULT_CANCELED, new Intent().putExtra("change_account", true));
                orderEnjoyPackActivity.finish();
                break;
        }
    }
}
