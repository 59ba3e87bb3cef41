package com.cn21.yj.camera;

import android.content.Context;
import android.widget.Toast;

import com.cn21.yj.R;
import com.cn21.yj.api.MediaUrlApi;
import com.cn21.yj.app.util.ApiReporter;
import com.cn21.yj.app.util.AppUtils;
import com.cn21.yj.model.MediaUrl;
import com.cn21.yj.widget.LoadingDialog;

/**
 * Fetches a device's media URL of the given type, optionally behind a loading dialog.
 */
public class MediaUrlLoader {

    public interface MediaUrlCallback {
        void onMediaUrl(int type, MediaUrl media, long requestTime);

        void onError(long requestTime);
    }

    private Context mContext;
    private LoadingDialog loadingDialog;
    private MediaUrlApi mediaApi;
    /** Raised by cancelNotifyLoadSuccess: answers of requests made before it are not passed on. */
    int generation;

    public MediaUrlLoader(Context mContext) {
        this.mContext = mContext;
        this.mediaApi = new MediaUrlApi();
    }

    /**
     * requestTime is only passed along, to onError here and to the callback, so callers can
     * match an answer to its request.
     */
    public void loadMediaUrl(String deviceCode, String type, MediaUrlCallback callback,
            boolean showLoading, long requestTime) {
        if (showLoading) {
            showLoading();
        }

        if (!AppUtils.isNetworkAvailable(mContext)) {
            // Does nothing when showLoading was false and no dialog is showing.
            dismissLoading();
            callback.onError(requestTime);
            Toast.makeText(mContext, R.string.yj_common_net_error, Toast.LENGTH_SHORT).show();
        } else {
            String accessToken = AppUtils.getAccessToken();
            ApiReporter.reportStart("/gw/accountservice/getDeviceMediaUrl", "");
            mediaApi.getMediaUrl(accessToken, deviceCode, type,
                    new MediaUrlRequestCallback(this, callback, requestTime));
        }
    }

    /** Answers of the requests already made won't reach their callbacks. */
    public void cancelNotifyLoadSuccess() {
        generation++;
    }

    /**
     * Dismisses any earlier dialog before showing a new one.
     */
    private void showLoading() {
        dismissLoading();
        loadingDialog = new LoadingDialog(mContext);
        loadingDialog.setMessage(mContext.getString(R.string.yj_common_loading));
        loadingDialog.show();
    }

    final void dismissLoading() {
        if (null != loadingDialog && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
