/*
 * Receives the result of a multi-stream start request for one device. On error it logs the message
 * and fails the device's multi stream with the returned code. On success it stores the parameters
 * against the device's multi-stream URL, marks the stream started and plays it.
 */
package com.evlevio.smarthome.unisdk;

import com.evlevio.smarthome.unisdk.callback.UNStartMultStreamListener;
import com.evlevio.smarthome.unisdk.utils.UNLogUtils;
import com.evlevio.smarthome.viewer.bean.config.MultiMediaParam;

public class MultStreamParamListener implements UNStartMultStreamListener {
    public final UNDevice device;

    public MultStreamParamListener(UNDevice device) {
        this.device = device;
    }

    @Override
    public void onError(int rc, String error) {
        UNLogUtils.e(error);
        UNDevice.failMultiStream(device, rc);
    }

    @Override
    public void onSuccess(MultiMediaParam param) {
        String url = UNDevice.getMultiStreamUrl(device);

        device.setMultiMediaParam(url, param);

        // The order is: store the parameters, set the started flag, then play.
        UNDevice.setMultiStreamStarted(device, true);

        UNDevice.playMultiStream(device);
    }
}
