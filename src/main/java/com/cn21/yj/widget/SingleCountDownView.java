/*
 * A text-view button for requesting a verification code that counts down before it can be pressed
 * again, and waits longer on each resend. tryStartCountDown checks the network, takes the next
 * delay from retryDelays and submits a CountDownRunnable to a background executor. Updates return
 * through CountDownHandler as message 101: its object is shown as HTML, and an arg1 of 0 ends the
 * countdown. time, initialTime, idle and retryIndex are shared between these paths, and reset
 * clears them. release shuts the executor down and drops the handler.
 */
package com.cn21.yj.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.AppCompatTextView;
import android.text.Html;
import android.util.AttributeSet;
import android.view.Gravity;

import com.cn21.ecloud.util2.Analytics;

import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 获取验证码的倒计时按钮，每次重发的等待时间逐渐增加
 */
public class SingleCountDownView extends AppCompatTextView {
    /**
     * Length of the current countdown, copied from the chosen delay. The handler compares time
     * against it to decide whether the button is disabled.
     */
    private int initialTime;
    private OnCountDownEndListener countDownEndListener;
    private boolean countingEnabled;
    private ExecutorService executor;
    Handler handler;
    int time = 60;

    /**
     * Idle label, shown at construction and restored when a countdown ends.
     */
    String text = "获取验证码";

    String prefix = "";

    String textColor = "#FFFFFF";

    String resendSuffix = "秒后重发";

    /**
     * Successive waits, roughly doubling. The start at index n uses retryDelays[n] + 1, so the
     * first start gives 3 and the tenth gives 577. An eleventh start is refused until reset.
     */
    public int[] retryDelays = new int[]{2,3,5,9,18,36,72,144,288,576};
    public int retryIndex = 0;
    /**
     * False from a successful start until the end message is handled or reset is called.
     */
    public boolean idle = true;
    public boolean paused = false;

    public SingleCountDownView(Context context) {
        this(context, null);
    }

    public SingleCountDownView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SingleCountDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initialTime = 60;
        this.countingEnabled = true;
        // Single worker thread. countDown swaps in a cached pool if this one has been shut down.
        this.executor = Executors.newSingleThreadExecutor();
        // Built here so it binds to the Looper of the thread constructing the view, normally the
        // UI thread, where its setText and setEnabled calls run.
        this.handler = new CountDownHandler(this);
        init();
    }

    private void init() {
        setGravity(Gravity.CENTER);
        setText(text);
    }

    /**
     * Only stores the colour. Unlike withText, it does not change the visible text.
     */
    public SingleCountDownView withTextColor(String color){
        this.textColor = color;
        return this;
    }

    /**
     * Updates both the stored idle label and the visible text at once.
     */
    public SingleCountDownView withText(String text){
        this.text = text;
        setText(text);
        return this;
    }

    public SingleCountDownView withPrefix(String prefix){
        this.prefix = prefix;
        return this;
    }

    public SingleCountDownView withResendSuffix(String suffix){
        this.resendSuffix = suffix;
        return this;
    }

    // 1000 -- 网络错误
    // 1001 -- 超出重发限制
    // 1002 -- 正常
    public int tryStartCountDown(Context context){
        // Stays 1002 unless the network check or the retry limit fails. Neither failure changes
        // any field.
        int status = 1002;
        boolean isNetworkConnected = Analytics.isNetworkAvailable(context);
        if(isNetworkConnected){
            if(retryIndex < retryDelays.length){
                this.idle = false;
                time = retryDelays[retryIndex];
                time += 1;//延迟1秒
                // Advanced only on a successful start, so a failed network check does not use up a
                // retry.
                retryIndex++;
                this.initialTime = time;

                //开始倒计时
                countDown();

            }else{
                status = 1001;
            }
        }else{
            status = 1000;
        }
        return status;
    }

    /**
     * Rewinds to the first delay and marks the view idle. It does not touch the executor or the
     * handler.
     */
    public SingleCountDownView reset(){
        this.time = 0;
        this.retryIndex = 0;
        this.idle = true;
        return this;
    }

    /**
     * Afterwards handler is null. countDown can still rebuild an executor, because it replaces a
     * shut-down one.
     */
    public void release(){
        if (executor != null) {
            executor.shutdownNow();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    private void countDown() {
        Thread countDownRunnable = new Thread(new CountDownRunnable(this));

        // Also covers calls after release, whose shutdownNow leaves the old executor unusable.
        if (executor == null || executor.isShutdown()) {
            executor = Executors.newCachedThreadPool();
        }
        executor.execute(countDownRunnable);
    }

    static class CountDownHandler extends Handler {
        private final WeakReference<SingleCountDownView> viewRef;

        CountDownHandler(SingleCountDownView view) {
            this.viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The weak reference lets the view be collected while messages are still queued; a
            // message for a collected view is ignored.
            SingleCountDownView that = viewRef.get();
            if (that == null) {
                return;
            }
            switch (msg.what) {
                case 101:
                    if (msg.obj != null) {
                        that.setText(Html.fromHtml(msg.obj.toString()));
                        // Disabled only strictly inside the countdown. With initialTime 3, a time
                        // of 2 or 1 disables the button, while 3 or 0 leaves it enabled.
                        if (that.time < that.initialTime && that.time > 0) {
                            that.setEnabled(false);
                        } else {
                            that.setEnabled(true);
                        }
                    }
                    // An arg1 of 0 marks the final tick and replaces any text set above with the
                    // idle label.
                    if (msg.arg1 == 0) {
                        //计时完毕，显示获取验证码，点击可重发
                        that.setText(that.text);
                        if (that.countDownEndListener != null) {
                            that.countDownEndListener.onCountDownEnd();
                        }
                        // Set after the listener, which reads idle to tell a reset from a finish.
                        that.idle = true;
                    }
                    break;
            }
        }
    }

    public interface OnCountDownEndListener {

        void onCountDownEnd();
    }

    public void setSingleCountDownEndListener(OnCountDownEndListener listener) {
        countDownEndListener = listener;
    }
}
