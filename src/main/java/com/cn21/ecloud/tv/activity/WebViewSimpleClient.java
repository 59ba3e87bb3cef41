/*
 * Finishes the activity when the page navigates to a URL that begins with the back_flag string
 * resource.
 */
package com.cn21.ecloud.tv.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.android.smart.tv.cloud189.R;

class WebViewSimpleClient extends WebViewClient {
    WebViewSimpleClient(WebViewSimpleActivity activity) {
        this.activity = activity;
    }

    final WebViewSimpleActivity activity;

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        boolean handled;
        // Returning true means the WebView does not load that URL itself. Every other URL falls
        // through to the default behaviour.
        if (url.startsWith(activity.getString(R.string.back_flag))) {
            activity.finish();
            handled = true;
        } else {
            handled = super.shouldOverrideUrlLoading(view, url);
        }
        return handled;
    }
}
