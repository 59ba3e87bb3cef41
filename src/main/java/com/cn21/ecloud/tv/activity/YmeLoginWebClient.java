/*
 * Automates a login page in a WebView. After each finished page it fills the userAcct and password
 * fields and clicks submitBtn, then sets pageLoaded so that later page starts go to
 * finishWithToken. A load error shows a toast and finishes the activity.
 */
package com.cn21.ecloud.tv.activity;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.cn21.common.util.Logger;

class YmeLoginWebClient extends WebViewClient {
    YmeLoginWebClient(YmeLoginWebViewActivity activity) {
        this.activity = activity;
    }

    final YmeLoginWebViewActivity activity;

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        Logger.v("YmeLoginWebViewActivity", "onPageStarted()");
        super.onPageStarted(view, url, favicon);
        // pageLoaded is set only after a page finishes, so the first page start is never
        // passed on. Every later start goes to finishWithToken.
        if (activity.pageLoaded) {
            activity.finishWithToken(url);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        Logger.v("YmeLoginWebViewActivity", "onPageFinished()");
        // Each javascript: URL runs as a snippet in the current page. This happens after every
        // finished page, not only the first one.
        activity.webView.loadUrl("javascript:document.getElementById(\"userAcct\").value=\"" + escapeJs(activity.userName) + "\";");
        activity.webView.loadUrl("javascript:document.getElementById(\"password\").value=\"" + escapeJs(activity.password) + "\";");
        // The click is delayed 1000 ms inside the page, so pageLoaded is already true when the
        // submit starts the next page.
        activity.webView.loadUrl("javascript:setTimeout(function(){document.getElementById(\"submitBtn\").click();},1000);");
        activity.pageLoaded = true;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        Logger.v("YmeLoginWebViewActivity", "onPageFinished()");
        Toast.makeText(activity, "网页加载出错,请重试", Toast.LENGTH_SHORT).show();
        activity.finish();
    }

    // Escapes a value for use inside a double-quoted JavaScript string
    private static String escapeJs(String value) {
        // Backslashes are doubled before quotes are escaped. In the other order, the backslash
        // added in front of a quote would itself be doubled. Example: a"b\c becomes a\"b\\c, and a
        // null value becomes the text "null".
        return String.valueOf(value).replace("\\", "\\\\").replace("\"", "\\\"");
    }
}
