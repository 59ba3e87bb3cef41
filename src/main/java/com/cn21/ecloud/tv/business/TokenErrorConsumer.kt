/*
 * Passes an error from the token check to the callback's onCheckError on the main thread; with a
 * null callback, the error is dropped.
 */
package com.cn21.ecloud.tv.business

import io.reactivex.functions.Consumer

internal class TokenErrorConsumer<T>(val callback: ThirdTokenProcess.TokenCheckCallback?) : Consumer<T> {

    override fun accept(item: T) {
        val error: Throwable = item as Throwable
        dispatchError(error)
    }

    fun dispatchError(error: Throwable) {
        callback?.onCheckError(error)
    }
}
