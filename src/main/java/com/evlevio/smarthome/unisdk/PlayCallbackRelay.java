/*
 * Adapts the render view's play-state events to a UNPlayCallback for one device. Every event marks
 * the device's play as started. The first CLOSE after a different state becomes onPlayError, with
 * a reason of 0 replaced by the ERR_CLOSE code. Any other event, including a repeated CLOSE, is
 * forwarded as onPlayState.
 */
package com.evlevio.smarthome.unisdk;

import com.evlevio.smarthome.unisdk.callback.UNPlayCallback;
import com.evlevio.smarthome.viewer.business.ZJMediaRenderView;
import com.evlevio.smarthome.viewer.constant.ErrorEnum;
import com.evlevio.smarthome.viewer.constant.VODTypeEnum;

public class PlayCallbackRelay implements ZJMediaRenderView.PlayCallback {
    public final UNDevice device;
    public final UNPlayCallback callback;
    public int lastState;

    public PlayCallbackRelay(UNDevice device, UNPlayCallback callback) {
        this.device = device;
        this.callback = callback;
        // lastState starts at -2 and then holds the last state received, so the first CLOSE is compared against -2.
        lastState = -2;
    }

    @Override
    public void onPlayState(VODTypeEnum state, int reason) {
        // The flag is set on every event, CLOSE included, even when callback is null.
        UNDevice.setPlayStarted(device, true);

        if (callback != null) {
            // Example: states X, CLOSE, CLOSE give onPlayState(X), then onPlayError, then
            // onPlayState(CLOSE), because lastState already holds CLOSE on the third call.
            if (state.equals(VODTypeEnum.CLOSE) && lastState != state.intValue()) {
                if (reason == 0) {
                    reason = ErrorEnum.ERR_CLOSE.intValue();
                }
                callback.onPlayError(reason);
            } else {
                callback.onPlayState(state);
            }
        }
        // lastState is updated even with a null callback, so the repeat check stays in step with
        // the events received.
        lastState = state.intValue();
    }
}
