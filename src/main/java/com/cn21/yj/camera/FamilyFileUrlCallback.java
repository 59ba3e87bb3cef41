/*
 * Handles the answer to a family cloud file download URL request for VideoListLoader, identified
 * by requestKey. A nonempty URL is passed, with requestKey, to a new MediaUrlTask that is executed
 * on the loader. Every other outcome calls resultListener.onUrlError with requestKey and a numeric
 * code, hides the loader's loading indicator and reports to ApiReporter.
 */
package com.cn21.yj.camera;

import com.cn21.common.log.Logger;
import com.cn21.yj.app.network.ResultCallback;
import com.cn21.yj.app.util.ApiReporter;
import com.cn21.yj.app.util.AppConfig;
import com.cn21.yj.app.util.DeviceHelper;
import com.cn21.yj.model.HXCloudVideoRes;

class FamilyFileUrlCallback implements ResultCallback {

    final String requestKey;
    final VideoListLoader presenter;

    FamilyFileUrlCallback(VideoListLoader presenterRef, String key) {
        this.presenter = presenterRef;
        this.requestKey = key;
    }

    @Override
    public void onResult(int status, Object result) {
        HXCloudVideoRes response = (HXCloudVideoRes) result;
        handleResponse(status, response);
    }

    @Override
    public void onError(Exception e) {
        presenter.hideLoading();
        // An exception uses code 400001; every failed answer below uses 400003.
        presenter.resultListener.onUrlError(requestKey, 400001, e.getMessage());
        ApiReporter.report("/app/tv/getFamilyYunFileDownloadUrl", "", -1, e.getMessage());
    }

    public void handleResponse(int status, HXCloudVideoRes response) {
        if (status == 0 && response != null) {
            if (response.code == 0) {
                if (response.fileDownloadUrl != null && !response.fileDownloadUrl.isEmpty()) {
                    ApiReporter.report("/app/tv/getFamilyYunFileDownloadUrl", "", 0, "");
                    // Only logs the last network type and the DeviceHelper.isHunanIptv result;
                    // neither affects which path is taken.
                    Logger.i(">>>>>>>", "2 == Constants.networkType, " + (2 == AppConfig.lastNetworkType)
                            + ", DeviceHelper.isHuNanTV()=" + DeviceHelper.isHunanIptv());
                    // The task is an inner-class instance bound to presenter; unlike the failure
                    // paths, this path does not call hideLoading.
                    presenter.new MediaUrlTask(response.fileDownloadUrl, requestKey, null).execute(new Void[0]);
                } else {
                    presenter.resultListener.onUrlError(requestKey, 400003, "接口成功，数据列表为空");
                    presenter.hideLoading();
                    ApiReporter.report("/app/tv/getFamilyYunFileDownloadUrl", "", 0, "接口成功，数据列表为空");
                }
            } else {
                // A nonzero code reports the response code as the status; a null response or a
                // nonzero status below reports the status instead.
                presenter.resultListener.onUrlError(requestKey, 400003, "接口失败或成功无数据");
                presenter.hideLoading();
                ApiReporter.report("/app/tv/getFamilyYunFileDownloadUrl", "", response.code, "接口失败或成功无数据");
            }
        } else {
            presenter.resultListener.onUrlError(requestKey, 400003, "接口失败或成功无数据");
            presenter.hideLoading();
            ApiReporter.report("/app/tv/getFamilyYunFileDownloadUrl", "", status, "接口失败或成功无数据");
        }
    }
}
