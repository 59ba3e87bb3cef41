package com.cn21.ecloud.tv.activity.fragment

class PhotoDateHandler(private val fragment: PhotoDateSelectFragment) : android.os.Handler() {

    override fun handleMessage(msg: android.os.Message) {
        // Only focusWhat messages are acted on; all others are ignored.
        if (msg.what == fragment.focusWhat) {
            fragment.focusRecyclerView()
        }
    }
}
