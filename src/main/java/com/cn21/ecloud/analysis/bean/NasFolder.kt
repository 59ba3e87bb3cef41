/*
 * Serializable holder for a folder's response code, message, file id, name and user id, all
 * nullable.
 */
package com.cn21.ecloud.analysis.bean

import java.io.Serializable

class NasFolder : Serializable {

    var res_code: String? = null
    var res_message: String? = null
    var userFileId: Long? = null
    var fileName: String? = null
    var userId: Long? = null

    companion object {

        private const val serialVersionUID: Long = 1
    }
}
