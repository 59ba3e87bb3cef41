/*
 * Sends two device requests with the current access token: a wake-up call through wakeUpBell and a
 * status query through getElectricStatus. Each request first checks the network. When offline, it
 * calls the caller's network-error method and shows a toast instead of sending. Each result goes
 * to an adapter that is given this presenter.
 */
package com.cn21.yj.camera;

import android.content.Context;
import android.widget.Toast;

import com.cn21.yj.R;
import com.cn21.yj.api.WakeUpBellApi;
import com.cn21.yj.app.util.AppUtils;
import com.cn21.yj.model.ElectricStatusAndElectric;

public class ElectricPresenter {

    private WakeUpBellApi api;
    private Context mContext;
    /**
     * Package-private and replaced on each requestStatus call, so only the most recent caller's
     * callback is kept.
     */
    ElectricErrorCallback errorCallback;
    ElectricStatusCallback statusCallback;

    public ElectricPresenter(Context context) {
        mContext = context;
        api = new WakeUpBellApi();
    }

    /**
     * The callback is stored before the network check, so it must be non-null even on the offline
     * path, where it is called at once.
     */
    public void requestStatus(String devCode, ElectricErrorCallback electricCallback) {
        this.errorCallback = electricCallback;

        if (!AppUtils.isNetworkAvailable(mContext)) {
            errorCallback.onNetworkError();
            Toast.makeText(mContext, R.string.yj_common_net_error, Toast.LENGTH_SHORT).show();
            return;
        }
        String token = AppUtils.getAccessToken();
        api.wakeUpBell(token, devCode, new ResultAdapter(this));
    }

    /**
     * Same flow as requestStatus, but it stores statusCallback and reports offline through
     * onNetworkError2.
     */
    public void requestElectric(String devCode, ElectricStatusCallback electricCallback){
        this.statusCallback = electricCallback;

        if (!AppUtils.isNetworkAvailable(mContext)) {
            statusCallback.onNetworkError2();
            Toast.makeText(mContext, R.string.yj_common_net_error, Toast.LENGTH_SHORT).show();
            return;
        }
        String token = AppUtils.getAccessToken();
        api.getElectricStatus(token, devCode, new ElectricStatusAdapter(this));
    }

    public interface ElectricErrorCallback {
        void onRequestFailed();
        void onNetworkError();
    }

    public interface ElectricStatusCallback {
        void onElectricStatus(ElectricStatusAndElectric electricStatus);
        void onNetworkError2();
    }

}
