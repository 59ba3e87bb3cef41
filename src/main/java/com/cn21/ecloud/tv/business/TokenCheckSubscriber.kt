/*
 * Emits the outcome of a token login for ThirdTokenProcess.checkTokenAsync. It emits false when
 * checkParam rejects the intent, when the exchange returns an empty token or when the exchange
 * throws. Only a non-empty token is saved and emits true. Exceptions thrown outside the try block
 * reach the error consumer.
 */
package com.cn21.ecloud.tv.business

import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import android.content.Intent
import android.text.TextUtils
import com.cn21.lib.common.Logger
import com.cn21.ecloud.tv.business.login.SmsLogin

internal class TokenCheckSubscriber(val owner: ThirdTokenProcess, val intent: Intent) : ObservableOnSubscribe<Boolean> {

    override fun subscribe(emitter: ObservableEmitter<Boolean>) {
        if (!owner.checkParam(intent)) {
            emitter.onNext(false)
        } else {
            try {
                val loginManager = SmsLogin()
                // Reads the tokenCode that the checkParam call above has just set, so those two
                // calls must stay in this order.
                val token = loginManager.fetchApiResponse(owner.tokenCode)
                Logger.d(ThirdTokenProcess.tag, "loginManager.getTokenCodeByTokenLogin SUCESS")

                if (!TextUtils.isEmpty(token)) {
                    owner.saveToken(token)
                    emitter.onNext(true)
                } else {
                    emitter.onNext(false)
                }
            } catch (e: Exception) {
                Logger.d(ThirdTokenProcess.tag, "loginManager.getTokenCodeByTokenLogin Exception:" + e.message)
                emitter.onNext(false)
            }
        }
    }
}
