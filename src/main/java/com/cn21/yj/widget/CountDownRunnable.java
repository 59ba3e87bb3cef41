/*
 * Counts a SingleCountDownView's time down once a second on a background thread. Each step posts
 * message 101 to the view's handler, with the new time in arg1 and HTML text in obj.
 */
package com.cn21.yj.widget;

import android.os.Message;
import android.util.Log;

class CountDownRunnable implements Runnable {

    final SingleCountDownView countDownView;
    private boolean running;

    CountDownRunnable(SingleCountDownView countDownView) {
        this.countDownView = countDownView;
        // A starting time of 1 or less leaves the loop unentered, so no message is sent.
        running = this.countDownView.time > 1;
    }

    @Override
    public void run() {
        try {
            Log.i(">>>>>", "startCountDown, openCameraCallback, countDown, " + countDownView.retryIndex + "  " + this);
            while (running) {
                // The decrement happens after the read. Starting at 3, the messages carry 2, 1 and
                // 0, and the loop ends after the 0 because the value compared was 1.
                running = (countDownView.time--) > 1;
                String msg = countDownView.time >= 0 ? countDownView.prefix +
                        "<font color=" + countDownView.textColor + ">" + countDownView.time + "</font>"
                        + countDownView.resendSuffix : countDownView.text;
                Message countMessage = new Message();
                countMessage.obj = msg;
                countMessage.what = 101;
                countMessage.arg1 = countDownView.time;
                countDownView.handler.sendMessage(countMessage);
                Thread.sleep(1000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
