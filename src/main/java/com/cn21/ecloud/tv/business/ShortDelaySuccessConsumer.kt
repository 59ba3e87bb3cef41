/*
 * Success handler for the short-delay timer that casts the item to String and then calls
 * MainPageBackgroundProcess.start for the activity.
 */
package com.cn21.ecloud.tv.business

import io.reactivex.functions.Consumer
import com.cn21.ecloud.tv.BaseActivity

internal class ShortDelaySuccessConsumer<T>(val activity: BaseActivity) : Consumer<T> {
    override fun accept(s: T) {
        val tag: String = s as String
        onShortDelayNext(tag)
    }

    fun onShortDelayNext(tag: String) {
        MainPageBackgroundProcess.start(activity)
    }
}
