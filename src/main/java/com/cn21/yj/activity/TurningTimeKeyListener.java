package com.cn21.yj.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Drives the turning-time dialog from the D-pad. Returning false always lets the dialog run its
 * own key handling as well.
 */
class TurningTimeKeyListener implements android.content.DialogInterface.OnKeyListener {
    final YJStubActivity07 activity;

    TurningTimeKeyListener(YJStubActivity07 activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // On key down each arrow sends its own code, and the result becomes activity.time.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    activity.time = activity.timeDialog.handleKey(10001);
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    activity.time = activity.timeDialog.handleKey(10002);
                    break;
                case KeyEvent.KEYCODE_DPAD_UP:
                    activity.time = activity.timeDialog.handleKey(10000);
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    activity.time = activity.timeDialog.handleKey(10003);
                    break;
            }
        } else if (event.getAction() == KeyEvent.ACTION_UP) {
            // on release of left/right, restore the up or down state of the dialog
            switch (keyCode) {

                // Left and right release send the code the up or down key uses, chosen by
                // isTimeButtonFocused. The return value is dropped, so releasing never changes
                // activity.time. Releasing up or down does nothing.
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    if (activity.timeDialog.isTimeButtonFocused()) {
                        activity.timeDialog.handleKey(10000);
                    } else {
                        activity.timeDialog.handleKey(10003);
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    if (activity.timeDialog.isTimeButtonFocused()) {
                        activity.timeDialog.handleKey(10000);
                    } else {
                        activity.timeDialog.handleKey(10003);
                    }
                    break;
            }
        }
        return false;
    }
}
