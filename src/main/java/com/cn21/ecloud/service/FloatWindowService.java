/*
 * Shows or removes a floating message overlay in response to start intents: a true "hiden_msg"
 * extra removes it, and otherwise the "show_msg" text is displayed. The overlay lives in a static
 * field, so it is shared across service instances; it is built on the first show and dropped on
 * hide. All work happens in onStartCommand, while onHandleIntent stays empty.
 */
package com.cn21.ecloud.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.IBinder;

import com.cn21.base.log.Logger;
import com.cn21.ecloud.tv.ui.widget.FloatMessageView;

public class FloatWindowService extends IntentService {

    /**
     * Null means no overlay is attached; a non-null value is assumed to already be added to the
     * window.
     */
    private static FloatMessageView floatWindow;

    public FloatWindowService() {
        super("FloatWindowService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent.getBooleanExtra("hiden_msg", false)){
            hideFloatWindow();
        } else {
            showMessage(intent.getStringExtra("show_msg"));
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void showMessage(String msg) {
        if (null == floatWindow){
            // The view is created and attached only once, at 500 by 500; later messages just
            // replace its text.
            floatWindow = new FloatMessageView(getApplicationContext(), 500, 500);
            floatWindow.addToWindow();
        }
        floatWindow.setMsg(msg);
        Logger.d("DebugInfogReceiver","msg:" + msg);
    }

    private void hideFloatWindow() {
        if (null != floatWindow){
            floatWindow.removeFromWindow();
            // Clearing the field makes the next showMessage build and attach a fresh view instead
            // of reusing the removed one.
            floatWindow = null;
        }
    }
}
