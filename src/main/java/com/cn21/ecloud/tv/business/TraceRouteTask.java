/*
 * Opens a connection to the manager's URL to learn the final address after redirects, then runs
 * TraceRoute on that host. It collapses the output onto one line and stores it in
 * AppConfig.traceRouteInfo.
 */
package com.cn21.ecloud.tv.business;

import android.text.TextUtils;

import com.cn21.lib.common.Logger;
import com.cn21.ecloud.base.AppConfig;
import com.cn21.ecloud.util2.TraceRoute;

import java.net.HttpURLConnection;
import java.net.URL;

class TraceRouteTask implements Runnable {
  final TraceRouteManager owner;

  TraceRouteTask(TraceRouteManager mgr) {
    this.owner = mgr;
  }

  @Override
  public void run() {
    //获取重定向URL
    String redirectUrl = null;
    HttpURLConnection connection = null;
    try {
      connection = (HttpURLConnection) new URL(owner.url).openConnection();
      // Sending the request makes HttpURLConnection follow redirects, and getURL then returns the
      // final address.
      connection.getResponseCode();
      redirectUrl = connection.getURL().toString();
    } catch (Throwable e) {
      e.printStackTrace();
    } finally {
      if (connection != null) {
        connection.disconnect();
      }
    }

    String urlToTrace = owner.url;
    // If the lookup failed, the full original URL is traced rather than just a host.
    if (!TextUtils.isEmpty(redirectUrl)) {
      try {
        URL url = new URL(redirectUrl);
        urlToTrace = url.getHost();
      } catch (Exception e) {
      }
    }

    String result = TraceRoute.traceRoute(urlToTrace);
    if (!TextUtils.isEmpty(result)) {
      // For example, "1  a  2 ms\n2  b" becomes "1 a 2 ms; 2 b".
      result = result.replaceAll(" +", " ");
      result = result.replaceAll("\\n", "; ");
      Logger.d("GetTraceRouteProcess","route:" + result);
      // Only a non-empty result replaces the stored trace information.
      AppConfig.traceRouteInfo = result;
    }
  }

}
