/*
 * Broadcast receiver whose onReceive returns at once, reading neither the context nor the intent
 * it is given.
 */
package com.cn21.ecloud.tv.hold.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class Broadcast03
  extends BroadcastReceiver {
    public Broadcast03() {
    }
    
    public void onReceive(Context context, Intent intent) {
    }
}
