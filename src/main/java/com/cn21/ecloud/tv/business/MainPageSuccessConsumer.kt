package com.cn21.ecloud.tv.business

import a.a.d.d_2
import com.cn21.ecloud.tv.BaseActivity

/**
 * The item is cast to String, and any other type throws. Its value does not change what runs.
 */
internal class MainPageSuccessConsumer<T>(val activity: BaseActivity) : d_2<T> {
    override fun accept(t:T) {
        val tag : String = t as String
        startMainProcess(tag)
    }

    fun startMainProcess(tag : String) {
        MainPageBackgroundProcess.runMainTasks(activity)
    }
}
