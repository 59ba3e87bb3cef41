/*
 * Done button handler: finishes the order screen with RESULT_OK, the same result as the close
 * button, so both exits report alike.
 */
package com.cn21.ecloud.tv.activity;

import android.app.Activity;
import android.view.View;

class OrderEnjoyPackDoneListener implements View.OnClickListener {
    final OrderEnjoyPackActivity orderEnjoyPackActivity;

    OrderEnjoyPackDoneListener(OrderEnjoyPackActivity orderEnjoyPackActivity) {
        this.orderEnjoyPackActivity = orderEnjoyPackActivity;
    }

    @Override
    public void onClick(View v) {
        orderEnjoyPackActivity.setResult(Activity.RESULT_OK);
        orderEnjoyPackActivity.finish();
    }
}
