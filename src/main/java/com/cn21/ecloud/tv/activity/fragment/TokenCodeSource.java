/*
 * Observable source that fetches a login token code for the settings fragment's health page. It
 * emits the token, followed by completion.
 */
package com.cn21.ecloud.tv.activity.fragment;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import android.text.TextUtils;

import com.cn21.common.util.Logger;
import com.cn21.ecloud.tv.business.ThirdTokenProcess;

class TokenCodeSource implements ObservableOnSubscribe<String>
{

    final SettingFragment fragment;

    TokenCodeSource(SettingFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void subscribe(ObservableEmitter<String> emitter) throws Exception {
        // Starting from an empty string means that a failure before the assignment still leaves an
        // empty value to emit.
        String result = "";
        try {
            // A new token process is created for each subscription, so every subscribe makes its
            // own token request.
            ThirdTokenProcess tokenProcess = new ThirdTokenProcess();
            result = tokenProcess.getLoginTokenCode();
            // A null or empty token is only logged and is still emitted as empty. The receiver then shows
            // its failure toast.
            if (!TextUtils.isEmpty(result)) {
                Logger.d("TAB_SETTING_FRAGMENT", "TokenCode received");
            } else {
                Logger.e("TAB_SETTING_FRAGMENT", "TokenCode is null");
            }
        } catch (Exception e) {
            Logger.e("TAB_SETTING_FRAGMENT", "Exception:" + (e == null ? "" : e.getMessage()));
            emitter.onError(e);
        }
        emitter.onNext(result == null ? "" : result);
        emitter.onComplete();
    }

}
