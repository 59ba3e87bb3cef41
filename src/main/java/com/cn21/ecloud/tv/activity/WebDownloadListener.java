/*
 * Hands each WebView download to whatever activity handles an ACTION_VIEW of its URL. Only the URL
 * is used; the user agent, disposition, MIME type and length are ignored.
 */
package com.cn21.ecloud.tv.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

import com.cn21.common.util.Logger;

/**
 * A download link of a web page opens in the system's viewer for its URL.
 */
class WebDownloadListener implements DownloadListener {
    WebDownloadListener(Activity activity) {
        this.activity = activity;
    }

    final Activity activity;

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            // With no app able to view the URL, the download is dropped and only logged, so the
            // user sees nothing.
            Logger.e("WebDownloadListener", "no viewer for " + url);
        }
    }
}
