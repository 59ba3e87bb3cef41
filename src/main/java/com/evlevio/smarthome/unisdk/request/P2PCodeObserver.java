/*
 * Handles the P2P auth-code response and, on success, passes the returned OpenID and check code to
 * ZJViewer's user login with the configured channel. Failures at each stage reach the listener
 * through OnError with different codes: a transport error, a null reply, a CODE other than "0", or
 * missing fields. A complete reply does not call the listener here; P2PAuthCallback reports the
 * final outcome later.
 */
package com.evlevio.smarthome.unisdk.request;

import io.reactivex.Observer;

import android.text.TextUtils;

import com.evlevio.smarthome.unisdk.callback.UNCommonListener;
import com.evlevio.smarthome.unisdk.constant.UnApiResultEnum;
import com.evlevio.smarthome.unisdk.model.UNP2PModelAuthCallback;
import com.evlevio.smarthome.unisdk.network.bean.UNBaseBean;
import com.evlevio.smarthome.unisdk.network.bean.respbean.UNGetP2PCodeBean;
import com.evlevio.smarthome.unisdk.utils.UNConstants;
import com.evlevio.smarthome.unisdk.utils.UNLogUtils;
import com.evlevio.smarthome.viewer.business.ZJViewer;

public class P2PCodeObserver implements Observer {
    public final P2PCodeRequester requester;
    public final UNCommonListener listener;

    @Override
    public void onComplete() {
    }

    @Override
    public void onSubscribe(io.reactivex.disposables.Disposable disposable) {
    }

    public P2PCodeObserver(P2PCodeRequester p2PCodeRequester, UNCommonListener unCommonListener) {
        this.requester = p2PCodeRequester;
        this.listener = unCommonListener;
    }

    @Override
    public void onError(Throwable error) {
        this.listener.OnError(UnApiResultEnum.GETP2PCodeError.Value(), "获取p2p认证码失败");
    }

    @Override
    public void onNext(Object response) {
        UNBaseBean uNBaseBean = (UNBaseBean) response;
        if (uNBaseBean == null || !"0".equals(uNBaseBean.getCODE())) {
            UNLogUtils.e("GetP2PCode network error");
            if (uNBaseBean != null) {
                // The server's CODE is passed through as the error number, so "2008" reaches the
                // listener as 2008.
                this.listener.OnError(Integer.parseInt(uNBaseBean.getCODE()), "TOKEN认证失败");
            } else {
                this.listener.OnError(UnApiResultEnum.GETP2PCodeNetError.Value(), "获取p2p认证码失败");
            }
        } else {
            String checkCode = ((UNGetP2PCodeBean) uNBaseBean.getBODY()).getCheckCode();
            String openID = ((UNGetP2PCodeBean) uNBaseBean.getBODY()).getOpenID();
            // Both values are required; if either is null or empty, processing stops before the
            // login call.
            if (TextUtils.isEmpty(checkCode) || TextUtils.isEmpty(openID)) {
                this.listener.OnError(UnApiResultEnum.P2PServerParamsError.Value(), "p2p服务返回参数错误");
                return;
            }
            UNLogUtils.d("the userId is " + openID);
            // P2PAuthCallback uses this observer to reach the requester's authState and the
            // caller's listener.
            P2PAuthCallback p2PAuthCallback = new P2PAuthCallback(this);
            UNP2PModelAuthCallback modelCallback = new UNP2PModelAuthCallback(this);
            ZJViewer.getInstance().getZJViewerUser().setThirdAccount(openID, checkCode, UNConstants.channel, p2PAuthCallback, modelCallback);
        }
    }
}
