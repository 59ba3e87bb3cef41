/*
 * Builds signed query URLs for cover thumbnails on serverUrl, using either the family endpoint or
 * the personal endpoint. RequestUtils computes the signature from the decoded face data, while the
 * URL carries the face data exactly as it was passed in.
 */
package com.cn21.ecloud.tv.cache

import com.cn21.ecloud.smartphoto.netapi.util.RequestUtils
import java.net.URLDecoder

class SmartCoverUrls {

    companion object {

        private const val FAMILY_COVER_PATH = "/image/smartCoverFamilyAction"
        private const val COVER_PATH = "/image/smartCoverAction"
        private const val METHOD_GET = "GET"

        /** The cover images' host; the start and the tests point it at the local server. */
        @JvmField
        var serverUrl = "https://thumbs.service.example"

        /**
         * 获取封面URL
         */
        fun buildCoverUrl(fileId: Long, size: String, sessionKey: String,
                          sessionSecret: String, familyId: Long, isFamily: Boolean, isRedirect: Boolean,
                          faceData: String?): String {
            // One timestamp is read once and goes both into the signature and into the timeStamp
            // parameter, so the two always match.
            val timestamp = System.currentTimeMillis()
            var signature: String? = null
            var decodedFaceData: String? = null
            if (faceData != null) {
                try {
                    // If decoding throws, decodedFaceData stays null and the signature is computed
                    // without face data, but the raw faceData is still appended below.
                    decodedFaceData = URLDecoder.decode(faceData, "UTF-8")
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
            val url = StringBuilder()
            // API host
            if (isFamily) {
                // The family signature takes familyId and not sessionKey, yet sessionKey is still
                // appended below. For example, familyId 7 and fileId 42 start the query as
                // ?familyId=7&fileId=42.
                signature = RequestUtils.familySignature(familyId, fileId, size, sessionSecret, timestamp, isRedirect, decodedFaceData)
                url.append(serverUrl + FAMILY_COVER_PATH)
                url.append("?familyId=" + familyId)
                url.append("&fileId=" + fileId)
            } else {
                // sessionKey
                signature = RequestUtils.sessionSignature(sessionKey, sessionSecret, fileId, size, timestamp, isRedirect, decodedFaceData)
                url.append(serverUrl + COVER_PATH)
                url.append("?fileId=" + fileId)
            }
            url.append("&size=" + size)
            url.append("&sessionKey=" + sessionKey)
            // A null signature leaves the parameter out instead of failing.
            if (signature != null) {
                url.append("&signature=" + signature)
            }
            url.append("&timeStamp=" + timestamp)
            // The Boolean appends as "true" or "false".
            url.append("&isRedirect=" + isRedirect)
            if (faceData != null) {
                // faceData is appended as received, not re-encoded, while the signature used its
                // decoded form.
                url.append("&faceData=" + faceData)
            }
            return url.toString()

        }
    }
}
