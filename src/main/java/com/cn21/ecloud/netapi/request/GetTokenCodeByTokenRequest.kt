/*
 * Exchanges an access token for a token code through a signed POST. The constructor adds each
 * non-empty parameter and, given a secret, derives the paras and sign values. execute hands off to
 * requestTokenCode, which posts to the open server, checks cancellation and parses the reply with
 * Gson. It then throws on a non-zero result or returns the code.
 */
package com.cn21.ecloud.netapi.request

import android.text.TextUtils
import com.cn21.common.log.Logger
import com.cn21.ecloud.analysis.bean.getTokenCodeByTokenResult
import com.cn21.ecloud.netapi.ApiConfig
import com.cn21.ecloud.netapi.Session2
import com.cn21.ecloud.netapi.request.ApiRequest
import com.cn21.ecloud.netapi.exception.ECloudResponseException
import com.cn21.ecloud.netapi.transport.StreamUtils
import com.cn21.ecloud.util2.XxteaCipher
import com.cn21.ecloud.util2.codec
import com.google.gson.GsonBuilder
import org.apache.http.client.ClientProtocolException
import java.io.IOException
import java.nio.charset.Charset
import java.util.concurrent.CancellationException

class GetTokenCodeByTokenRequest(appId: String, appSecret: String, clientType: String, format: String, version: String, accessToken: String) : ApiRequest("POST") {

    init {

        // A field is sent only when TextUtils.isEmpty is false, so null or empty values are left
        // out entirely.
        if (!TextUtils.isEmpty(appId)) {
            this.setRequestParam("appId", appId)
        }

        if (!TextUtils.isEmpty(clientType)) {
            this.setRequestParam("clientType", clientType)
        }

        if (!TextUtils.isEmpty(format)) {
            this.setRequestParam("format", format)
        }

        if (!TextUtils.isEmpty(version)) {
            this.setRequestParam("version", version)
        }

        if (!TextUtils.isEmpty(accessToken)) {
            this.setRequestParam("accessToken", accessToken)
        }

        if (!TextUtils.isEmpty(appSecret)) {
            // Without a secret neither paras nor sign is set, and any exception in these steps
            // leaves both unset while construction still completes.
            try {
                val paras = "accessToken=" + accessToken

                val key = appSecret

                // paras is the hex of XxteaCipher.decrypt over the UTF-8 bytes of
                // "accessToken=<token>", keyed by the secret's UTF-8 bytes. sign is computed from
                // appId, the secret, clientType, format, version and that hex, so it has to follow
                // paras.
                val desKey = codec.toHex(XxteaCipher.decrypt(paras.toByteArray(Charset.forName("UTF-8")), key.toByteArray(Charset.forName("UTF-8"))))
                this.setRequestParam("paras", desKey)
                val pwa = StreamUtils.getSignature(appId, key, clientType, format, version, desKey)
                this.setRequestParam("sign", pwa)
            } catch (e: Exception) {
            }

        }
    }

    @Throws(ECloudResponseException::class, IOException::class)
    override fun execute(session: Session2?): Any {
        return requestTokenCode(session)
    }

    /**
     * Posts the request and returns the token code, or an empty string if there is none.
     */
    @Throws(ECloudResponseException::class, ClientProtocolException::class, IOException::class, CancellationException::class, IllegalArgumentException::class)
    fun requestTokenCode(session: Session2?): String {

        val inputStream = sendPost(REQUEST_URI)
        // Cancellation is checked after sendPost returns, so a cancelled request throws even when
        // a stream came back.
        if (mbCancelled) {
            throw CancellationException()
        }
        if (inputStream != null) {
            val gson = GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create()
            val response = StreamUtils.inputStream2String(inputStream)
            // Only whether the body was null is logged, and the body itself is replaced by a
            // placeholder.
            Logger.d(javaClass.simpleName, "response:" + if (response == null) "null" else "<redacted>")
            val r = gson.fromJson(response, getTokenCodeByTokenResult::class.java)
            // Gson yields null for a null or empty body, which is reported as a missing result.
            if (r != null) {
                // Any non-zero result is an error that carries the server's result and msg.
                if (r.result != 0) {
                    throw ECloudResponseException(r.result, r.msg)
                }
                val tokenCode = r.tokenCode
                // A success reply without a code yields an empty string rather than null, so
                // callers must test for emptiness.
                return if (tokenCode != null) {
                    tokenCode
                } else {
                    ""
                }
            } else {
                throw ECloudResponseException("GetTokenByTokenCodeResult is null")
            }

        } else {
            throw ECloudResponseException("No response content!")
        }
    }

    companion object {
        private var ACTION_NAME = "gw/gbcs/getTokenCodeByToken.do"
        /**
         * Computed on each access from the current OPEN_SERVER_URL.
         */
        private val REQUEST_URI get() = ApiConfig.OPEN_SERVER_URL + ACTION_NAME
    }
}
