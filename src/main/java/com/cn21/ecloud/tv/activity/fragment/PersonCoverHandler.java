/*
 * Answers message code 10 by moving focus to the person cover fragment's first child and ignores
 * any other code. It is built without a looper, so it uses the looper of the thread that creates
 * it.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.os.Handler;
import android.os.Message;

class PersonCoverHandler extends Handler {

    final YtPersonCoverFragment personCoverFragment;

    PersonCoverHandler(YtPersonCoverFragment fragment) {
        this.personCoverFragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 10:
                personCoverFragment.focusFirstChild();
                break;
        }
    }
}
