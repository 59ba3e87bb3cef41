/*
 * Passes every URL decision to the default WebViewClient behaviour and returns its result as it
 * is.
 */
package com.cn21.ecloud.tv.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class WebViewBaseClient extends WebViewClient {
    WebViewBaseClient(WebViewBaseActivity activity) {
        this.activity = activity;
    }

    final WebViewBaseActivity activity;

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return super.shouldOverrideUrlLoading(view, url);
    }
}
