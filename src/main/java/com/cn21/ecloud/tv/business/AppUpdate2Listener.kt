/*
 * Reacts to UpdateChecker results: a successful check sets a flag and calls checker.update(), and
 * a later error shows a short failure toast once and clears the flag.
 */
package com.cn21.ecloud.tv.business

import android.widget.Toast
import com.cn21.ecloud.tv.BaseActivity

class AppUpdate2Listener(val activity: BaseActivity) : UpdateChecker.UpdateCallback {

    private var updateStarted = false

    override fun onResult(checker: UpdateChecker, success: Boolean) {
        if (success) {
            updateStarted = true
            checker.update()
        }
    }

    override fun onError() {
        if (updateStarted) {
            updateStarted = false
            Toast.makeText(activity, "更新失败", Toast.LENGTH_SHORT).show()
        }
    }

}
