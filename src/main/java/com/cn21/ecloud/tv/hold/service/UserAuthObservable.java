/*
 * Sends one authentication request through Sc02's bound userService and emits the reply. The
 * request is a JSON object holding the single pair AppConfig.authParamKey to authParamValue. A
 * non-empty reply is emitted and the stream then completes; an empty reply completes without a
 * value. Any exception, including a null userService, ends the stream with onError instead of
 * completing.
 */
package com.cn21.ecloud.tv.hold.service;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import android.text.TextUtils;

import com.cn21.common.util.Logger;
import com.cn21.ecloud.base.AppConfig;

import org.json.JSONObject;

class UserAuthObservable
  implements ObservableOnSubscribe<String> {
    final UserAuthServiceConnection parent;
    
    UserAuthObservable(   UserAuthServiceConnection connection){
        super();
        this.parent=connection;
    }
    
    public void subscribe( ObservableEmitter<String> emitter) throws Exception {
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
            emitter.onError(e);
            return;
        }
    
        emitter.onComplete();
    }
}
