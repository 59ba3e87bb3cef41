/*
 * Runs one connectivity probe in the background for SmartLifeFragment and reports the outcome on
 * the event bus under "check_network_tag". NetworkCheckCallback adds 10 or 20 to progress and then
 * calls reportNetworkCheck. That method maps the sum to "normal", "special" or a ":"-prefixed
 * value.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.os.AsyncTask;

import com.cn21.yj.app.network.HttpUtil;

import org.simple.eventbus.EventBus;

class NetworkCheckTask extends AsyncTask<Object, Object, Object> {
    final SmartLifeFragment fragment;
    /**
     * Sum of outcomes: 10 for a normal result, 20 for a failed request or code -1.
     */
    int progress = 0;

    NetworkCheckTask(SmartLifeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected Object doInBackground(Object... params) {
        // Marks a check as pending; reportNetworkCheck clears it only when it posts "normal" or
        // "special".
        fragment.isNetworkChecked = true;
        HttpUtil.getNoProxy("http://www.baidu.com/",
                null,
                new NetworkCheckCallback(this), 6);

        return null;
    }

    final void reportNetworkCheck() {
        if (10 == progress) {
            //正常
            EventBus.getDefault().post("normal", "check_network_tag");
            fragment.isNetworkChecked = false;
        } else if (progress > 10) {
            //异常
            EventBus.getDefault().post("special", "check_network_tag");
            fragment.isNetworkChecked = false;
        } else {
            // Any sum below 10, for example 0, posts ":0" and leaves isNetworkChecked set.
            EventBus.getDefault().post(":" + progress, "check_network_tag");
        }
    }

}
