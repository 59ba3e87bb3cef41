/*
 * Error handler for the short-delay timer that ignores the error and still calls
 * MainPageBackgroundProcess.start, which runs cache cleanup and the process scan.
 */
package com.cn21.ecloud.tv.business

import io.reactivex.functions.Consumer
import com.cn21.ecloud.tv.BaseActivity

internal class ShortDelayErrorConsumer<T>(val activity: BaseActivity) : Consumer<T> {
    override fun accept(s: T) {
        val error: Throwable = s as Throwable
        onShortDelayError(error)
    }

    fun onShortDelayError(error: Throwable) {
        MainPageBackgroundProcess.start(activity)
    }
}
