/*
 * Shows the activity's loading indicator while progress is below 100 and hides it once progress
 * reaches 100.
 */
package com.cn21.ecloud.tv.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class YmeLoginChromeClient extends WebChromeClient {
    YmeLoginChromeClient(YmeLoginWebViewActivity activity) {
        this.activity = activity;
    }

    final YmeLoginWebViewActivity activity;

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (newProgress < 100) {
            activity.showLoading();
        } else {
            activity.hideLoading();
        }
    }
}
