/*
 * Keeps every link the ad page follows loading in the same WebView, returning true to mark it
 * handled, and logs each finished page's URL.
 */
package com.smarthome.librarysdk.ad;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.smarthome.common.util.Logger;

/**
 * Keeps the web ad's navigation inside its own view.
 */
public class AdWebViewClient extends WebViewClient {

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        Logger.info("AdWebViewClient____onPageFinished url:" + url);
    }
}
