/*
 * Reads the PTZ ability reply for one device. When the ability value has its lowest bit set, it
 * marks device.unitCameraType as "1", then notifies the PtzListener with 0. Only a result of 0
 * reaches the listener; errors and other results end without notifying it.
 */
package com.cn21.yj.camera;

import android.util.Log;

import com.cn21.yj.app.network.ResultCallback;
import com.cn21.yj.model.DeviceInfo;
import com.cn21.yj.unsdk.bean.UNPTZAbilityBean;

class PtzAbilityCallback implements ResultCallback<UNPTZAbilityBean> {
    final DeviceInfo device;
    final DeviceStatusManager.PtzListener listener;
    final DeviceStatusManager owner;

    PtzAbilityCallback(DeviceStatusManager ownerManager, DeviceInfo device, DeviceStatusManager.PtzListener listener){
        this.owner = ownerManager;
        this.device = device;
        this.listener = listener;
    }

    @Override
    public void onResult(int result, UNPTZAbilityBean unptzAbilityBean) {
            handleAbility(result, unptzAbilityBean);
    }

    @Override
    public void onError(Exception e) {

    }

    public void handleAbility(int result, UNPTZAbilityBean unptzAbilityBean){

        Log.i(">>>>>", "-----------> " + unptzAbilityBean + ", " + result);
        if(result == 0){
            try {
                // The ability arrives as a string. A null link in the BODY chain, or a non-numeric
                // value, is caught and printed, and the device is left unchanged.
                int code = Integer.parseInt(unptzAbilityBean.getBODY().getInAIIoT().getPTZAbility());
                // Tests the lowest bit of a non-negative value: "5" gives 5 % 2 = 1 and marks the
                // device, while "4" gives 0 and does not. A negative odd value such as -3 gives
                // -1, which also does not mark it.
                if(code % 2 > 0){
                    device.unitCameraType = "1";
                }
            } catch(Exception e){
                e.printStackTrace();
            }
           // Runs even when parsing failed, so the listener hears 0 whenever result was 0.
           listener.onPtzResult(0);
        }

    }
}
