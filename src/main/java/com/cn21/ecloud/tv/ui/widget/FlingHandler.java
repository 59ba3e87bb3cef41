/*
 * Eases the picker's scrollOffset back to zero in steps of 2 pixels per message, for example 7, 5,
 * 3, 1, then 0; reaching zero cancels the scheduled task and calls notifyPicked once.
 */
package com.cn21.ecloud.tv.ui.widget;

import android.os.Handler;
import android.os.Message;

class FlingHandler extends Handler {
    final PickerView pickerView;

    FlingHandler(PickerView pickerView) {
        this.pickerView = pickerView;
    }

    @Override
    public void handleMessage(Message msg) {
        if (Math.abs(pickerView.scrollOffset) < 2f) {
            pickerView.scrollOffset = 0;
            if (pickerView.scheduledTask != null) {
                pickerView.scheduledTask.cancel(false);
                pickerView.scheduledTask = null;
                pickerView.notifyPicked();
            }
        } else {
            pickerView.scrollOffset -= pickerView.scrollOffset / Math.abs(pickerView.scrollOffset) * 2;
        }
        pickerView.invalidate();
    }
}
