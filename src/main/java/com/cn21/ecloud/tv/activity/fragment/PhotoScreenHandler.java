/*
 * Handler on the creating thread's looper for PhotoScreenFragment. Message code 10 makes the
 * fragment focus its recycler view, and every other code is ignored.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.os.Handler;
import android.os.Message;

class PhotoScreenHandler extends Handler {
    final PhotoScreenFragment photoScreenFragment;

    PhotoScreenHandler(PhotoScreenFragment photoScreenFragment) {
        this.photoScreenFragment = photoScreenFragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Senders must use what == 10 to reach focusRecycler; other values are dropped
            // silently.
            case 10:
                photoScreenFragment.focusRecycler();
                break;
            default:
                break;
        }
    }
}
