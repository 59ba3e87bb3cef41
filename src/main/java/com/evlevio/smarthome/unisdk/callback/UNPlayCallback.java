/*
 * Receives playback state changes and playback error codes.
 */
package com.evlevio.smarthome.unisdk.callback;

import com.evlevio.smarthome.viewer.constant.VODTypeEnum;

public interface UNPlayCallback {
    void onPlayState(VODTypeEnum vodTypeEnum);
    void onPlayError(int errorCode);
}
