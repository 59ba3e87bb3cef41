/*
 * Builds a GET request for a page of albums and turns its JSON reply into an album list. The
 * constructor fixes the query parameters. execute hands off to requestAlbumList, which prepares,
 * sends, checks cancellation, parses with Gson and throws ECloudResponseException, IOException or
 * CancellationException on failure.
 */
package com.cn21.ecloud.netapi.request

import com.cn21.common.log.Logger
import com.cn21.ecloud.analysis.bean.MemoryAlbumList
import com.cn21.ecloud.analysis.bean.MemoryAlbumResult
import com.cn21.ecloud.netapi.ApiConfig
import com.cn21.ecloud.netapi.Session2
import com.cn21.ecloud.netapi.request.ApiRequest
import com.cn21.ecloud.netapi.exception.ECloudResponseException
import com.cn21.ecloud.netapi.transport.StreamUtils
import com.google.gson.GsonBuilder
import org.apache.http.client.ClientProtocolException
import java.io.IOException
import java.util.concurrent.CancellationException

class AlbumListRequest(pageSize: Int, familyId: Long?, pageNum: Int?, albumType: Int?) : ApiRequest("GET") {

    init {

        // pageSize is always sent, and the other three only when non-null, so AlbumListRequest(20,
        // null, 2, null) sends just pageSize=20 and pageNum=2.
        this.setRequestParam("pageSize", pageSize.toString())

        if (familyId != null) {
            this.setRequestParam("familyId", familyId.toString())
        }
        if (pageNum != null) {
            this.setRequestParam("pageNum", pageNum.toString())
        }
        if (albumType != null) {
            this.setRequestParam("albumType", albumType.toString())
        }
    }

    @Throws(ECloudResponseException::class, IOException::class)
    override fun execute(session: Session2): Any {
        return requestAlbumList(session)
    }

    /**
     * Sends the request and returns the album list of the parsed response.
     */
    @Throws(ECloudResponseException::class, ClientProtocolException::class, IOException::class, CancellationException::class, IllegalArgumentException::class)
    fun requestAlbumList(session: Session2): MemoryAlbumList {
        prepare(session, ACTION_NAME)

        val inputStream = send(REQUEST_URI)
        // Cancellation is checked after send returns, so a cancelled request throws even when a
        // stream came back.
        if (mbCancelled) {
            throw CancellationException()
        }
        if (inputStream != null) {
            val gson = GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create()
            var r: MemoryAlbumResult? = null
            try {
                val response = StreamUtils.inputStream2String(inputStream)
                Logger.d(javaClass.simpleName, "response:" + if (response == null) "null" else response)
                r = gson.fromJson(response, MemoryAlbumResult::class.java)
                // A null result, or any code other than "success" (including a null code), is a
                // failure that keeps the server's code and message when a result exists.
                if (r == null || "success" != r.code) {
                    if (r != null) {
                        throw ECloudResponseException(r.code, r.message)
                    }
                    throw ECloudResponseException("UnknownError")
                }
            } catch (e: Exception) {
                Logger.d(javaClass.simpleName, "exception:" + e.message)
                // Response and I/O errors pass through unchanged, while anything else, such as a
                // Gson parse error, becomes a generic UnknownError.
                if (e is ECloudResponseException || e is IOException) {
                    throw e
                }
                throw ECloudResponseException("UnknownError")
            }

            // r cannot be null here because every path that leaves it null throws inside the try.
            return r!!.albumList
        } else {
            throw ECloudResponseException("No response content!")
        }
    }

    companion object {
        private var ACTION_NAME = "album/listAlbumV2.action"
        /**
         * Computed on each access, so it follows the current ALBUM_SERVER_URL.
         */
        private val REQUEST_URI get() = ApiConfig.ALBUM_SERVER_URL + ACTION_NAME
    }
}
