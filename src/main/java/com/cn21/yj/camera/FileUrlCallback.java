/*
 * Handles the reply that gives a cloud file's play URL. On a successful reply with a non-empty
 * url, it starts the loader's MediaUrlTask, which resolves the redirect off the UI thread, then
 * calls onUrlReady and hides the dialog; the dialog stays up until then. Every other outcome hides
 * the dialog and calls onUrlError with the file name. The error code is 400003 for a bad or empty
 * response body, the transport result for a failed call, and -1 for an exception.
 */
package com.cn21.yj.camera;

import com.cn21.common.log.Logger;
import com.cn21.yj.app.network.ResultCallback;
import com.cn21.yj.app.util.ApiReporter;
import com.cn21.yj.app.util.AppConfig;
import com.cn21.yj.app.util.DeviceHelper;
import com.cn21.yj.model.CloudVideoRes;

/**
 * 云端文件播放URL获取回调
 * <p>
 * 功能：获取文件播放URL成功或失败后的回调处理
 */
class FileUrlCallback implements ResultCallback {
    final VideoListLoader owner;
    final String fileName;

    FileUrlCallback(VideoListLoader owner, String fileName) {
        this.owner = owner;
        this.fileName = fileName;
    }

    @Override
    public void onResult(int result, Object response) {
        handleResponse(result, (CloudVideoRes) response);
    }

    @Override
    public void onError(Exception e) {
        owner.hideLoading();
        owner.resultListener.onUrlError(fileName, -1, e.getMessage());
        ApiReporter.reportResult("/app/device/getFileUrlById", "", -1, e.getMessage());
    }

    public void handleResponse(int result, CloudVideoRes res) {
        if (result == 0 && res != null) {
            if (res.getCode() == 0) {
                // A null or empty url counts as no data even though the response code is 0.
                if (res.url != null && !res.url.isEmpty()) {
                    ApiReporter.reportResult("/app/device/getFileUrlById", "", 0, "");
                    Logger.i(">>>>>>>", "2 == Constants.networkType, " + (2 == AppConfig.networkType)
                            + ", DeviceHelper.isHuNanTV()=" + DeviceHelper.isHunanIptv());
                    // 异步解析重定向后的播放地址
                    owner.new MediaUrlTask(res.url, fileName, res.privateKey).execute(new Void[0]);
                } else {
                    owner.resultListener.onUrlError(fileName, 400003, "接口成功，数据列表为空");
                    owner.hideLoading();
                    ApiReporter.reportResult("/app/device/getFileUrlById", "", 0, "接口成功，数据列表为空");
                }
            } else {
                owner.resultListener.onUrlError(fileName, 400003, "接口失败或成功无数据");
                owner.hideLoading();
                ApiReporter.reportResult("/app/device/getFileUrlById", "", res.getCode(), "接口失败或成功无数据");
            }
        } else {
            owner.resultListener.onUrlError(fileName, result, "接口失败或成功无数据");
            owner.hideLoading();
            ApiReporter.reportResult("/app/device/getFileUrlById", "", result, "接口失败或成功无数据");
        }
    }
}
