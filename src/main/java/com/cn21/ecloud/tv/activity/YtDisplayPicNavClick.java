/*
 * ibtn_left shows the previous picture and ibtn_right shows the next one. The result of
 * nextPicture is ignored here, unlike in the handler.
 */
package com.cn21.ecloud.tv.activity;

import android.view.View;

import com.android.smart.tv.cloud189.R;

class YtDisplayPicNavClick implements View.OnClickListener {
    YtDisplayPicNavClick(YtDisplayPicActivity activity) {
        this.activity = activity;
    }

    final YtDisplayPicActivity activity;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_left:
                activity.previousPicture();
                break;
            case R.id.ibtn_right:
                activity.nextPicture();
                break;
        }
    }
}
