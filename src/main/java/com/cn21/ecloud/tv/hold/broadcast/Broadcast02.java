/*
 * Passes received intents to ShareIntentHandler.handleShareIntent when the showScreenFileFlag
 * extra is true and hasAppTag accepts the intent, and logs what the handler returns. Every other
 * intent, including one without the flag (read as false), is only logged.
 */
package com.cn21.ecloud.tv.hold.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cn21.common.util.Logger;
import com.cn21.ecloud.tv.cache.ShareIntentHandler;

public class Broadcast02
  extends BroadcastReceiver {
    public Broadcast02() {
    }
    
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            boolean screenFileFlag = intent.getBooleanExtra("showScreenFileFlag", false);
            Logger.d("Broadcast02", "isScreenFileFlag:" + screenFileFlag);
            // The flag is checked first, so hasAppTag runs only for flagged intents.
            if (screenFileFlag && ShareIntentHandler.hasAppTag(intent)) {
                Logger.d("Broadcast02", "ShowScreenHelper.startScreenFile:" + ShareIntentHandler.handleShareIntent(context, intent));
            } else {
                Logger.d("Broadcast02", "not support now");
            }
        } else {
            Logger.d("Broadcast02", "intent == null:");
        }
    }
}
