/*
 * Reports the VODTypeEnum whose stream command went through on success, or an integer error code
 * on failure.
 */
package com.evlevio.smarthome.viewer.callback;

import com.evlevio.smarthome.viewer.constant.VODTypeEnum;

public interface IMediaStreamStateCallback extends IBaseCallback {

    /***
     * 发送打开音频、视频命令成功的回调
     * */
    void onSuccess(VODTypeEnum vodType);

    @Override
    void onError(int errCode);
}
