/*
 * Reacts to a fetched log strategy on behalf of a LogProxy. A reply with code 0 and isUpload "1"
 * makes it ask the proxy to send each comma-separated date in logDates. Code -1 with message
 * Forbidden or imcompatable disables CLog through ClogUtils. Any non-null reply has its extentXSp
 * and extentXSc stored, which LogManager later reads to stop logging or critical uploads.
 */
package com.cn21.cn21log;

import android.text.TextUtils;
import android.util.Log;

import java.util.Arrays;

final class ConfigResultHandler implements ConfigTask.ConfigCallback {

    final LogProxy proxy;

    ConfigResultHandler(LogProxy proxy) {
        this.proxy = proxy;
    }

    @Override
    public final void onConfigResult(LogStrategy result) {
        // 允许上传
        if (result != null && result.code == 0 && "1".equals(result.isUpload)) {
            if (LogProxy.debug) {
                Log.d("CLOG_DEBUG", proxy.tag + "CLogConfigAction | " + result.toString());
            }

            //上传文件为：result.logDates
            String logDates = result.logDates;
            if (!TextUtils.isEmpty(logDates)) {
                String[] dates = logDates.split(",");
                proxy.sendLogFiles(Arrays.asList(dates), null);
            }
        }

        // 特定场景禁用 CLog 功能
        if (result != null && result.code == -1 && ("Forbidden".equals(result.message) || "imcompatable".equals(result.message))) {
            ClogUtils.disableClog(proxy.context);
        }

        // 更新 xsp、xsc 值
        if (result != null) {
            ClogUtils.saveXsp(proxy.context, result.extentXSp);
            ClogUtils.saveXsc(proxy.context, result.extentXSc);
        }
    }
}
