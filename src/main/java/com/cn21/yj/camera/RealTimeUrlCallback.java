/*
 * Handles the answer to a real-time video URL request for VideoListLoader. When the status and
 * code are 0 and data is nonempty, the URL from response.getUrl is passed to
 * resultListener.onUrlReady. Every other outcome calls onUrlError with requestKey. Every path
 * hides the loader's loading indicator, and nothing is sent to ApiReporter.
 */
package com.cn21.yj.camera;

import android.text.TextUtils;
import android.util.Log;

import com.cn21.yj.app.network.ResultCallback;
import com.cn21.yj.model.HXRealTimeVideoRes;

class RealTimeUrlCallback implements ResultCallback {

    final String requestKey;
    final VideoListLoader presenter;

    RealTimeUrlCallback(VideoListLoader ref, String key) {
        this.presenter = ref;
        this.requestKey = key;
    }

    @Override
    public void onResult(int status, Object result) {
        HXRealTimeVideoRes response = (HXRealTimeVideoRes) result;
        handleResponse(status, response);
    }

    @Override
    public void onError(Exception e) {
        presenter.hideLoading();
        presenter.resultListener.onUrlError(requestKey, 400001, e.getMessage());
    }

    public void handleResponse(int status, HXRealTimeVideoRes response) {
        if (status == 0 && response != null) {
            if (response.code == 0) {
                // Emptiness is checked on data, while the URL itself comes from getUrl.
                if (!TextUtils.isEmpty(response.data)) {
                    String playUrl = response.getUrl();
                    Log.i(">>>>>>>>", "getHXRealTimeURL, " + playUrl);
                    // requestKey is not passed on success, and the three other arguments are null.
                    presenter.resultListener.onUrlReady(playUrl, null, null, null);
                    presenter.hideLoading();
                } else {
                    presenter.resultListener.onUrlError(requestKey, 400003, "接口成功，数据列表为空");
                    presenter.hideLoading();
                }
            } else {
                presenter.resultListener.onUrlError(requestKey, 400003, "接口失败或成功无数据");
                presenter.hideLoading();
            }
        } else {
            presenter.resultListener.onUrlError(requestKey, 400003, "接口失败或成功无数据");
            presenter.hideLoading();
        }
    }
}
