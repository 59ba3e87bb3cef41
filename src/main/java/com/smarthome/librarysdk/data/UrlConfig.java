/*
 * Builds relative API paths with device query strings, and turns relative paths into full URLs
 * against a fixed local base.
 */
package com.smarthome.librarysdk.data;

import android.net.Uri;
import android.text.TextUtils;

import com.smarthome.common.util.Logger;
import com.smarthome.librarysdk.AppInit;
import com.smarthome.librarysdk.model.HardwareInfo;
import com.smarthome.librarysdk.util.PackageUtil;

public class UrlConfig {

    /**
     * 获取广告信息URL
     */
    public static String campaignAdsUrl = "v1/campaign_ads" + buildHttpParam(0);

    public static String applicationUrl = "v1/application";
    /**
     * 获取开机广告URL
     */
    public static String bootAdsUrl = "v1/boot_ads" + buildHttpParam(1);

    /**
     * Called during class initialisation for campaignAdsUrl and bootAdsUrl, so device values are
     * read once and frozen in those strings; queryType is 0 for campaign ads and 1 for boot ads.
     * String.valueOf turns a null value into the text "null" before encoding, and page is sent
     * empty.
     */
    private static String buildHttpParam(int queryType) {
        StringBuffer sb = new StringBuffer();
        sb.append("?account=" + Uri.encode(String.valueOf(HardwareInfo.getUserId())));
        String mac =HardwareInfo.getMac();
        sb.append("&mac=" + Uri.encode(String.valueOf(mac)));
        sb.append("&manufacturer=" + Uri.encode(String.valueOf(HardwareInfo.getManufacturer())));
        sb.append("&model=" + Uri.encode(String.valueOf(HardwareInfo.getModel())));
        sb.append("&version=" + Uri.encode(String.valueOf(PackageUtil.getVersionName(AppInit.getApplication()))));
        sb.append("&page=");
        sb.append("&queryType="+  queryType);
        Logger.d("Config____getHttpParam" + sb.toString());
        return sb.toString();
    }


    public static String withBaseUrl(String url) {
        String fullUrl = null;
        // url must be non-null. A relative path gets the local base plus a slash if it lacks one,
        // so "v1/application" becomes the base followed by "/v1/application"; anything starting
        // with "http" is returned unchanged.
        if (!url.startsWith("http") && !url.startsWith("https")) {
            StringBuffer sb = new StringBuffer();
            if (TextUtils.isEmpty(sb.toString())) {
                sb.append("http://localhost:8080");
            }
            if (!url.startsWith("/")) {
                sb.append("/");
            }
            sb.append(url);
            fullUrl = sb.toString();

        } else {
            fullUrl = url;
        }

        return fullUrl;
    }


}
