/*
 * Logs a user in from a token that another app passes in an Intent. checkTokenAsync runs
 * TokenCheckSubscriber on the io scheduler. The subscriber calls checkParam to decode the Base64
 * extra into tokenCode, exchanges it for an access token and stores that token with saveToken. The
 * true or false result, or any error, reaches the callback on the main thread.
 */
package com.cn21.ecloud.tv.business

import io.reactivex.Observable
import android.content.Intent
import android.text.TextUtils
import com.cn21.lib.common.Logger
import com.cn21.ecloud.service.AccessTokenManager
import com.cn21.ecloud.tv.business.login.SmsLogin
import com.cn21.ecloud.util2.MyBase64

class ThirdTokenProcess {

    /**
     * Set only by checkParam; it keeps its previous value when the extra is absent or empty.
     */
    var tokenCode:String? = null
        private set

    companion object {
        private val TAG = "ThirdTokenProcess"
        private val tokenExtraKey = "APP_LOGIN_TOKEN"

        val tag: String
            get() = TAG
    }

    fun checkTokenAsync(param: Intent, callback: TokenCheckCallback?) {
        Observable.create(TokenCheckSubscriber(this, param))
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(TokenResultConsumer(callback), TokenErrorConsumer(callback))
    }

    fun checkParam(param: Intent): Boolean {
        var checkTokenResult = false
        val secTokenCode = param.getStringExtra(tokenExtraKey)
        Logger.d(TAG, "checkParam secTokenCode received")

        // Example: an extra that decodes to empty text is logged as an error and gives false.
        if (!TextUtils.isEmpty(secTokenCode)) {
            val bytes = MyBase64.decode(secTokenCode)
            tokenCode = String(bytes, Charsets.UTF_8)
            if (TextUtils.isEmpty(tokenCode)) {
                Logger.e(TAG, "checkParam MyBase64.decode error")
            } else {
                Logger.d(TAG, "checkParam tokenCode decoded")
                checkTokenResult = true
            }
        }
        return checkTokenResult
    }

    /**
     * Each read builds a new SmsLogin and posts the current access token through it, synchronously
     * on the calling thread.
     */
    val loginTokenCode: String
        get() {
            val smsLogin = SmsLogin()
            val accessTokenManager = AccessTokenManager.getInstance()
            return smsLogin.postApiRequest(accessTokenManager.getAccessToken())
        }

    fun saveToken(token: String) {
        AccessTokenManager.getInstance().setAccessToken(token)
    }

    interface TokenCheckCallback {
        fun onCheckResult(result: Boolean)
        fun onCheckError(e: Throwable)
    }
}
