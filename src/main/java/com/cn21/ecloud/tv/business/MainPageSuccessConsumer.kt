/*
 * Success handler for the long-delay timer that casts the emitted item to String and then runs
 * MainPageBackgroundProcess.runMainTasks for the activity.
 */
package com.cn21.ecloud.tv.business

import io.reactivex.functions.Consumer
import com.cn21.ecloud.tv.BaseActivity

internal class MainPageSuccessConsumer<T>(val activity: BaseActivity) : Consumer<T> {
    override fun accept(t:T) {
        val tag : String = t as String
        startMainProcess(tag)
    }

    fun startMainProcess(tag : String) {
        MainPageBackgroundProcess.runMainTasks(activity)
    }
}
