/*
 * Obtains a login token code from ThirdTokenProcess. When the code is non-empty and a platform
 * service is available, it submits the code with the stored IPTV user id. On every path it
 * handles, the stream then emits the token code as fetched (or the empty initial value if fetching
 * threw) and completes, so these paths never signal onError.
 */
package com.cn21.ecloud.tv.hold.service;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import android.text.TextUtils;

import com.cn21.common.util.Logger;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.netapi.PlatformApi;
import com.cn21.ecloud.netapi.ServicePool;
import com.cn21.ecloud.netapi.Session2;
import com.cn21.ecloud.tv.business.ThirdTokenProcess;
import com.cn21.ecloud.tv.cache.AppPreferences;

class TokenCodeObservable
  implements ObservableOnSubscribe<String> {
    final Sc03 service;
    
    TokenCodeObservable(   Sc03  sc){
        super();
        this.service=sc;
    }
    
    public void subscribe(   ObservableEmitter<String> emitter) throws Exception {
        String tokenCode = "";
    
        try {
            ThirdTokenProcess tokenProcess = new ThirdTokenProcess();
            tokenCode = tokenProcess.getLoginTokenCode();
            if (!TextUtils.isEmpty(tokenCode)) {
                Logger.d("Sc03", "TokenCode obtained");
                PlatformApi platformApi = ServicePool.getInstance().acquirePlatformService((Session2) null);
                // Without a platform service, the code is emitted unsubmitted and the stream ends
                // early.
                if (platformApi == null) {
                    emitter.onNext(tokenCode);
                    emitter.onComplete();
                    return;
                }
    
                // The last argument is the current time plus 120000 ms, two minutes ahead, as a
                // decimal millisecond string.
                platformApi.submitPlatform("jty", "MD5", AppPreferences.getIptvUserId(ApplicationEx.app), (String) null, tokenCode, String.valueOf(120000L + System.currentTimeMillis()));
                Logger.e("Sc03", "returnTokenIPTVRequest sucess");
            } else {
                Logger.e("Sc03", "TokenCode is null");
            }
        } catch (Exception e) {
            Logger.e("Sc03", "Exception:" + (e == null ? "" : e.getMessage()));
        }
    
        emitter.onNext(tokenCode);
        emitter.onComplete();
    }
}
