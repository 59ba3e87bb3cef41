/*
 * Turns the IPTV-function API response into one of three outcomes for the caller: success, empty
 * or error. Each outcome first closes the presenter's loading dialog and then reports the
 * request's code and message to ApiReporter.
 */
package com.cn21.yj.camera;

import com.cn21.yj.app.network.ResultCallback;
import com.cn21.yj.app.util.ApiReporter;
import com.cn21.yj.model.IPTVFunction;

class IptvFunctionHandler implements ResultCallback {

    final IptvFunctionPresenter presenter;
    final IptvFunctionPresenter.IptvFunctionCallback callback;

    IptvFunctionHandler(IptvFunctionPresenter presenter, IptvFunctionPresenter.IptvFunctionCallback callback) {
        this.presenter = presenter;
        this.callback = callback;
    }

    @Override
    public void onResult(int resultCode, Object result) {
        // The result is cast unchecked, so any non-IPTVFunction result throws ClassCastException.
        // A null result passes through to handleResult.
        handleResult(resultCode, (IPTVFunction) result);
    }

    @Override
    public void onError(Exception e) {
        presenter.dismissLoading();
        // A transport failure is reported with code -1 and the exception's message.
        callback.onError();
        // 接口上报
        ApiReporter.reportInterfaceError("/professionPlatform/iptv/getIptvFunction", "", -1, e.getMessage());
    }

    public void handleResult(int resultCode, IPTVFunction function) {
        presenter.dismissLoading();
        // A zero resultCode with a body counts as a reply. Any other case ends in onError with
        // resultCode reported.
        if (resultCode == 0 && function != null) {
            // Success needs a zero body code and both functionIds and address to be present. For
            // example, code 0 with a null address goes to onEmpty and reports code 0.
            if (function.code == 0 && function.functionIds != null && function.address != null) {
                callback.onSuccess(function);
                // 接口上报
                ApiReporter.reportInterfaceError("/professionPlatform/iptv/getIptvFunction", "", 0, "");
            } else {
                callback.onEmpty();
                // 接口上报
                ApiReporter.reportInterfaceError("/professionPlatform/iptv/getIptvFunction", "", function.code, "结果为空");
            }
            return;
        }
        callback.onError();
        // 接口上报
        ApiReporter.reportInterfaceError("/professionPlatform/iptv/getIptvFunction", "", resultCode, "接口错误");
    }
}
