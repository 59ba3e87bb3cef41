/*
 * Asks the server which abilities the device with the given uuid supports, and delivers the answer
 * through FeatureCallback. queryFeatures sends the request through DeviceAbilityApi with a
 * FeatureAbilityCallback, which parses the answer and calls dismissLoading here on an exception.
 */
package com.cn21.yj.camera;

import android.content.Context;
import android.widget.Toast;

import com.cn21.yj.R;
import com.cn21.yj.api.DeviceAbilityApi;
import com.cn21.yj.app.util.ApiReporter;
import com.cn21.yj.app.util.AppUtils;
import com.cn21.yj.model.FeatureSet;
import com.cn21.yj.widget.LoadingDialog;

import java.util.List;

public class FeatureSetQuery {

    private Context mContext;
    private LoadingDialog loadingDialog;
    private DeviceAbilityApi abilityApi;

    public interface FeatureCallback {
        void onError();

        void onFeatureSet(FeatureSet featureSet);
    }

    public FeatureSetQuery(Context mContext) {
        this.mContext = mContext;
        this.abilityApi = new DeviceAbilityApi();
    }

    public void queryFeatures(String uuid, List<String> codes, FeatureCallback cb) {
        String token = AppUtils.getAccessToken();

        // Without network, onError runs at once, before this method returns, and a toast is shown;
        // no request is sent and no report start is made.
        if (!AppUtils.isNetworkAvailable(mContext)) {
            dismissLoading();
            cb.onError();
            Toast.makeText(mContext, R.string.yj_common_net_error, Toast.LENGTH_SHORT).show();
        } else {
            ApiReporter.reportStart("/app/v2/common/getDeviceAbilitySwitch", "");
            abilityApi.getDeviceAbilitySwitch(0, uuid, token, codes,
                    new FeatureAbilityCallback(this, cb));
        }
    }

    final void dismissLoading() {
        if (null != loadingDialog && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
