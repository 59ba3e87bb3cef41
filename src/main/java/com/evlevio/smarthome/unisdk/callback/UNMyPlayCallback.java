/*
 * Adapts the viewer's PlayCallback to the SDK's UNPlayCallback. A CLOSE event that differs from
 * the last recorded state is turned into an error report, and every other event is forwarded as a
 * plain state. The last state value is kept in a public field, so a repeated CLOSE arrives as an
 * ordinary state.
 */
package com.evlevio.smarthome.unisdk.callback;

import android.util.Log;

import com.evlevio.smarthome.unisdk.utils.UNLogUtils;
import com.evlevio.smarthome.viewer.business.ZJMediaRenderView;
import com.evlevio.smarthome.viewer.constant.ErrorEnum;
import com.evlevio.smarthome.viewer.constant.VODTypeEnum;

public class UNMyPlayCallback implements ZJMediaRenderView.PlayCallback {

    public UNPlayCallback unPlayCallback;
    /**
     * Last state value seen, or -2 before any event; compared against CLOSE to detect a new close.
     */
    public int state = -2;

    public UNPlayCallback getUnPlayCallback() {
        return unPlayCallback;
    }

    @Override
    public void onPlayState(VODTypeEnum vodTypeEnum, int errorCode) {
        // With no target set, the event is dropped and state keeps its old value.
        if (unPlayCallback == null){
            Log.e("unisdk","unPlayCallback must be not null");
            return;
        }

        UNLogUtils.e("onPlayState  vodTypeEnum :  " + vodTypeEnum + "    errorCode  :   " + errorCode);

        if (vodTypeEnum.equals(VODTypeEnum.CLOSE) && state != vodTypeEnum.intValue() ){
        //播放结束   1：errorCode有值，使用SDK回调的错误码
        //           2：errorCode为0，赋值ERR_CLOSE
            errorCode = errorCode == 0 ? ErrorEnum.ERR_CLOSE.intValue() : errorCode;
            unPlayCallback.onPlayError(errorCode);

        }else{
            unPlayCallback.onPlayState(vodTypeEnum);
        }
        // Recorded after dispatch, so the next event is compared against this one.
        state = vodTypeEnum.intValue();
    }

    public void setUnPlayCallback(UNPlayCallback unPlayCallback) {
        this.unPlayCallback = unPlayCallback;
    }
}
