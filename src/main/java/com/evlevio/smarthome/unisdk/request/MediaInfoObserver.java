/*
 * Turns the media-info response into a MultiMediaParam for the stream listener. A network failure
 * and a reply whose CODE is not "0" both become GetMediaInfoNetError, each with its own message. A
 * "0" reply has its body copied field by field, with the port and encryption type parsed from
 * strings, and the result goes to onSuccess. onSubscribe and onComplete do nothing, so only onNext
 * and onError reach the listener.
 */
package com.evlevio.smarthome.unisdk.request;

import io.reactivex.Observer;

import android.text.TextUtils;

import com.evlevio.smarthome.unisdk.callback.UNStartMultStreamListener;
import com.evlevio.smarthome.unisdk.constant.UnApiResultEnum;
import com.evlevio.smarthome.unisdk.network.bean.UNBaseBean;
import com.evlevio.smarthome.unisdk.network.bean.respbean.UNGetMediaInfoBean;
import com.evlevio.smarthome.viewer.bean.config.MultiMediaParam;

public class MediaInfoObserver implements Observer {
    public final UNStartMultStreamListener listener;

    @Override
    public void onComplete() {
    }

    @Override
    public void onSubscribe(io.reactivex.disposables.Disposable disposable) {
    }

    /**
     * The requester argument is not stored; only the listener is kept.
     */
    public MediaInfoObserver(MediaInfoRequester mediaInfoRequester, UNStartMultStreamListener unStartMultStreamListener) {
        this.listener = unStartMultStreamListener;
    }

    @Override
    public void onError(Throwable error) {
        this.listener.onError(UnApiResultEnum.GetMediaInfoNetError.Value(), "获取流媒体服务地址，接口访问失败");
    }

    @Override
    public void onNext(Object response) {
        UNBaseBean uNBaseBean = (UNBaseBean) response;
        // A null reply and any CODE other than "0", such as "2008", are handled the same way.
        if (uNBaseBean == null || !"0".equals(uNBaseBean.getCODE())) {
            this.listener.onError(UnApiResultEnum.GetMediaInfoNetError.Value(), "获取流媒体服务地址，接口返回错误");
            return;
        }
        // The body is cast to UNGetMediaInfoBean, so the service must return that type whenever
        // CODE is "0".
        UNGetMediaInfoBean uNGetMediaInfoBean = (UNGetMediaInfoBean) uNBaseBean.getBODY();
        MultiMediaParam multiMediaParam = new MultiMediaParam();
        multiMediaParam.setEncKey(uNGetMediaInfoBean.getEncKey());
        multiMediaParam.setMediaIp(uNGetMediaInfoBean.getMediaIP());
        // An empty port leaves the default. Otherwise the port is parsed as an int and kept in the
        // short's 16 bits, so "8080" and "40000" both work.
        if (!TextUtils.isEmpty(uNGetMediaInfoBean.getMediaPort())) {
            multiMediaParam.setMediaPort((short) Integer.parseInt(uNGetMediaInfoBean.getMediaPort()));
        }
        multiMediaParam.setResourceId(uNGetMediaInfoBean.getResourceID());
        // An empty encryption type leaves the MultiMediaParam default; a value of "1" would become
        // 1.
        if (!TextUtils.isEmpty(uNGetMediaInfoBean.getEncType())) {
            multiMediaParam.setEncType(Integer.parseInt(uNGetMediaInfoBean.getEncType()));
        }
        multiMediaParam.setEncLv(uNGetMediaInfoBean.getEncLoad());
        multiMediaParam.setAccessToken(uNGetMediaInfoBean.getAccessToken());
        this.listener.onSuccess(multiMediaParam);
    }
}
