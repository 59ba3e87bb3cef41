/*
 * Fetches the IPTV functions for an area, user and device, with an optional loading dialog. The
 * request is answered through an IptvFunctionHandler that holds this presenter and the caller's
 * callback. The handler closes the dialog through dismissLoading before it reports success, empty
 * or error.
 */
package com.cn21.yj.camera;

import android.content.Context;
import android.widget.Toast;

import com.cn21.yj.R;
import com.cn21.yj.api.IptvFunctionApi;
import com.cn21.yj.app.util.AppUtils;
import com.cn21.yj.model.IPTVFunction;
import com.cn21.yj.widget.LoadingDialog;

public class IptvFunctionPresenter {

    private IptvFunctionApi api;
    private Context mContext;
    private LoadingDialog progressDialog;

    public IptvFunctionPresenter(Context context) {
        mContext = context;
        api = new IptvFunctionApi();
    }

    public void queryFunction(String areaId, String userName, String deviceCode, IptvFunctionCallback callback,boolean showProgressDialog) {
        if(showProgressDialog) {
            // The dialog is shown before the network check, so the offline path must dismiss it
            // again.
            showLoading();
        }
        if (!AppUtils.isNetworkAvailable(mContext)) {
            dismissLoading();
            // Offline requests end in onError, the same callback the handler uses for failed
            // replies.
            callback.onError();
            Toast.makeText(mContext, R.string.yj_common_net_error, Toast.LENGTH_SHORT).show();
            return;
        }
        api.getIptvFunction(areaId, userName, deviceCode, new IptvFunctionHandler(this, callback));
    }

    private void showLoading(){
        // A new dialog replaces the field on every call, so only the latest one can be dismissed.
        progressDialog = new LoadingDialog(mContext);
        progressDialog.setMessage(mContext.getString(R.string.yj_common_loading));
        progressDialog.show();
    }

    /**
     * Package-private so the handler can close the dialog. It does nothing if no dialog was
     * created or the dialog is already hidden.
     */
    final void dismissLoading() {
        if(progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public interface IptvFunctionCallback {
        void onEmpty();
        void onError();
        void onSuccess(IPTVFunction function);
    }

}
