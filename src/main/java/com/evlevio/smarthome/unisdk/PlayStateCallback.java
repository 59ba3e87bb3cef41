package com.evlevio.smarthome.unisdk;

import android.util.Log;

import com.evlevio.smarthome.unisdk.callback.UNPlayCallback;
import com.evlevio.smarthome.viewer.business.ZJMediaRenderView;
import com.evlevio.smarthome.viewer.constant.ErrorEnum;
import com.evlevio.smarthome.viewer.constant.VODTypeEnum;

public class PlayStateCallback implements ZJMediaRenderView.PlayCallback {
    public final UNDevice device;
    public final UNPlayCallback callback;
    public int lastState;

    public PlayStateCallback(UNDevice device, UNPlayCallback callback) {
        this.device = device;
        this.callback = callback;
        lastState = -2;
    }

    @Override
    public void onPlayState(VODTypeEnum state, int errorCode) {
        
        // Without a callback, the state is dropped and lastState is not updated.
        if (callback == null) {
            Log.e("unisdk", "unPlayCallback must be not null");
            return;
        }

        int playState;

        // Only the first CLOSE in a row becomes an error; a repeated CLOSE is passed on as a
        // state. An errorCode of 0 is replaced by the ERR_CLOSE code, so the error is never 0.
        if (state.equals(VODTypeEnum.CLOSE) && lastState != state.intValue()) {
            playState = errorCode;
            if (playState == 0) {
                playState = ErrorEnum.ERR_CLOSE.intValue();
            }
            callback.onPlayError(playState);

            // After the close error, the device's play callback is cleared.
            UNDevice.setPlayCallback(device, null);
        } else {
            callback.onPlayState(state);
        }

        lastState = state.intValue();
    }
}
