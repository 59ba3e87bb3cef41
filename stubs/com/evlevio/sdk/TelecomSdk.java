// Stand-in for the operator's TV SDK (com.evlevio.sdk), which no registry serves: a plain
// stand-in that only records whether it was started.
package com.evlevio.sdk;

import android.content.Context;

public class TelecomSdk {
    private static final TelecomSdk INSTANCE = new TelecomSdk();
    private Context mContext;

    public static TelecomSdk getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context) {
        mContext = context.getApplicationContext();
    }

    public synchronized void close() {
        mContext = null;
    }
}
