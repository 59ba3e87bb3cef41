// Stand-in for the TV widget library com.open.androidtvwidget (not served by any registry):
// its debug log.
package com.open.androidtvwidget.d;

import android.util.Log;

public class b_2 {

    public static void c(String msg) {
        Log.d("androidtvwidget", msg);
    }
}
