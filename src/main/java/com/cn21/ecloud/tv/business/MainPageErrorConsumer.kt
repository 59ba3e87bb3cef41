/*
 * Error handler for the long-delay timer that ignores the error and still runs
 * MainPageBackgroundProcess.runMainTasks for the activity.
 */
package com.cn21.ecloud.tv.business

import io.reactivex.functions.Consumer
import com.cn21.ecloud.tv.BaseActivity

internal class MainPageErrorConsumer<T>(val activity: BaseActivity) : Consumer<T> {
    override fun accept(t: T) {
        val e : Throwable = t as Throwable
        handleError(e)
    }

    fun handleError(e : Throwable) {
        MainPageBackgroundProcess.runMainTasks(activity)
    }
}
