package com.cn21.ecloud.tv.hold.service;

import a.a.i_2;
import a.a.j_2;

import android.text.TextUtils;

import com.cn21.common.util.Logger;
import com.cn21.ecloud.base.AppConfig;

import org.json.JSONObject;

class UserAuthObservable
  implements j_2<String> {
    final UserAuthServiceConnection parent;
    
    UserAuthObservable(   UserAuthServiceConnection connection){
        super();
        this.parent=connection;
    }
    
    /**
     * Sends a one-key JSON request built from AppConfig. An empty reply emits nothing.
     */
    public void subscribe( i_2<String> emitter) throws Exception {
        try {
            JSONObject request = new JSONObject();
            request.put(AppConfig.authParamKey, AppConfig.authParamValue);
            String message = request.toString();
            message = this.parent.owner.userService.UserAuth(message);
            if (!TextUtils.isEmpty(message)) {
                emitter.onNext(message);
            } else {
                Logger.d(Sc02.TAG, "mIMyService.UserAuth return msg:empty");
            }
        } catch (Exception e) {
        }
    
        emitter.onComplete();
    }
}
