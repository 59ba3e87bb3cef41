/*
 * Passes the Boolean token check result to the callback's onCheckResult; nothing happens when no
 * callback was given.
 */
package com.cn21.ecloud.tv.business

import io.reactivex.functions.Consumer

internal class TokenResultConsumer<T>(val callback: ThirdTokenProcess.TokenCheckCallback?) : Consumer<T> {

    override fun accept(item: T) {
        val status: Boolean = item as Boolean
        dispatchResult(status)
    }

    fun dispatchResult(status: Boolean) {
        callback?.onCheckResult(status)
    }
}
