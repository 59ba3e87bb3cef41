/*
 * Receives the result of the media-info re-request sent by ReGetParamListener and reaches the
 * device through that owner. An error fails the device's multi stream with the returned code.
 * Success only restarts playback.
 */
package com.evlevio.smarthome.unisdk;

import com.evlevio.smarthome.unisdk.callback.UNStartMultStreamListener;
import com.evlevio.smarthome.unisdk.utils.UNLogUtils;
import com.evlevio.smarthome.viewer.bean.config.MultiMediaParam;

public class MultStreamStartListener implements UNStartMultStreamListener {
    public final ReGetParamListener owner;

    public MultStreamStartListener(ReGetParamListener owner) {
        this.owner = owner;
    }

    @Override
    public void onError(int rc, String error) {
        UNLogUtils.e(error);
        UNDevice.failMultiStream(owner.device, rc);
    }

    @Override
    public void onSuccess(MultiMediaParam param) {
        // param is ignored here, unlike in MultStreamParamListener, which stores it before
        // playing.
        UNDevice.playMultiStream(owner.device);
    }
}
