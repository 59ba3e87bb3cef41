/*
 * Fetches a NAS folder record from the server and parses the JSON reply into a NasFolder. The
 * constructor records returnType as a request parameter and also in a map held by the companion
 * object. execute only delegates to fetchNasFolder, which calls prepare with the action name,
 * sends to the fixed URI, checks for cancellation and a missing stream, then reads, logs and
 * parses the body. Only a parsed reply whose res_code is "0" is returned; every other outcome
 * throws, and the stream is closed once reading has begun.
 */
package com.cn21.ecloud.netapi.request

import com.cn21.common.log.Logger
import com.cn21.ecloud.analysis.bean.NasFolder
import com.cn21.ecloud.netapi.Session2
import com.cn21.ecloud.netapi.exception.ECloudResponseException
import com.cn21.ecloud.netapi.request.ApiRequest
import com.cn21.ecloud.netapi.transport.StreamUtils
import com.google.gson.GsonBuilder
import org.apache.http.client.ClientProtocolException
import java.io.IOException
import java.util.TreeMap
import java.util.concurrent.CancellationException

class GetNasFolderRequest(returnType: String) : ApiRequest("GET") {

    init {
        setRequestParam("returnType", returnType)
        // params belongs to the companion object, so all instances share one map, and a later
        // instance overwrites the returnType set here.
        params["returnType"] = returnType
    }

    @Throws(ECloudResponseException::class, IOException::class)
    override fun execute(session: Session2): Any? {
        return fetchNasFolder(session)
    }

    @Throws(ECloudResponseException::class, ClientProtocolException::class, IOException::class, CancellationException::class, IllegalArgumentException::class)
    fun fetchNasFolder(session: Session2): NasFolder? {
        prepare(session, ACTION_NAME)
        val `is` = send(REQUEST_URI)
        if (mbCancelled) {
            throw CancellationException()
        }
        // A null stream is reported to the caller, as are cancellation and the response errors
        // below.
        if (`is` == null) {
            throw ECloudResponseException("No response content!")
        }

        val gson = GsonBuilder()
                .setPrettyPrinting()
                .disableHtmlEscaping()
                .create()
        var folder: NasFolder? = null
        // The throws inside this block are logged and passed on to the caller. A non-zero res_code,
        // a parse failure or a null parse all end in an exception.
        try {
            val response = StreamUtils.inputStream2String(`is`)
            Logger.d(javaClass.simpleName, "response:" + (response ?: "null"))
            folder = gson.fromJson(response, NasFolder::class.java)
            // A null body parses to null and gives UnknownError; a reply with res_code "1" throws
            // with that code and its res_message.
            if (folder == null || "0" != folder.res_code) {
                if (folder != null) {
                    throw ECloudResponseException(folder.res_code, folder.res_message)
                } else {
                    throw ECloudResponseException("UnknownError")
                }
            }
        } catch (ex: Exception) {
            Logger.d(javaClass.simpleName, "exception:" + ex.message)
            throw ex
        } finally {
            `is`.close()
        }

        return folder
    }

    companion object {
        private var ACTION_NAME = "getNasFolder.action"
        private var REQUEST_URI = "http://api.ecloud.example/$ACTION_NAME"
        private val params = TreeMap<String, String>()
    }
}
