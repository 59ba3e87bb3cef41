/*
 * Shows the outcome of the test request, once loading is hidden: the time elapsed since startTime,
 * which ShowTxtSubscriber stamps just before the call, followed by the response text. Nothing is
 * done once the activity is finishing.
 */
package com.cn21.ecloud.tv.activity;

import io.reactivex.functions.Consumer;

import android.widget.TextView;

import com.android.smart.tv.cloud189.R;

class ShowTxtResultConsumer implements Consumer<String> {
    final ShowTxtActivity showTxtActivity;

    ShowTxtResultConsumer(ShowTxtActivity showTxtActivity) {
        this.showTxtActivity = showTxtActivity;
    }

    @Override
    public void accept(String result) throws Exception {
        if (!showTxtActivity.isFinishing()) {
            // Example: a startTime of 1000 with the clock at 1350 shows 350ms.
            long elapsed = System.currentTimeMillis() - showTxtActivity.startTime;
            showTxtActivity.hideLoading();
            ((TextView) showTxtActivity.findViewById(R.id.txt_msg))
                    .setText("访问耗时:" + String.valueOf(elapsed)
                    + "ms\n网络访问的结果是：\n" + result);
        }
    }
}
