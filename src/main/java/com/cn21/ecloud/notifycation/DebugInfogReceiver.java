/*
 * Shows or hides a floating debug message in response to an in-process local broadcast. register
 * installs a single receiver, replacing any earlier one, and unregister removes it and also takes
 * down the window. Each matching intent either removes the floating view or updates its text,
 * creating the view on first use. The view sits in a static field shared by the receiver and the
 * static teardown, so at most one window exists at a time.
 */
package com.cn21.ecloud.notifycation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.view.WindowManager;

import com.cn21.common.log.Logger;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.tv.ui.widget.FloatMessageView;

/**
 * 功能：广播接收器
 */
public class DebugInfogReceiver extends BroadcastReceiver {

    /**
     * Kept so that a second register call can unregister the old receiver first; otherwise both
     * would handle every broadcast.
     */
    private static DebugInfogReceiver instance = null;
    /**
     * Static so that unregister can remove the window without needing a receiver instance.
     */
    private static FloatMessageView debugWindow = null;

    /**
     * 功能：注册广播接收器
     */
    public static void register(){
        IntentFilter intentFilter = new IntentFilter("com.android.smart.tv.cloud189.ACTION_OPEN_DEBUG_INFO");
        if(instance != null){
            unregister();
        }
        instance = new DebugInfogReceiver();
        LocalBroadcastManager.getInstance(ApplicationEx.app).registerReceiver(instance,intentFilter);
    }

    /**
     * 功能：反注册广播接收器
     */
    public static void unregister(){
        if(instance != null){
            LocalBroadcastManager.getInstance(ApplicationEx.app).unregisterReceiver(instance);
        }
        instance = null;
        // Tearing the window down here keeps the overlay from outliving the receiver.
        dismissDebugWindow();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if("com.android.smart.tv.cloud189.ACTION_OPEN_DEBUG_INFO".equals(intent.getAction())){
            // The hide flag is checked first: an intent with "hiden_msg" set to true dismisses the
            // window even if it also carries "show_msg".
            if(intent.getBooleanExtra("hiden_msg", false)){
                dismissDebugWindow();
            } else {
                showMessage(intent.getStringExtra("show_msg"));
            }
        }
    }

    /**
     * 功能：显示浮动消息
     * @param msg
     */
    private void showMessage(String msg){
        // The view is created and attached only once; later messages just replace its text.
        if(debugWindow == null){
            debugWindow = new FloatMessageView(ApplicationEx.app, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            debugWindow.addToWindow();
        }
        debugWindow.setMsg(msg);
        Logger.d("DebugInfogReceiver", "msg:" + msg);
    }

    /**
     * 功能：关闭浮动消息窗口
     */
    private static void dismissDebugWindow (){
        if(debugWindow != null){
            debugWindow.removeFromWindow();
            // Cleared so that the next showMessage builds and attaches a fresh view.
            debugWindow = null;
        }
    }
}
