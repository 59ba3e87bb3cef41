/*
 * Checks the network type on each broadcast and, when NetUtil returns -1, reports to the owning
 * player's play callback that playback closed with ERR_NET; the intent is not read.
 */
package com.evlevio.smarthome.viewer.business.impl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evlevio.smarthome.viewer.constant.ErrorEnum;
import com.evlevio.smarthome.viewer.constant.VODTypeEnum;
import com.evlevio.smarthome.viewer.internal.util.NetUtil;

class NetworkChangeReceiver extends BroadcastReceiver {
    final VideoStreamPlayer owner;

    NetworkChangeReceiver(VideoStreamPlayer player) {
        this.owner = player;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int netType = NetUtil.getNetType(owner.mContext);
        if (netType == -1 && owner.mPlayCallback != null) {
            owner.mPlayCallback.onPlayState(VODTypeEnum.CLOSE, ErrorEnum.ERR_NET.intValue());
        }
    }
}
