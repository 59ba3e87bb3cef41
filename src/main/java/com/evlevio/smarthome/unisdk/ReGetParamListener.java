package com.evlevio.smarthome.unisdk;

import com.evlevio.smarthome.unisdk.constant.UnApiResultEnum;
import com.evlevio.smarthome.viewer.callback.IReGetMultiParamListener;

public class ReGetParamListener implements IReGetMultiParamListener {
    public final UNDevice device;

    public ReGetParamListener(UNDevice device) {
        this.device = device;
    }

    @Override
    public void onReGetMultiParam(String url) {
        // The count is raised before the comparison. With a count of 0 and a maximum of 2, the
        // first two requests retry and the third reports PlayMultiError.
        UNDevice.incrementMultiStreamCount(device);
        if (UNDevice.getMultiStreamCount(device) > UNDevice.getMaxMultiStreamCount(device)) {
            UNDevice.failMultiStream(device, UnApiResultEnum.PlayMultiError.Value());
            return;
        }

        UNDevice.getMediaInfoRequester(device).requestMediaInfo(
                new MultStreamStartListener(this),
                UNDevice.getMultiStreamUrl(device)
        );
    }
}
