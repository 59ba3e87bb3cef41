/*
 * Builds a signed query string for a token request and sends it. The constructor appends each
 * non-empty argument as key=value in a fixed alphabetical key order, always adds the current
 * timestamp, then signs the whole string and appends the signature as the last pair. requestToken
 * sends the same query both on the URL and as the parameter buffer, throws if cancelled, and
 * otherwise returns an empty string without reading the response.
 */
package com.cn21.ecloud.netapi.request

import android.text.TextUtils
import com.cn21.ecloud.netapi.Session2
import com.cn21.ecloud.netapi.exception.ECloudResponseException
import com.cn21.ecloud.netapi.request.ApiRequest
import com.cn21.ecloud.netapi.transport.StreamUtils
import org.apache.http.client.ClientProtocolException
import java.io.IOException
import java.util.concurrent.CancellationException

class ReturnTokenRequest(systemId: String?, signType: String?, userId: String?, phone: String?, tokenCode: String?, expiresIn: String?) : ApiRequest("GET") {

    /**
     * Built once in init, so the timestamp and signature stay those of construction time.
     */
    private var query = ""

    init {
        val builder = StringBuilder()
        if (!TextUtils.isEmpty(expiresIn)) {
            // The separator goes in only when a pair already precedes it, so the query never
            // starts with "&".
            if (builder.isNotEmpty()) {
                builder.append("&")
            }
            builder.append("expiresIn=$expiresIn")
        }

        if (!TextUtils.isEmpty(phone)) {
            if (builder.isNotEmpty()) {
                builder.append("&")
            }
            builder.append("phone=$phone")
        }

        if (!TextUtils.isEmpty(signType)) {
            if (builder.isNotEmpty()) {
                builder.append("&")
            }
            builder.append("signType=$signType")
        }

        if (!TextUtils.isEmpty(systemId)) {
            if (builder.isNotEmpty()) {
                builder.append("&")
            }
            builder.append("systemId=$systemId")
        }

        if (builder.isNotEmpty()) {
            builder.append("&")
        }
        // The timestamp is always added, so every later check finds the builder non-empty; with
        // all arguments null the query is "timestamp=<millis>&sign=" followed by the signature.
        builder.append("timestamp=${System.currentTimeMillis()}")

        if (!TextUtils.isEmpty(tokenCode)) {
            if (builder.isNotEmpty()) {
                builder.append("&")
            }
            builder.append("tokenCode=$tokenCode")
        }

        if (!TextUtils.isEmpty(userId)) {
            if (builder.isNotEmpty()) {
                builder.append("&")
            }
            builder.append("userId=$userId")
        }
        // The signature covers everything before "&sign=". For example, with only expiresIn=60
        // set, it signs "expiresIn=60&timestamp=<millis>".
        builder.append("&sign=" + StreamUtils.sign(builder.toString()))
        query = builder.toString()
    }

    @Throws(ECloudResponseException::class, IOException::class)
    override fun execute(session: Session2?): Any {
        return requestToken(session)
    }

    @Throws(ECloudResponseException::class, ClientProtocolException::class, IOException::class, CancellationException::class, IllegalArgumentException::class)
    fun requestToken(session: Session2?): String {
        sendWithParams(REQUEST_URI + "?" + query, StringBuffer(query))

        if (mbCancelled) {
            throw CancellationException()
        }
        // The response is not read here; success always yields the empty string.
        return ""
    }

    companion object {
        private var ACTION_NAME = "homeAiEpgIntf/service/returnToken"
        private var REQUEST_URI = "http://203.0.113.37:9091/$ACTION_NAME"
    }
}
