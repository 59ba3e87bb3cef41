/*
 * Result callback for starting multiple streams: stream parameters on success, or an error code
 * and message.
 */
package com.evlevio.smarthome.unisdk.callback;

import com.evlevio.smarthome.viewer.bean.config.MultiMediaParam;

public interface UNStartMultStreamListener {
    /**
     * 回调码流参数
     */
    void onSuccess(MultiMediaParam multiMediaParam);

    /**
     * 错误信息回调
     */
    void onError(int errCode, String errMssage);
}
