/*
 * Ties the activity's loading indicator to the page's load progress.
 */
package com.cn21.ecloud.tv.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class WebViewBaseChromeClient extends WebChromeClient {
    WebViewBaseChromeClient(WebViewBaseActivity activity) {
        this.activity = activity;
    }

    final WebViewBaseActivity activity;

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // Any value below 100 shows the indicator, so showLoading can run many times during one
        // load. At 100 the indicator is hidden, and when logEnabled is set the view scrolls to the
        // largest y offset.
        if (newProgress < 100) {
            activity.showLoading();
        } else {
            activity.hideLoading();
            if (activity.logEnabled) {
                activity.webView.scrollTo(0, Integer.MAX_VALUE);
            }
        }
    }
}
