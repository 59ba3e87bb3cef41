/*
 * Handles the click on the enlarged QR screen. An expired code triggers scheduleInitialLoad on the
 * activity instead of leaving. Otherwise an empty qrcode_enlarge_back event is posted on the
 * default EventBus and the activity finishes.
 */
package com.cn21.ecloud.tv.hold.activity;

import android.util.Log;
import android.view.View;

import org.simple.eventbus.EventBus;

class QrEnlargeBackListener
  implements View.OnClickListener {
    final STDStub15 activity;
    
    QrEnlargeBackListener(  STDStub15  stub){
        super();
        this.activity=stub;
    }
    
    
    public void onClick(View view) {
        if (this.activity.qrCodeExpired) {
            this.activity.scheduleInitialLoad();
        } else {
            EventBus.getDefault().post("", "qrcode_enlarge_back");
            Log.d("qrcode-back", "start");
            this.activity.finish();
        }
    
    }
}
