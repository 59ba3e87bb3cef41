// Stand-in for the TV widget library com.open.androidtvwidget (not served by any registry):
// its LinearLayoutManager.
package com.open.androidtvwidget.recycle;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

public class c_2 extends LinearLayoutManager {

    public c_2(Context context) {
        super(context);
    }
}
